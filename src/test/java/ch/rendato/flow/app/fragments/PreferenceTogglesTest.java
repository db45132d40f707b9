/*
 * Drives the preference toggles through MainActivity's tabs and checks their effect on other
 * screens. The display toggles change the Bulbs list and the bulb colours, and they stop the
 * snackbar that follows a vibe tap. The development toggles add debug subtitles and bring back a
 * dismissed hint. Hint rows vanish once dismissed and stay gone when the screen is reopened. Each
 * test gets a fresh activity from setUp, moves with onTabChange and tapRow, and reads results back
 * from the views of whatever fragment is current.
 */
package ch.rendato.flow.app.fragments;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.StandIns;
import ch.rendato.flow.app.activities.MainActivity;
import ch.rendato.flow.app.model.lights.BasicLight;
import ch.rendato.flow.app.model.vibe.Vibe;
import ch.rendato.flow.app.prefs.FlowPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static ch.rendato.flow.app.fragments.MainScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J15 hints, J16 display and J17 development toggles, through the fragments MainActivity pushes. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceTogglesTest {

    /**
     * Activity started before each test; every helper finds the current fragment through it.
     */
    private MainActivity mMain;

    @Before
    public void setUp() {
        // start() idles the main looper, so the first fragment is already attached when a test
        // body begins.
        mMain = start();
    }

    @After
    public void tearDown() {
        // Runs after every test, since the tests write preferences, the licence and database rows
        // through app() that a later test must not inherit.
        StandIns.reset();
    }

    private ViewGroup list(int id) {
        // Looks the id up only in the current fragment's view, so it yields null, and callers
        // fail, when a different fragment is on top.
        return (ViewGroup) current(mMain).getView().findViewById(id);
    }

    /** The row of the visible Bulbs or Flow list whose title view holds text starting with name. */
    private View row(int listId, int titleId, String name) {
        ViewGroup list = list(listId);
        // Only attached children are searched, so a row scrolled out of view is never found and
        // the method returns null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(titleId);
            // Prefix match, so a title that begins with the name but carries more text after it
            // still matches.
            if (title != null && title.getText().toString().startsWith(name)) return list.getChildAt(i);
        }
        return null;
    }

    private String bulbSubtitle(String name) {
        // Throws NullPointerException when no visible bulb row matches the name.
        return ((TextView) row(R.id.f_bulbs_recycler, R.id.i_bulb_title, name).findViewById(R.id.i_bulb_subtitle)).getText().toString();
    }

    private int bulbCircleColor(String name) {
        // Robolectric's shadow canvas records draw calls instead of pixels, so the colour is read
        // from the paint of the first circle drawn.
        Canvas canvas = new Canvas();
        row(R.id.f_bulbs_recycler, R.id.i_bulb_title, name).findViewById(R.id.i_bulb_background).draw(canvas);
        return shadowOf(canvas).getDrawnCircle(0).paint.getColor();
    }

    private boolean checked(int listId, int row) {
        // The row argument is a child index, meaning a visible position, not an adapter position.
        return ((CheckBox) list(listId).getChildAt(row).findViewById(R.id.i_boolean_preference_checkbox)).isChecked();
    }

    private void openSettings(int row) {
        // Tab 3 is the settings list; its rows lead to scenes (1), themes (2), display (3),
        // development (4) and About (5), as the tests here and beside this one assert.
        mMain.onTabChange(3);
        tapRow(mMain, R.id.f_preferences_list, row);
    }

    private static void pass(long seconds) {
        // Advances the main looper clock by whole seconds and runs the delayed work that falls due
        // in that span.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void displayTogglesChangeBulbsAndFlowTabs() {
        // A vibe holding every light the hue provider reports, tied to the current cycle so the
        // Flow tab lists it.
        Vibe vibe = app().getFlowDatabase().createVibe(new Vibe("Read"), new ArrayList<BasicLight>(app().getHueProvider().getLights()));
        app().getFlowDatabase().associateVibeToCycle(vibe, app().getCycleProvider().getCurrentCycle());
        mMain.onTabChange(1);
        // Five bulb rows while the display settings are at their defaults.
        assertEquals(5, ((RecyclerView) list(R.id.f_bulbs_recycler)).getAdapter().getItemCount());
        int plainColor = bulbCircleColor("Living room");
        mMain.onTabChange(0);
        row(R.id.f_flow_vibes_recycler, R.id.i_vibe_title, "Read").performClick();
        assertEquals(mMain.getString(R.string.a_flow_activated, "Read"), snackbar(mMain));
        // Ten seconds let the activation snackbar time out, so the final assertNull can only see a
        // snackbar raised by the second tap.
        pass(10);

        openSettings(3);
        assertTrue(current(mMain) instanceof DisplayPreferencesFragment);
        // Each of the three display rows is tapped once; the checks below require rows 0 and 2 to
        // end unchecked and row 1 checked.
        for (int i = 0; i < 3; i++) tapRow(mMain, R.id.f_display_preferences_list, i);
        assertFalse(checked(R.id.f_display_preferences_list, 0));
        assertTrue(checked(R.id.f_display_preferences_list, 1));
        assertFalse(checked(R.id.f_display_preferences_list, 2));

        mMain.onTabChange(1);
        // The toggles add a sixth row to the Bulbs list and change the circle colour of the same
        // bulb.
        assertEquals(6, ((RecyclerView) list(R.id.f_bulbs_recycler)).getAdapter().getItemCount());
        assertNotEquals(plainColor, bulbCircleColor("Living room"));
        mMain.onTabChange(0);
        row(R.id.f_flow_vibes_recycler, R.id.i_vibe_title, "Read").performClick();
        // Lets any snackbar posted by the tap appear before the check that none is shown.
        idle();
        assertNull(snackbar(mMain));
    }

    @Test
    public void developmentTogglesShowDebugTextAndHintsAgain() {
        // Marks the scene hint as already seen, so the check at the end only passes if a
        // development toggle restores it.
        app().getFlowPreferences().setShowFirstTimeHint(FlowPreferences.FirstTimeHint.SCENE, false);
        openSettings(4);
        assertTrue(current(mMain) instanceof DevelopmentPreferencesFragment);
        // The development screen uses the list id f_cycle_preferences_list.
        tapRow(mMain, R.id.f_cycle_preferences_list, 0);
        tapRow(mMain, R.id.f_cycle_preferences_list, 1);
        assertTrue(checked(R.id.f_cycle_preferences_list, 0));
        assertTrue(checked(R.id.f_cycle_preferences_list, 1));

        mMain.onTabChange(1);
        // Exact debug subtitle that the toggle produces for this light of the simulated bridge.
        assertEquals("R:ON, 3, LLC011, ColorLight", bulbSubtitle("Living room"));
        openSettings(1);
        assertTrue(hintShown((ListView) list(R.id.f_scenes_preferences_list)));
    }

    @Test
    public void firstTimeHintsAreDismissedAndStayAway() {
        // The licence is set to pro before any screen opens, so the rows visited here open their
        // own screens.
        app().getLicenceController().setProVersionPurchased();
        // Each pair holds a settings row index and the id of the list that row opens.
        int[][] screens = {{1, R.id.f_scenes_preferences_list}, {2, R.id.f_themes_preferences_list}};
        for (int[] screen : screens) {
            openSettings(screen[0]);
            ListView hinted = (ListView) list(screen[1]);
            assertTrue(hintShown(hinted));
            // The hint is the first child, the item whose view type is 0.
            View hint = hinted.getChildAt(0);
            SuperFragment before = current(mMain);
            // A tap on the hint text must not count as an item click, so the same fragment stays
            // current.
            touch(hinted, hint.findViewById(R.id.i_first_time_hint_text));
            assertSame(before, current(mMain));
            hint.findViewById(R.id.i_first_time_hint_button).performClick();
            // A layout before the reload ends (here after a resize) finds the list told of the change.
            hinted.layout(hinted.getLeft(), hinted.getTop(), hinted.getRight(), hinted.getBottom() - 1);
            idle();
            // The list layout before the idle has already dropped the hint row after the dismiss
            // button.
            assertFalse(hintShown(hinted));
            mMain.onTabChange(0);
            // Leaving and reopening rebuilds the list, which shows that the dismissal was stored
            // and not only taken out of the adapter.
            openSettings(screen[0]);
            assertFalse(hintShown((ListView) list(screen[1])));
        }
    }

    private static boolean hintShown(ListView list) {
        // View type 0 at position 0 marks the hint row; an empty list counts as no hint.
        return list.getCount() > 0 && list.getAdapter().getItemViewType(0) == 0;
    }

    /** A finger tap on the given view inside a row of the list, away from the row's button (no item click on a hint row, O7). */
    private static void touch(ListView list, View target) {
        int[] at = new int[2];
        // Both locations are in window coordinates, so their difference is the target's offset
        // inside the list.
        target.getLocationInWindow(at);
        int[] origin = new int[2];
        list.getLocationInWindow(origin);
        // Two pixels inward keeps the point inside the target instead of on its edge; a target at
        // (10, 120) in a list at (0, 100) gives the point (12, 22).
        float x = at[0] - origin[0] + 2, y = at[1] - origin[1] + 2;
        long t = SystemClock.uptimeMillis();
        // A down event and an up event 50 ms later at the same point form a tap, which the list
        // handles like a finger.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
