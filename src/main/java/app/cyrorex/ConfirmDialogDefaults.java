package app.cyrorex;

/**
 * The alert dialog's default theme and texts, as ConfirmDialog names them. Its text setters are
 * named after the action a view dispatches: DEFAULT_POSITIVE labels the view that dispatches the
 * negative action (cancel), DEFAULT_NEUTRAL the one that dispatches the positive action (confirm).
 */
public final class ConfirmDialogDefaults {
    private ConfirmDialogDefaults() {
    }

    public static final class Styles {
        public static final int DIALOG_THEME = R.style.confirm_dialog;
    }

    public static final class Strings {
        public static final int DEFAULT_POSITIVE = R.string.dialog_button_text_cancel;
        public static final int DEFAULT_NEUTRAL = R.string.dialog_button_text_confirm;
        public static final int DEFAULT_TITLE = R.string.tips;
    }
}
