/*
 * Shared steps that drive the app in Robolectric as a user would: grant location, launch through
 * MainActivity, deliver GPS fixes and read the toasts. A fix reaches the app only after launch has
 * registered for updates, so launch must come first. start() chains these steps for the fixes
 * given in the fixes system property and prints every toast.
 */
package com.zalnolin.poketopster;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The start (mvn test -Dtest=Start -Dfixes="LAT,LON ..."): the app run as a user would; the tests use its steps. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
    }

    static ActivityController<MapActivity> launch() {
        // setup() runs MainActivity through create, start and resume. The intent it started is
        // read from the shadow and reused to build and set up MapActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MapActivity.class, next).setup();
    }

    /** A GPS fix, ten seconds after the last one. */
    static void fix(double latitude, double longitude) {
        // Idling the main looper for 10 s also moves SystemClock on, so each fix carries a later
        // elapsed-realtime stamp than the one before.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(location);
        ShadowLooper.idleMainLooper();
        // Waits for each live thread with the default Thread- name prefix, then idles again so
        // work they posted to the main thread runs. Such a thread that never ends makes this spin
        // forever.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            while (thread.getName().startsWith("Thread-") && thread.isAlive()) {
                Thread.onSpinWait();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    static List<String> toasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .map(toast -> ReflectionHelpers.<String>getField(Shadow.extract(toast), "text")).toList();
    }

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        grantLocation();
        launch();
        // With no property set, the split gives one empty token, which the comma test skips, as it
        // skips any token without a comma. Fields past the second are ignored.
        for (String fix : System.getProperty("fixes", "").split(" ")) {
            if (fix.contains(",")) {
                fix(Double.parseDouble(fix.split(",")[0]), Double.parseDouble(fix.split(",")[1]));
            }
        }
        for (String toast : toasts()) {
            System.out.println("Toast: " + toast);
        }
    }
}
