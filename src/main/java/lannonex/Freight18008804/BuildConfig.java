package lannonex.Freight18008804;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
