/*
 * Resolves the launcher activity of the app's own package, builds it with Robolectric and runs the
 * main looper until it starts another activity, whose intent becomes the next screen to build. The
 * loop stops at the first screen that starts nothing within its wait, and each screen is drawn
 * only after that wait.
 */
package com.sytenex.mastdp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its users do (mvn -q test -Dtest=Launcher): the content stand-in serves
 * stubs/data, the manifest's launcher activity starts, and each screen it moves on to is followed,
 * printed and saved as target/screenshots/<n>-<screen>.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Rule
    public AppRun app = new AppRun("stubs/data");

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Only the first match is used; with none, get(0) throws IndexOutOfBoundsException.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        // An explicit component is what getComponent reads to build the first screen.
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        for (int screen = 1; intent != null; screen++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Drawing after the wait shows each screen as it was when it moved on or ran out of
            // time.
            intent = runUntilNextScreen(activity);
            String name = activity.getClass().getSimpleName();
            System.out.println("Screen " + screen + ": " + name + " -> " + save(activity, new File("target/screenshots/" + screen + "-" + name + ".png")));
        }
    }

    /** Lets the screen work for up to 10 s of its clock; the activity it starts then, if any. */
    private static Intent runUntilNextScreen(Activity activity) throws InterruptedException {
        // At most 100 rounds of 100 ms of looper time, 10 s in all; peek leaves the started intent
        // queued for the read below.
        for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Real time for work off the main thread to post its results between rounds.
            Thread.sleep(20);
        }
        // Consumes the queued intent; null ends the loop in start.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String save(Activity activity, File png) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // createBitmap throws if the decor view has not been laid out to a nonzero width and
        // height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png.getPath();
    }
}
