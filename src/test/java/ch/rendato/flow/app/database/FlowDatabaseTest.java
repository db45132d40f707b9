/*
 * Exercises the app's database layer on real SQLite under Robolectric, working on the FlowDatabase
 * and providers that the running FlowApplication has already set up. Each test starts from the
 * state the application creates at launch, with seeded themes and cycles, and tearDown calls
 * StandIns.reset after each one. Small helpers turn cycles, alarms and light commands into plain
 * strings, or look themes and cycles up by name, so one equality check can compare a whole list in
 * order. The name lookups read the database afresh on each call, so they see edits made earlier in
 * the same test.
 */
package ch.rendato.flow.app.database;

import android.graphics.Color;

import ch.rendato.flow.app.StandIns;
import ch.rendato.flow.app.alarm.Alarm;
import ch.rendato.flow.app.alarm.AlarmProvider;
import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.hue.HueProvider;
import ch.rendato.flow.app.model.cycle.Cycle;
import ch.rendato.flow.app.model.lights.BasicLight;
import ch.rendato.flow.app.model.lights.CTColorLight;
import ch.rendato.flow.app.model.lights.states.CTState;
import ch.rendato.flow.app.model.theme.Theme;
import ch.rendato.flow.app.model.vibe.Vibe;
import ch.rendato.flow.app.time.CycleProvider;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The database jobs through FlowDatabase and the providers FlowApplication builds on it (real SQLite). */
@RunWith(RobolectricTestRunner.class)
public class FlowDatabaseTest {

    /**
     * The application Robolectric created for this test; its database and providers are what every
     * test works on.
     */
    private FlowApplication mApp;
    private FlowDatabase mDb;

    @Before
    public void setUp() {
        // The cast needs the test application to be a FlowApplication, or every test fails here
        // with a ClassCastException.
        mApp = (FlowApplication) RuntimeEnvironment.getApplication();
        mDb = mApp.getFlowDatabase();
    }

    @After
    public void tearDown() {
        StandIns.reset();
    }

    /**
     * Formats a cycle as name, start time and theme name, e.g. "Morning 06:00 Sunrise", so one
     * string checks all three.
     */
    private static String describe(Cycle c) {
        return c.getName() + " " + c.getStartsAt().toString("HH:mm") + " " + c.getTheme().getName();
    }

    /**
     * Keeps the input order, so comparing these lists also checks the order in which the database
     * returns cycles.
     */
    private static List<String> describe(List<Cycle> cycles) {
        List<String> out = new ArrayList<>();
        for (Cycle c : cycles) out.add(describe(c));
        return out;
    }

    /**
     * Names come back in the order getThemes yields them; firstRunSeedsThemesAndCycles expects
     * that order to be alphabetical.
     */
    private List<String> themeNames() {
        List<String> out = new ArrayList<>();
        for (Theme t : mDb.getThemes()) out.add(t.getName());
        return out;
    }

    /**
     * Returns the first theme whose name matches exactly, case-sensitive, or null if there is
     * none.
     */
    private Theme theme(String name) {
        for (Theme t : mDb.getThemes()) if (t.getName().equals(name)) return t;
        return null;
    }

    private Cycle cycle(String name) {
        for (Cycle c : mDb.getCycles()) if (c.getName().equals(name)) return c;
        return null;
    }

    /**
     * One string per stored command: light id, state class, on flag, brightness, hue, saturation,
     * x, y and colour temperature. Fields a state type does not use read as zero, e.g. "2
     * DimmableState true 200 0 0 0.0 0.0 0".
     */
    private List<String> commands(Vibe vibe) {
        List<String> out = new ArrayList<>();
        for (DBLightCommand c : mDb.getLightCommandsForVibe(vibe)) {
            out.add(c.getLightIdentifier() + " " + c.getState().getClass().getSimpleName() + " " + c.isOn()
                + " " + c.getBrightness() + " " + c.getHue() + " " + c.getSaturation() + " " + c.getX()
                + " " + c.getY() + " " + c.getColorTemperature());
        }
        return out;
    }

