/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package lannonex.Freight18008804;

public final class Manifest {
    public static final class permission {
        /**
         * Used for permission management.
         */
        public static final String C2D_MESSAGE="lannonex.Freight18008804.permission.C2D_MESSAGE";
    }
}
