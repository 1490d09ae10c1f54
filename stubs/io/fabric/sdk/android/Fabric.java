// Stand-in for the Fabric kit loader, which no registry serves: it logs the kits it is handed.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i("Fabric", "with: " + kit.getClass().getSimpleName() + " for " + context.getPackageName());
        }
    }
}
