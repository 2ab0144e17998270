package app.ads;

/**
 * The ad setups the app can run with; remote config's AdZoneHelperResourceName picks one.
 */
public final class AdZones {

    private AdZones() {
    }

    public enum AdZone {
        ADMOST,
        ADMOB_UNDER_ADMOST;

        /** The zone with this name; IllegalArgumentException for any other text. */
        public static AdZone getEnum(String name) {
            return valueOf(name);
        }
    }
}
