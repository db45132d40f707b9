/*
 * Starts the app's launcher activity under Robolectric, first binding the billing binder and
 * starting the backend so both are in place before any activity lifecycle runs. It then advances
 * the main looper for 600 steps of 100 ms. Whenever an activity start is queued, it builds that
 * activity and treats it as the current one. At the end it prints the last activity's class and
 * title, prints the visible view tree through the recursive dump, renders the decor view to a PNG
 * and calls StandIns.reset.
 */
package ch.rendato.flow.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import com.android.vending.billing.BillingServiceStandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a unit test: starts the app from the manifest's launcher intent with the stand-ins of stubs/
 * (simulated bridge, billing service, backend on a free local port), lets the main looper run through
 * the connection flow for up to 60 simulated seconds, then prints the visible screen's texts and writes
 * a screenshot. mvn -q test -Dtest=LaunchApp (settings of the stand-ins as -D options, see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // getLaunchIntentForPackage resolves the manifest's MAIN/LAUNCHER entry and gives null
        // when there is none.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest of " + pkg);
        // The app.activity property replaces only the class to build; that class still receives
        // the launcher intent.
        String name = System.getProperty("app.activity", intent.getComponent().getClassName());
        // The cast is unchecked, so a name that is not an Activity class is not caught on this
        // line.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Application app = RuntimeEnvironment.getApplication();
        StandIns.bindBilling(app, new BillingServiceStandIn(app));
        StandIns.startBackend();
        // setup() drives the activity to resumed and visible() makes its window visible, so its
        // views are measured and laid out, which the bitmap size below relies on.
        Activity a = Robolectric.buildActivity(cls, intent).setup().visible().get();
        // 600 steps of 100 ms give 60 s of looper time; the loop never ends early.
        for (int i = 0; i < 600; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // getNextStartedActivity removes the intent from the queue, so each start is built
            // once.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                // Built from the started intent so its extras arrive; after the loop, a is the
                // last activity started.
                a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next)
                        .setup().visible().get();
            }
        }
        System.out.println("Launched " + a.getClass().getName() + " title=\"" + a.getTitle() + "\"");
        View root = a.getWindow().getDecorView();
        dump(root, "  ");
        // The bitmap takes the decor view's laid-out size; a width or height of zero makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The default path is relative to the working directory; FileOutputStream fails if its
        // folder does not exist.
        File out = new File(System.getProperty("app.screenshot", "target/launch.png"));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // The quality value 100 has no effect for PNG, which is lossless.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
        // Clears the simulated bridge and stops the backend, which also removes its URL property.
        StandIns.reset();
    }

    /**
     * Prints depth first, one line per view, two more spaces per level, quoting the text of any
     * TextView, including subclasses such as Button.
     */
    private static void dump(View v, String indent) {
        // A hidden or gone view returns before its children, so its whole subtree is left out,
        // even children that are VISIBLE.
        if (v.getVisibility() != View.VISIBLE) return;
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
