package dialogs;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/** Builds the app's custom-view dialogs; the caller shows them. */
public class DialogFactory {

    public static AlertDialog createDialog(AlertDialog.Builder builder, View view, boolean cancelable) {
        builder.setView(view);
        builder.setCancelable(cancelable);
        // setView and setCancelable must come before create, which fixes them in the built dialog.
        return builder.create();
    }
}
