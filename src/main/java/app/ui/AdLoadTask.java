package app.ui;

import app.ads.AdEventListener;

public class AdLoadTask extends AdEventListener {
    public AdLoadTask(LibraryFragment.RemoveMissingSongsTask task) {
        super(4);
    }

    @Override
    public void load() {
    }
}
