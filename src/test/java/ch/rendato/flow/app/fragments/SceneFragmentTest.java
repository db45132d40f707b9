/*
 * Follows one scene, stored as a vibe, through its whole life: created from the Bulbs tab, offered
 * on the Flow tab, sent to the simulated bridge, edited from the scenes settings list and deleted
 * with its alarm. The Joda clock is fixed so the current cycle is known, and the test later moves
 * it to bring a different cycle into effect. Each step acts through the toolbar actions and list
 * taps in MainScreen. Each result is read back from the views, from FlowDatabase and from the
 * light states the simulated bridge holds.
 */
package ch.rendato.flow.app.fragments;

import android.widget.EditText;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.StandIns;
import ch.rendato.flow.app.activities.MainActivity;
import ch.rendato.flow.app.alarm.Alarm;
import ch.rendato.flow.app.database.DBLightCommand;
import ch.rendato.flow.app.database.FlowDatabase;
import ch.rendato.flow.app.model.vibe.Vibe;

import com.philips.lighting.model.PHLightState;
import com.philips.lighting.model.SimulatedBridge;

import org.joda.time.DateTimeUtils;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static ch.rendato.flow.app.fragments.MainScreen.*;
import static org.junit.Assert.*;

/**
 * The 800dp tall screen gives the lists room to lay out the light and cycle rows that the test
 * finds by their text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class SceneFragmentTest {

    @After
    public void tearDown() {
        // Restores the system clock, since the test fixes it.
        DateTimeUtils.setCurrentMillisSystem();
        StandIns.reset();
    }

    private static PHLightState bridgeLight(String id) {
        // Reads the last known state of one light from the simulated bridge's resource cache,
        // where states sent by the app can be checked.
        return SimulatedBridge.getInstance().newBridge().getResourceCache().getLights().get(id).getLastKnownLightState();
    }

    private static void check(SuperFragment scene, String lightName) {
        // Clicks the checkbox in the light's row, which flips whether that light belongs to the
        // scene.
        row(scene.getView(), lightName).findViewById(R.id.i_bulb_checkbox).performClick();
    }

    private static void name(SuperFragment scene, String name) {
        ((EditText) scene.getView().findViewById(R.id.f_scene_name)).setText(name);
    }

    @Test
    public void sceneIsCreatedShownAppliedEditedAndDeleted() {
        // Wednesday 08:00: the Morning cycle.
        DateTimeUtils.setCurrentMillisFixed(new LocalDateTime(2024, 5, 15, 8, 0).toDateTime().getMillis());
        MainActivity a = start();
        FlowDatabase db = app().getFlowDatabase();

        // From the Bulbs tab. No name, then no light, are refused and nothing is saved.
        tab(a, 1);
        // Action 0 on the Bulbs tab opens a new scene; on the scene screen the same action saves.
        action(a, 0);
        SuperFragment scene = current(a);
        assertTrue(scene instanceof SceneFragment);
        action(a, 0);
        assertEquals(a.getString(R.string.f_scene_no_name), snackbar(a));
        name(scene, "Reading");
        action(a, 0);
        assertEquals(a.getString(R.string.f_scene_no_lights), snackbar(a));
        // Both refusals keep the scene screen open and store no vibe.
        assertSame(scene, current(a));
        assertEquals(0, db.countVibes());

        // Three lights as they are now, in Morning (the current cycle) and Evening.
        check(scene, "Living room");
        check(scene, "Kitchen");
        check(scene, "Bedroom");
        // Adds Evening; the current cycle is already selected for a new scene.
        withText(scene.getView(), "Evening").performClick();
        action(a, 0);
        // A valid save returns to the Bulbs tab and stores exactly one vibe.
        assertTrue(current(a) instanceof BulbsFragment);
        assertEquals(1, db.countVibes());

        // The Flow tab offers it in Morning; a tap sends the stored states to the bridge.
        action(a, 1); // all lights off
        assertFalse(bridgeLight("3").isOn());
        tab(a, 0);
        tap(current(a).getView(), "Reading");
        // The tap sends the states captured at save time, switching light 3 back on with its
        // stored hue.
        assertTrue(bridgeLight("3").isOn());
        assertEquals(46920, (int) bridgeLight("3").getHue());
        assertEquals(200, (int) bridgeLight("2").getBrightness());
        assertTrue(bridgeLight("5").isOn());
        assertEquals(0.5f, bridgeLight("5").getX(), 0.001f);
        // Light 1, which the checks show is outside the scene, keeps its off state.
        assertFalse(bridgeLight("1").isOn());

        // From the scenes list in the settings: edit name, lights, a state and the cycles.
        tab(a, 3);
        tap(current(a).getView(), a.getString(R.string.i_preference_scenes_title));
        SuperFragment list = current(a);
        // The list entry sums up the cycles in which the scene is available.
        assertNotNull(withText(list.getView(), "Available during Morning, Evening."));
        tap(list.getView(), "Reading");
        scene = current(a);
        assertEquals("Reading", ((EditText) scene.getView().findViewById(R.id.f_scene_name)).getText().toString());
        name(scene, "Night read");
        // Clicking Kitchen and Bedroom again drops them from the scene, leaving Living room only.
        check(scene, "Kitchen");
        check(scene, "Bedroom");
        tap(scene.getView(), "Living room"); // switches it off
        assertFalse(bridgeLight("3").isOn());
        // Deselects Morning, so the scene stays in Evening only.
        withText(scene.getView(), "Morning").performClick();
        action(a, 0);
        list = current(a);
        assertTrue(list instanceof ScenesPreferencesFragment);
        assertNotNull(withText(list.getView(), "Night read"));
        assertNotNull(withText(list.getView(), "Available during Evening."));
        Vibe night = db.getVibes().get(0);
        List<DBLightCommand> commands = db.getLightCommandsForVibe(night);
        assertEquals(1, commands.size());
        // Only Living room (light 3) remains, and its stored command holds the off state set on
        // the scene screen.
        assertEquals("3", commands.get(0).getLightIdentifier());
        assertFalse(commands.get(0).isOn());
        tab(a, 0);
        // The scene is no longer offered while the clock is still in Morning.
        assertNull(withText(current(a).getView(), "Night read"));
        // With the clock moved to the evening, leaving and reopening the Flow tab reloads it for
        // the new cycle.
        DateTimeUtils.setCurrentMillisFixed(new LocalDateTime(2024, 5, 15, 18, 0).toDateTime().getMillis());
        tab(a, 3);
        tab(a, 0);
        assertNotNull(withText(current(a).getView(), "Night read"));

        // A second scene from the list's own action.
        tab(a, 3);
        tap(current(a).getView(), a.getString(R.string.i_preference_scenes_title));
        // Action 0 on the scenes list opens a new scene screen as well.
        action(a, 0);
        name(current(a), "Entrance");
        check(current(a), "Hall");
        action(a, 0);
        assertEquals(2, db.countVibes());

        // Deleting a scene also deletes its alarm.
        app().getAlarmProvider().createAlarm(new Alarm(-1L, new LocalTime(9, 0),
                new boolean[]{true, true, true, true, true, true, true}, night, true));
        tap(current(a).getView(), "Night read");
        // Action 1 on the scene screen deletes the scene and returns to the list.
        action(a, 1);
        assertTrue(current(a) instanceof ScenesPreferencesFragment);
        assertNull(withText(current(a).getView(), "Night read"));
        assertEquals(1, db.countVibes());
        assertTrue(db.getLightCommandsForVibe(night).isEmpty());
        assertTrue(db.getCycles(night).isEmpty());
        // The delete also removes the scene's light commands, its cycle links and the alarm that
        // uses it.
        assertTrue(app().getAlarmProvider().getAlarms().isEmpty());
    }
}
