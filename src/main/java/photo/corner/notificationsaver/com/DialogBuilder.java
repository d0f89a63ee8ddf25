/*
 * Collects AlertDialog settings. show creates and shows the dialog, and only afterwards attaches
 * the stored action listeners, because an AlertDialog's buttons exist only once it is shown. Set
 * the actions before calling show; changes made after it do not reach the shown dialog. Nothing
 * here sets neutralListener, so the neutral button is wired only if other code assigns it.
 */
package photo.corner.notificationsaver.com;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Wraps AlertDialog.Builder. A button whose listener is set gets one of the ButtonClickListeners
 * once the dialog shows, which replaces the button's default close: that listener dismisses the
 * dialog itself. A button with a null listener keeps the default close.
 */
class DialogBuilder {
    final AlertDialog.Builder builder;
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    DialogInterface.OnClickListener neutralListener;
    /**
     * Kept here because AlertDialog.Builder has no such setter; show applies it to the created
     * dialog.
     */
    private boolean canceledOnTouchOutside = true;

    DialogBuilder(Context context) {
        this.builder = new AlertDialog.Builder(context);
    }

    void setTitle(String title) {
        this.builder.setTitle(title);
    }

    void setMessage(String message) {
        this.builder.setMessage(message);
    }

    void setIcon(int iconId) {
        this.builder.setIcon(iconId);
    }

    void setItems(String[] items, DialogInterface.OnClickListener listener) {
        this.builder.setItems(items, listener);
    }

    void setCancelable(boolean cancelable) {
        this.builder.setCancelable(cancelable);
    }

    void setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
    }

    void setPositiveAction(String text, DialogInterface.OnClickListener listener) {
        this.positiveListener = listener;
        // The null listener gives the button its label and the default dismiss. show swaps that
        // listener out when the stored one is non-null.
        this.builder.setPositiveButton(text, null);
    }

    void setNegativeAction(String text, DialogInterface.OnClickListener listener) {
        this.negativeListener = listener;
        this.builder.setNegativeButton(text, null);
    }

    void show() {
        AlertDialog dialog = this.builder.create();
        dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
        dialog.show();
        // getButton is called only after dialog.show, when the buttons exist; before that it would
        // return null.
        if (this.positiveListener != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new PositiveButtonClickListener(this, dialog));
        }
        if (this.negativeListener != null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new NegativeButtonClickListener(this, dialog));
        }
        if (this.neutralListener != null) {
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new NeutralButtonClickListener(this, dialog));
        }
    }
}
