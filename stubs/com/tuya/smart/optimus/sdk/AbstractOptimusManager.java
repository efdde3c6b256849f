/* Stand-in for the Tuya SDK's Optimus service loader (no registry serves it): an SDK module, started with init(context), with its version. */
package com.tuya.smart.optimus.sdk;

import android.content.Context;

public abstract class AbstractOptimusManager {
    public abstract void init(Context context);

    public abstract String version();
}
