package tracking;

/**
 * Ad environment and the ad revenue total kept across sessions.
 */
public class RevenueTracker {

    /**
     * Plain statics: environment is null and totalRevenue is 0 until assigned in this process.
     */
    public static String environment;
    public static float totalRevenue;
}
