// Stand-in for Fabric's SDK, which no registry here serves: a crash-reporting service is not
// rebuilt, so starting it does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    /**
     * Ignores its arguments and returns void; Fabric's with starts the given kits and returns a
     * Fabric.
     */
    public static void with(Context context, Object... kits) {
    }
}
