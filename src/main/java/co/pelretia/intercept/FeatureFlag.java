package co.pelretia.intercept;

/**
 * Switches that FeatureFlags reads from the application's manifest meta-data.
 */
public enum FeatureFlag {
    CHALLENGE_THROTTLE;

    /** The meta-data name: this class's name and the constant's, e.g. co.pelretia.intercept.FeatureFlag.CHALLENGE_THROTTLE. */
    public String getMetaDataKey() {
        return FeatureFlag.class.getName() + "." + name();
    }
}
