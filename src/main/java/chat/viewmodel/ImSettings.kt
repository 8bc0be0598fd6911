/*
 * Exposes one shared instance of the plain image copier.
 */
package chat.viewmodel

import app.imageupload.PlainImageCopier

object ImSettings : PlainImageCopier()
