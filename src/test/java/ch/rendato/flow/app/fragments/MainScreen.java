package ch.rendato.flow.app.fragments;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import ch.rendato.flow.app.FlowSteps;
import ch.rendato.flow.app.R;
import ch.rendato.flow.app.activities.MainActivity;
import ch.rendato.flow.app.application.FlowApplication;

import com.nispok.snackbar.Snackbar;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Test helper: MainActivity on the connected simulated bridge, and taps on what it shows. */
public final class MainScreen {

    private MainScreen() {
    }

    public static FlowApplication app() {
        return FlowSteps.app();
    }

    /** MainActivity on the connected bridge (FlowSteps.main); AsyncTasks run at once. */
    public static MainActivity start() {
        MainActivity activity = FlowSteps.main();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Runs what is due on the main looper within half a second (AsyncTasks run at once, see start). */
    public static void idle() {
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** Taps the row at position of the list with that id in the current fragment. */
    public static void tapRow(MainActivity activity, int listId, int position) {
        ListView list = (ListView) current(activity).getView().findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    public static SuperFragment current(MainActivity activity) {
        ShadowLooper.idleMainLooper();
        return (SuperFragment) activity.getSupportFragmentManager().findFragmentById(R.id.a_main_fragment_container);
    }

    public static void tab(MainActivity activity, int index) {
        activity.onTabChange(index);
        ShadowLooper.idleMainLooper();
    }

    /** Clicks toolbar action 0 or 1 as the user does, then lets the screen settle. */
    public static void action(MainActivity activity, int index) {
        activity.findViewById(index == 0 ? R.id.toolbar_action_icon_one : R.id.toolbar_action_icon_two).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The shown view under root whose text is text, or null. */
    public static View withText(View root, String text) {
        return FlowSteps.text(root, text);
    }

    /** The list row (child of a RecyclerView or ListView) that shows text. */
    public static View row(View root, String text) {
        View v = withText(root, text);
        while (!(v.getParent() instanceof RecyclerView || v.getParent() instanceof ListView)) v = (View) v.getParent();
        return v;
    }

    /** Taps the list row that shows text, as the user does. */
    public static void tap(View root, String text) {
        View row = row(root, text);
        if (row.getParent() instanceof ListView) {
            ListView list = (ListView) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Text of the snackbar shown last in the activity, or null. */
    public static String snackbar(Activity activity) {
        ShadowLooper.idleMainLooper();
        return snackbar(activity.getWindow().getDecorView());
    }

    private static String snackbar(View view) {
        if (view instanceof Snackbar) return ((Snackbar) view).getText().toString();
        String text = null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = snackbar(((ViewGroup) view).getChildAt(i));
                if (found != null) text = found;
            }
        }
        return text;
    }
}
