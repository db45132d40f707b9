package ch.rendato.flow.app.fragments;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.activities.MainActivity;
import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.prefs.FlowPreferences;

import com.nispok.snackbar.Snackbar;
import com.philips.lighting.model.SimulatedBridge;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.TimeUnit;

/** Test helper: MainActivity on the simulated bridge, and taps on what it shows. */
public final class MainScreen {

    private MainScreen() {
    }

    public static FlowApplication app() {
        return (FlowApplication) RuntimeEnvironment.getApplication();
    }

    /** Stores credentials the bridge knows, connects through the app's provider and opens MainActivity. */
    public static MainActivity open() {
        // AsyncTask work runs at once on the calling thread; onPostExecute still waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        System.setProperty(SimulatedBridge.PROP_USERS, "settingsuser");
        FlowPreferences prefs = app().getFlowPreferences();
        prefs.setBridgeIp("127.0.0.1");
        prefs.setUsername("settingsuser");
        prefs.setBridgeMacAddress(SimulatedBridge.MAC_ADDRESS);
        app().getHueProvider().connect();
        idle();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        return activity;
    }

    /** Runs what is due on the main looper within half a second (AsyncTasks run at once, see open). */
    public static void idle() {
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    public static SuperFragment current(MainActivity activity) {
        idle();
        return (SuperFragment) activity.getSupportFragmentManager().findFragmentById(R.id.a_main_fragment_container);
    }

    /** Taps the row at position of the list with that id in the current fragment. */
    public static void tapRow(MainActivity activity, int listId, int position) {
        ListView list = (ListView) current(activity).getView().findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** The text of the newest snackbar shown in the activity's window, or null. */
    public static String snackbar(Activity activity) {
        return snackbar(activity.getWindow().getDecorView());
    }

    private static String snackbar(View view) {
        if (view instanceof Snackbar) return ((Snackbar) view).getText().toString();
        if (!(view instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) view;
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            String text = snackbar(group.getChildAt(i));
            if (text != null) return text;
        }
        return null;
    }

    /** Clicks toolbar action icon 0 or 1 as the user does. */
    public static void toolbar(MainActivity activity, int action) {
        activity.findViewById(action == 0 ? R.id.toolbar_action_icon_one : R.id.toolbar_action_icon_two).performClick();
        idle();
    }
}
