/*
 * The README's example, not a test: it plays the Unity game's part and no more. Robolectric hosts
 * Android: the launcher's intent starts SplashActivity, the splash ends, and the activity that it
 * asked for is started. Then each line of the calls file named by -Dcalls, a public method name
 * and an optional string argument, is called by name on that activity, as Unity's
 * AndroidJavaObject.Call does, and the main looper runs what was posted. What the app and the
 * stand-ins log, UnitySendMessage among them, is printed as it goes.
 */
package com.pelbetor.pspdandroidsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.pelbetor.pspdandroidsdk", SplashActivity.class.getName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        looper.runToEndOfTasks();
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> nextClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity game = Robolectric.buildActivity(nextClass, next).setup().get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isBlank()) {
                continue;
            }
            String[] call = line.trim().split(" ", 2);
            System.out.println("Unity calls " + line.trim());
            if (call.length == 1) {
                nextClass.getMethod(call[0]).invoke(game);
            } else {
                nextClass.getMethod(call[0], String.class).invoke(game, call[1]);
            }
            looper.idle();
        }
    }
}
