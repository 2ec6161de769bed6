package app.ui;

import android.view.View;

public class BackPressListener implements View.OnClickListener {
    public final LibraryFragment fragment;

    public BackPressListener(LibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.mainActivity.onBackPressed();
    }
}
