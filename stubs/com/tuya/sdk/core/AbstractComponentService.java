/* Stand-in for the Tuya SDK's component framework (no registry serves it): a component that the framework starts with init(application) once its dependencies are started. */
package com.tuya.sdk.core;

import android.app.Application;

public abstract class AbstractComponentService {
    public abstract void dependencies();

    public abstract void init(Application application);
}
