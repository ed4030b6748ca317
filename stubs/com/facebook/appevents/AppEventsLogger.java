/*
 * Stand-in for the Facebook app-events logger: remembers the application that was activated;
 * no events are sent anywhere.
 */
package com.facebook.appevents;

import android.app.Application;

public final class AppEventsLogger {
    private static volatile Application activatedApp;

    private AppEventsLogger() {
    }

    public static void activateApp(Application app) {
        activatedApp = app;
    }
}
