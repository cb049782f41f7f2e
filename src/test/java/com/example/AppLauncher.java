/*
 * Starts one activity under Robolectric against the stub server and prints what it shows, then
 * saves a picture of the screen. The path runs in this order: the stub server starts, an intent is
 * built from the activity and extras system properties, and the activity is set up. The main
 * looper then runs for 1.5 s. After that the logged-in user, the visible texts and those of each
 * showing dialog are printed, and the decor view is drawn into a 1080 x 1920 PNG.
 */
package com.example;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric against the stub server and prints what the screen shows (README: "Start").
 * Not a test (no *Test name): run it with -Dtest=AppLauncher. -Dactivity=class name (default MainActivity),
 * -Dextras=key=value,... (true/false become booleans, whole numbers ints), -Dscreen=PNG path (default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        // spinners select as on a device (Robolectric's default answers a setSelection inside onItemSelected at once, forever)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // This must come before the activity is built, because server() points Constant.BASE_URL
        // at the stub, and requests made during setup need that address.
        TestSupport.server();
        String name = System.getProperty("activity", "com.example.myapplication.activity.MainActivity");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        String extras = System.getProperty("extras", "");
        // An empty extras property splits into one empty element, which has no '=' and is skipped,
        // so no extras are added. "subjectId=1,errorRedo=true" gives the int 1 and the boolean
        // true.
        for (String pair : extras.split(",")) {
            if (!pair.contains("=")) {
                continue;
            }
            // The pair is cut at the first '=', so a value may itself hold '=': "a=b=c" gives key
            // "a" and value "b=c".
            String key = pair.substring(0, pair.indexOf('='));
            String value = pair.substring(pair.indexOf('=') + 1);
            if (value.equals("true") || value.equals("false")) {
                intent.putExtra(key, Boolean.parseBoolean(value));
            } else if (value.matches("-?\\d+")) {
                intent.putExtra(key, Integer.parseInt(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        // Class.forName throws ClassNotFoundException for an unknown name, which ends the run
        // before anything prints.
        @SuppressWarnings("unchecked")
        ActivityController<Activity> controller =
                Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup();
        Activity activity = controller.get();
        long end = System.currentTimeMillis() + 1500;
        // The condition depends only on the clock, so this idles the main looper every 20 ms for
        // 1.5 s and never reaches waitFor's 10 s timeout.
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        View root = activity.getWindow().getDecorView();
        System.out.println("=== logged-in user (YKTApplication.loginInfo): "
                + new com.google.gson.Gson().toJson(com.example.YKTApplication.loginInfo));
        System.out.println("=== " + name + " shows:");
        for (String text : TestSupport.visibleTexts(root)) {
            System.out.println("  " + text);
        }
        // The shown-dialogs list can hold dialogs that have since closed, so only those still
        // showing are printed.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("=== dialog shows:");
                for (String text : TestSupport.visibleTexts(dialog.getWindow().getDecorView())) {
                    System.out.println("  " + text);
                }
            }
        }
        // Drawing needs a measured and laid-out view, and the exact 1080 x 1920 specs make the
        // picture that size whatever the window reported.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // Real pixels are drawn here because the class runs with GraphicsMode NATIVE.
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("screen", "target/screen.png");
        // FileOutputStream throws FileNotFoundException if the folder of the path does not exist,
        // and try-with-resources closes the stream even when compress fails.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screen saved to " + png);
    }
}
