/*
 * Exposes one permission name as a string constant nested under Manifest.permission.
 */
package ti.modules.titanium.ui;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "example.demoapp.permission.C2D_MESSAGE";
    }
}