    private static String describe(Alarm a) {
        StringBuilder days = new StringBuilder();
        // One character per Alarm.Day value in enum order: the day's first letter if active, else
        // '-'. Sunday comes first, so the flags {true, true, false, true, false, false, false}
        // give "SM-W---".
        for (Alarm.Day d : Alarm.Day.values()) days.append(a.isActiveOn(d) ? d.name().charAt(0) : '-');
        return a.getTime().toString("HH:mm") + " " + a.getScene().getName() + " " + a.isTurnedOn() + " " + days;
    }

    /** J21: the first start seeds four built-in themes and four cycles; a later start adds nothing. */
    @Test
    public void firstRunSeedsThemesAndCycles() {
        // The seeded cycles come back ordered by start time.
        assertEquals(Arrays.asList("Morning 06:00 Sunrise", "Afternoon 12:00 Bright blue",
            "Evening 17:00 Cherry", "Night 23:00 Shady"), describe(mDb.getCycles()));
        // The provider's list matches the database's.
        assertEquals(describe(mDb.getCycles()), describe(mApp.getCycleProvider().getCycles()));
        assertEquals(Arrays.asList("Bright blue", "Cherry", "Shady", "Sunrise"), themeNames());
        for (Theme t : mDb.getThemes()) {
            // The theme name is the assertion message, so a failure names the theme. Only Shady
            // and Cherry may lack a middle colour.
            assertFalse(t.isModifyable());
            assertEquals(t.getName(), t.getName().equals("Shady") || t.getName().equals("Cherry"), !t.hasMiddleColor());
        }
        // Seeding adds no scenes and no light commands.
        assertEquals(0, mDb.countVibes());
        assertEquals(0, mDb.countLightCommands());

        // Building a second CycleProvider on the same database, as a later start does, leaves four
        // cycles and four themes, so seeding is not repeated.
        new CycleProvider(mApp, mDb);
        assertEquals(4, mDb.countCycles());
        assertEquals(4, mDb.countThemes());
    }

    /** J13: a cycle is created in start order, edited, and deleted together with its scene links. */
    @Test
    public void cyclesCreateEditDelete() {
        // createCycle returns the stored cycle, whose id the later steps use; a start of 13:30
        // sorts it between Afternoon 12:00 and Evening 17:00.
        Cycle lunch = mDb.createCycle(new Cycle("Lunch", new LocalTime(13, 30), theme("Cherry")));
        // The provider is refreshed before its list is read, so the list includes Lunch.
        mApp.getCycleProvider().forceRefresh();
        assertEquals(Arrays.asList("Morning 06:00 Sunrise", "Afternoon 12:00 Bright blue", "Lunch 13:30 Cherry",
            "Evening 17:00 Cherry", "Night 23:00 Shady"), describe(mApp.getCycleProvider().getCycles()));
        // An empty light list gives a scene with no light commands.
        Vibe snack = mDb.createVibe(new Vibe("Snack"), Collections.<BasicLight>emptyList());
        mDb.associateVibeToCycle(snack, lunch);

        // A new Cycle carrying the existing id replaces the name, start and theme of that row
        // together.
        mDb.editCycle(new Cycle(lunch.getId(), "Tea", new LocalTime(16, 0), theme("Shady")));
        assertEquals("Tea 16:00 Shady", describe(mDb.getCycle(lunch.getId())));
        // The scene stays linked to the cycle under its new name.
        assertEquals(Arrays.asList("Tea 16:00 Shady"), describe(mDb.getCycles(snack)));

        // Deleting the cycle removes its link to the scene, so getCycles(snack) is empty, but the
        // scene itself remains.
        mDb.deleteCycle(mDb.getCycle(lunch.getId()));
        assertEquals(4, mDb.countCycles());
        assertTrue(mDb.getCycles(snack).isEmpty());
        assertEquals(1, mDb.countVibes());
    }

