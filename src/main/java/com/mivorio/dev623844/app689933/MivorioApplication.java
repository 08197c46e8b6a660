/*
 * Stores the running application in a static field when it starts, for code that has no context at
 * hand.
 */
package com.mivorio.dev623844.app689933;

import android.app.Application;

public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** The running application, set when it is created. */
    public static MivorioApplication getInstance() {
        // Null until onCreate has run.
        return instance;
    }
}
