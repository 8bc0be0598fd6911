package app.datepicker

import app.dialog4.ConfirmDialog

/** The app's confirm-dialog builder, under the name the moment, block and session menus use. */
typealias AlertDialogBuilder = ConfirmDialog.Builder