    /** J14: own themes are created and changed, built-ins refused; a deleted theme's cycles move. */
    @Test
    public void themesCreateModifyDelete() {
        // The last argument true makes an own, modifyable theme; createTheme returns it with its
        // id.
        Theme mine = mDb.createTheme(new Theme("Mine", Color.RED, Color.GREEN, Color.BLUE, true));
        mine.setName("Ours");
        mine.setTopColor(Color.YELLOW);
        // Only the name and the top colour were changed, so after reloading the middle colour is
        // still green.
        mDb.modifyTheme(mine);
        Theme ours = mDb.getThemeById(mine.getId());
        assertEquals("Ours", ours.getName());
        assertEquals(Color.YELLOW, ours.getTopColor());
        assertEquals(Color.GREEN, ours.getMiddleColor());
        assertTrue(ours.isModifyable());

        // Edits to the built-in Sunrise are refused: after modifyTheme its stored name and top
        // colour are unchanged.
        Theme sunrise = theme("Sunrise");
        int top = sunrise.getTopColor();
        sunrise.setName("Dawn");
        sunrise.setTopColor(Color.BLACK);
        mDb.modifyTheme(sunrise);
        assertEquals("Sunrise", mDb.getThemeById(sunrise.getId()).getName());
        assertEquals(top, mDb.getThemeById(sunrise.getId()).getTopColor());

        // Morning is given the own theme so that deleting that theme has a cycle to move.
        Cycle morning = cycle("Morning");
        mDb.editCycle(new Cycle(morning.getId(), "Morning", morning.getStartsAt(), ours));
        assertEquals("Ours", mDb.getCycle(morning.getId()).getTheme().getName());
        // After the delete the count is back to four, and Morning's theme is a built-in one still
        // listed.
        mDb.deleteTheme(ours);
        assertEquals(4, mDb.countThemes());
        Theme moved = mDb.getCycle(morning.getId()).getTheme();
        assertFalse(moved.isModifyable());
        assertTrue(moved.getName(), themeNames().contains(moved.getName()));

        // With no built-in theme left, the cycles go to the default theme, stored for them.
        SQLite.delete().from(DBTheme.class).where(DBTheme_Table.modifyable.eq(false)).execute();
        // The earlier row of mine was deleted, so it is stored again here, and Morning is pointed
        // at it.
        mDb.editCycle(new Cycle(morning.getId(), "Morning", morning.getStartsAt(), mDb.createTheme(mine)));
        // With no built-in theme left, deleting this theme moves Morning to the theme
        // Theme.instantiateDefault builds.
        mDb.deleteTheme(mDb.getCycle(morning.getId()).getTheme());
        assertEquals(Theme.instantiateDefault().getName(), mDb.getCycle(morning.getId()).getTheme().getName());
    }

