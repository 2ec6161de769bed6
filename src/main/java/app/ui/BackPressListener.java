/*
 * Click listener that sends a tap to the favorite fragment's activity as a back press via
 * onBackPressed.
 */
package app.ui;

import android.view.View;

public class BackPressListener implements View.OnClickListener {
    public final FavoriteFragment fragment;

    public BackPressListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.mainActivity.onBackPressed();
    }
}
