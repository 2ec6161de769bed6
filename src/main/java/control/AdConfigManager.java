package control;

/**
 * Process-wide ad settings; holds the click limit taken from remote config.
 */
public class AdConfigManager {

    public static AdConfigManager instance;

    public int clickLimit;

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls share one object.
     */
    public static synchronized AdConfigManager getInstance() {
        if (instance == null) {
            instance = new AdConfigManager();
        }
        return instance;
    }

    public void setClickLimit(int clickLimit) {
        this.clickLimit = clickLimit;
    }
}