    /**
     * J9: a scene stored from the bridge's lights (each light type's state round-trips), linked to
     * cycles, changed, and deleted with its light commands, links and alarms.
     */
    @Test
    public void scenesCreateModifyLinkDelete() {
        HueProvider hue = mApp.getHueProvider();
        // The non-reachable filter is switched off so that every bridge light is listed, six in
        // all. Idling the main looper for six seconds lets the connection and the light list load.
        mApp.getFlowPreferences().setNonReachableFilterEnabled(false);
        hue.connect();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        List<BasicLight> lights = new ArrayList<>(hue.getLights());
        // Clearing the first light's XY state and giving it a CT state makes its stored command a
        // CTState with brightness 90 and temperature 400.
        CTColorLight bedroom = (CTColorLight) lights.get(0);
        bedroom.setXYState(null);
        bedroom.setCTState(new CTState(true, true, 90, 400));
        Vibe vibe = mDb.createVibe(new Vibe("Cosy"), lights);
        // Each light type stores its own state class, and the fields it does not use come back as
        // zero.
        assertEquals(Arrays.asList(
            "5 CTState true 90 0 0 0.0 0.0 400",
            "4 CTState true 180 0 0 0.0 0.0 300",
            "1 OnOffState false 0 0 0 0.0 0.0 0",
            "2 DimmableState true 200 0 0 0.0 0.0 0",
            "3 HueSatState true 254 46920 200 0.0 0.0 0",
            "6 XYState false 254 0 0 0.3227 0.329 0"), commands(vibe));
        assertEquals(6, mDb.countLightCommands());

        Cycle morning = cycle("Morning");
        Cycle evening = cycle("Evening");
        // Linking Morning twice still lists it only once, so a duplicate link is not kept.
        mDb.associateVibeToCycle(vibe, morning);
        mDb.associateVibeToCycle(vibe, morning);
        mDb.associateVibeToCycle(vibe, evening);
        assertEquals(Arrays.asList("Morning 06:00 Sunrise", "Evening 17:00 Cherry"), describe(mDb.getCycles(vibe)));
        assertEquals("Cosy", mDb.getVibes(morning).get(0).getName());

        vibe.setName("Late");
        // modifyVibe with a single light replaces all six commands with that light's one command,
        // so the count drops to 1.
        Vibe late = mDb.modifyVibe(vibe, Arrays.asList(lights.get(3)));
        // All links are cleared and only Evening is linked again, so Morning has no scene and
        // Evening has one.
        mDb.disassociateVibeFromAllCycles(late);
        mDb.associateVibeToCycle(late, evening);
        assertEquals("Late", mDb.getVibe(vibe.getId()).getName());
        assertEquals(Arrays.asList("2 DimmableState true 200 0 0 0.0 0.0 0"), commands(late));
        assertEquals(1, mDb.countLightCommands());
        assertTrue(mDb.getVibes(morning).isEmpty());
        assertEquals(1, mDb.getVibes(evening).size());

        // subList(2, 3) holds only the third light, which gives Other exactly one command.
        Vibe other = mDb.createVibe(new Vibe("Other"), lights.subList(2, 3));
        // An id of -1 marks a new alarm; all seven days are active.
        mApp.getAlarmProvider().createAlarm(new Alarm(-1, new LocalTime(7, 0),
            new boolean[] {true, true, true, true, true, true, true}, late, true));
        // Deleting by id takes Late's command, its Evening link and the alarm that used it, and
        // leaves Other with its one command.
        mDb.deleteVibe(late.getId());
        assertEquals(Arrays.asList("Other"), Arrays.asList(mDb.getVibes().get(0).getName()));
        assertEquals(1, mDb.countVibes());
        assertEquals(1, mDb.countLightCommands());
        assertTrue(mDb.getVibes(evening).isEmpty());
        assertTrue(mDb.getAlarms().isEmpty());
        assertEquals(1, commands(other).size());
    }

    /** J10: alarms are stored with their seven day flags (Sunday first), listed by time, changed, deleted. */
    @Test
    public void alarmsCreateModifyDeleteRead() {
        AlarmProvider alarms = mApp.getAlarmProvider();
        Vibe wake = mDb.createVibe(new Vibe("Wake"), Collections.<BasicLight>emptyList());
        Vibe sleep = mDb.createVibe(new Vibe("Sleep"), Collections.<BasicLight>emptyList());
        // The flags follow Alarm.Day order, Sunday first.
        alarms.createAlarm(new Alarm(-1, new LocalTime(22, 0),
            new boolean[] {true, true, false, true, false, false, false}, sleep, true));
        alarms.createAlarm(new Alarm(-1, new LocalTime(6, 30),
            new boolean[] {false, false, true, false, false, true, true}, wake, false));
        // Alarms are listed by time, so 06:30 comes first although it was created second.
        List<Alarm> all = alarms.getAlarms();
        assertEquals("06:30 Wake false --T--FS", describe(all.get(0)));
        assertEquals("22:00 Sleep true SM-W---", describe(all.get(1)));

        Alarm alarm = all.get(1);
        alarm.setTime(new LocalTime(7, 45));
        alarm.setIsActiveOn(Alarm.Day.SUNDAY, false);
        alarm.setIsActiveOn(Alarm.Day.THURSDAY, true);
        alarm.setScene(wake);
        alarm.setTurnedOn(false);
        // updateAlarm writes back time, days, scene and on flag together; "-M-WT--" shows Sunday
        // turned off and Thursday turned on.
        alarms.updateAlarm(alarm);
        assertEquals("07:45 Wake false -M-WT--", describe(alarms.getAlarm(alarm.getId())));

        alarms.deleteAlarm(all.get(0));
        // getAlarm returns null for the id of a deleted alarm.
        assertNull(alarms.getAlarm(all.get(0).getId()));
        assertEquals(1, alarms.getAlarms().size());
    }
}
