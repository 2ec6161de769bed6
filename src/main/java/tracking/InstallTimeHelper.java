package tracking;

import android.content.Context;

public class InstallTimeHelper {

    /**
     * First-launch time stored by BaseAdApplication, 0 before it was stored.
     */
    public static long getInstallTime(Context context) {
        // Reads the same file and key BaseAdApplication writes. Renaming either returns 0 forever.
        return context.getSharedPreferences("dd_ad_pref", Context.MODE_PRIVATE).getLong("KEY_INSTALL_TIME", 0L);
    }
}
