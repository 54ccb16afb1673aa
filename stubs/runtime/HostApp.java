// Stand-in for the host-app accessor of the virtual-app engine's runtime (package runtime, outside code that no
// registry serves). Called members only: the application of this process and its package name.
package runtime;

import android.app.Application;
import android.content.Context;

public class HostApp {

    public static Context getContext() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application in this process", e);
        }
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }
}
