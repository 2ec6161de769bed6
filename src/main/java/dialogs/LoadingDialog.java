package dialogs;

import android.app.Dialog;
import android.content.Context;

import media.audio.musicplayer.R;

/**
 * Small progress dialog shown while an ad is being prepared.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // The layout is set in the constructor, so the dialog can be shown as soon as it is built.
        setContentView(R.layout.dialog_loading_ad);
    }
}
