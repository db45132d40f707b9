/*
 * Tests the Flow tab of MainActivity with the clock set through FlowSteps.at. It covers the dial
 * text, the current cycle's title and remaining time, that cycle's scene cards and their effect on
 * light 2, the empty-cycle card's link to the settings, dragging the dial, and updates on a time
 * tick. Scenes are linked to cycles before the activity starts, so the first render already shows
 * them. FlowSteps.reset runs after each test.
 */
package ch.rendato.flow.app.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ch.rendato.flow.app.FlowSteps;
import ch.rendato.flow.app.R;
import ch.rendato.flow.app.activities.MainActivity;
import ch.rendato.flow.app.model.cycle.Cycle;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static ch.rendato.flow.app.FlowSteps.app;
import static ch.rendato.flow.app.FlowSteps.at;
import static ch.rendato.flow.app.FlowSteps.idle;
import static ch.rendato.flow.app.FlowSteps.kitchenScene;
import static ch.rendato.flow.app.FlowSteps.light;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** J5-J7 on the Flow tab, and J21 (the first start seeds themes and cycles). */
@RunWith(RobolectricTestRunner.class)
public class FlowFragmentTest {

    private MainActivity mActivity;

    @After
    public void tearDown() {
        FlowSteps.reset();
    }

    private static void offer(String scene, int brightness, String cycleName) {
        // Links the scene that FlowSteps.kitchenScene returns for this name and brightness to each
        // cycle of the given name; a name no cycle has links nothing.
        for (Cycle cycle : app().getCycleProvider().getCycles()) {
            if (cycle.getName().equals(cycleName)) {
                app().getFlowDatabase().associateVibeToCycle(kitchenScene(scene, brightness), cycle);
            }
        }
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    private TextView shown(String text) {
        // Searches the whole window, so snackbar messages are found too; the assertNull checks
        // need null back when no view shows the text.
        return FlowSteps.text(mActivity.getWindow().getDecorView(), text);
    }

    private void tick() {
        // Sends the system minute broadcast and idles 3 s so the tab can redraw for the current
        // clock.
        app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle(3000);
    }

    @Test
    public void showsTheCycleAndAppliesItsScenes() {
        // At 14:30 Afternoon runs until Evening starts at 17:00, 2 hours and 30 minutes later.
        at(14, 30);
        offer("Reading", 50, "Afternoon");
        mActivity = FlowSteps.main();
        assertEquals("02:30 PM", text(R.id.f_flow_time_dial_text));
        assertEquals("Afternoon", text(R.id.f_flow_cycle_title));
        assertEquals("Ends in 2 hours and 30 minutes", text(R.id.f_flow_cycle_subtitle));

        View card = (View) shown("Reading").getParent();
        // With the status snackbar switched off, a long click switches the scene's light off and
        // shows no message.
        app().getFlowPreferences().setShowStatusSnackbar(false);
        card.performLongClick();
        idle(500);
        assertFalse(light("2").isOn());
        assertNull(shown("Reading turned off."));

        app().getFlowPreferences().setShowStatusSnackbar(true);
        // With the snackbar switched on, a click switches the light on at the scene's brightness
        // of 50 and shows the message.
        card.performClick();
        idle(500);
        assertEquals(Boolean.TRUE, light("2").isOn());
        assertEquals(50, (int) light("2").getBrightness());
        assertNotNull(shown("Reading turned on."));
    }

    @Test
    public void emptyCycleCardLeadsToTheSettingsTab() {
        at(7, 0);
        mActivity = FlowSteps.main();
        // Morning has no scene, so at 07:00 its empty card is shown.
        assertNotNull(shown(mActivity.getString(R.string.i_vibe_empty_text, "Morning")));
        shown("Open settings").performClick();
        idle(500);
        assertEquals(PreferencesFragment.class,
                mActivity.getSupportFragmentManager().findFragmentById(R.id.a_main_fragment_container).getClass());
    }

    @Test
    public void draggingTheDialPreviewsAnotherTime() {
        at(16, 50);
        mActivity = FlowSteps.main();
        View dial = mActivity.findViewById(R.id.f_flow_time_dial);
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // 40 px up is 20 minutes later.
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 60, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 60, 0));
        idle(3000);
        // 16:50 plus 20 minutes is 17:10, inside Evening, which ends when Night starts at 23:00, 5
        // hours and 50 minutes later.
        assertEquals("05:10 PM", text(R.id.f_flow_time_dial_text));
        assertEquals("Evening", text(R.id.f_flow_cycle_title));
        assertEquals("Ends in 5 hours and 50 minutes", text(R.id.f_flow_cycle_subtitle));

        // The next tick returns to the real time.
        tick();
        assertEquals("04:50 PM", text(R.id.f_flow_time_dial_text));
        assertEquals("Afternoon", text(R.id.f_flow_cycle_title));
    }

    @Test
    public void timeTickChangesCycleTextsScenesAndBackground() {
        // One minute before Evening starts; the tick at 17:00 swaps the Reading card for Dinner,
        // and exactly 6 hours are shown without minutes.
        at(16, 59);
        offer("Reading", 50, "Afternoon");
        offer("Dinner", 120, "Evening");
        mActivity = FlowSteps.main();
        assertNotNull(shown("Reading"));

        at(17, 0);
        tick();
        assertEquals("05:00 PM", text(R.id.f_flow_time_dial_text));
        assertEquals("Evening", text(R.id.f_flow_cycle_title));
        assertEquals("Ends in 6 hours", text(R.id.f_flow_cycle_subtitle));
        assertNotNull(shown("Dinner"));
        assertNull(shown("Reading"));
        ViewGroup background = (ViewGroup) mActivity.findViewById(R.id.a_main_backgroundview);
        // The background's second child holds the new cycle's gradient, and its colours are
        // compared as exact ints.
        GradientDrawable front = (GradientDrawable) background.getChildAt(1).getBackground();
        assertArrayEquals(new int[]{Color.parseColor("#EB3349"), Color.parseColor("#F45C43")}, front.getColors());
    }
}
