/*
 * Tests themes from the settings list: a custom theme is created, renamed, recoloured and deleted,
 * a built-in theme opens read-only, the colour wheel reacts to taps, and a blank name is refused.
 * setUp sets the licence to pro and opens the themes screen, so every test starts on
 * ThemesPreferencesFragment. Stored results are read back through FlowDatabase by theme name.
 */
package ch.rendato.flow.app.fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ch.rendato.flow.app.FlowSteps;
import ch.rendato.flow.app.R;
import ch.rendato.flow.app.StandIns;
import ch.rendato.flow.app.activities.MainActivity;
import ch.rendato.flow.app.database.FlowDatabase;
import ch.rendato.flow.app.model.cycle.Cycle;
import ch.rendato.flow.app.model.theme.Theme;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import static ch.rendato.flow.app.fragments.MainScreen.*;
import static org.junit.Assert.*;

/** J14: themes through Preferences → Themes → ThemeFragment / ThemeViewFragment. */
@RunWith(RobolectricTestRunner.class)
public class ThemeSettingsTest {

    /**
     * Activity opened on the themes screen before each test.
     */
    private MainActivity mMain;
    private FlowDatabase mDb;

    @Before
    public void setUp() {
        // The licence is set to pro before start, so settings row 2 opens the themes screen.
        app().getLicenceController().setProVersionPurchased();
        mMain = start();
        mDb = app().getFlowDatabase();
        mMain.onTabChange(3);
        tapRow(mMain, R.id.f_preferences_list, 2);
        assertTrue(current(mMain) instanceof ThemesPreferencesFragment);
    }

    @After
    public void tearDown() {
        StandIns.reset();
    }

    private void tapTheme(String name) {
        ListView list = (ListView) current(mMain).getView().findViewById(R.id.f_themes_preferences_list);
        // Walks every adapter position rather than only visible children; view type 1 marks theme
        // rows, and the item is then cast to Theme.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == 1 && ((Theme) list.getItemAtPosition(i)).getName().equals(name)) {
                tapRow(mMain, R.id.f_themes_preferences_list, i);
                return;
            }
        }
        // Fails the test outright when no theme row has that name.
        fail("no row " + name);
    }

    private Theme stored(String name) {
        // Returns null when no stored theme has that name, which the delete checks rely on.
        for (Theme theme : mDb.getThemes()) if (theme.getName().equals(name)) return theme;
        return null;
    }

    private void pick(int pickerId, int color) {
        ThemeFragment editor = (ThemeFragment) current(mMain);
        // Calls the editor's colour listener directly with the picker view, as the colour dialog
        // would.
        editor.onColorSelected(editor.getView().findViewById(pickerId), color);
    }

    private void typeName(String name) {
        ((EditText) current(mMain).getView().findViewById(R.id.f_theme_name)).setText(name);
    }

    @Test
    public void createEditDeleteThemeAndViewBuiltIn() {
        // On the themes list action 0 opens a new theme; on the editor the same action saves.
        action(mMain, 0);
        typeName("Dusk");
        pick(R.id.f_theme_picker_top, Color.RED);
        action(mMain, 0);
        assertTrue(current(mMain) instanceof ThemesPreferencesFragment);
        Theme dusk = stored("Dusk");
        assertTrue(dusk.isModifyable());
        assertEquals(Color.RED, dusk.getTopColor());

        tapTheme("Dusk");
        typeName("Dawn");
        pick(R.id.f_theme_picker_middle, Color.BLUE);
        action(mMain, 0);
        Theme dawn = stored("Dawn");
        // Editing keeps the theme's id and the top colour it already had, while changing the name
        // and the middle colour.
        assertEquals(dusk.getId(), dawn.getId());
        assertEquals(Color.RED, dawn.getTopColor());
        assertEquals(Color.BLUE, dawn.getMiddleColor());

        Cycle cycle = mDb.getCycles().get(0);
        // The first cycle is pointed at Dawn before Dawn is deleted, so the delete must move the
        // cycle to another theme.
        mDb.editCycle(new Cycle(cycle.getId(), cycle.getName(), cycle.getStartsAt(), dawn));
        tapTheme("Dawn");
        action(mMain, 1);
        assertTrue(current(mMain) instanceof ThemesPreferencesFragment);
        assertNull(stored("Dawn"));
        Theme moved = mDb.getCycle(cycle.getId()).getTheme();
        // The cycle now uses a stored built-in theme, one that is not modifiable.
        assertNotNull(stored(moved.getName()));
        assertFalse(moved.isModifyable());

        tapTheme("Sunrise");
        SuperFragment view = current(mMain);
        assertTrue(view instanceof ThemeViewFragment);
        assertEquals("Sunrise", ((TextView) view.getView().findViewById(R.id.f_theme_view_name)).getText().toString());
        // A built-in theme opens in the read-only view with both toolbar actions hidden.
        assertEquals(View.INVISIBLE, mMain.findViewById(R.id.toolbar_action_icon_one).getVisibility());
        assertEquals(View.INVISIBLE, mMain.findViewById(R.id.toolbar_action_icon_two).getVisibility());
    }

    private static void tapAt(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The wheel opens gradually; a tap on it picks, one on the ring around it does not; a pause keeps the pick. */
    @Test
    public void colourPickedOnTheWheelOutlastsAPause() {
        action(mMain, 0);
        View picker = current(mMain).getView().findViewById(R.id.f_theme_picker_top);
        // Centre of the picker and a radius 4 px inside half the smaller side; a 200 x 160 view
        // gives cx 100, cy 80 and r 76.
        float cx = picker.getWidth() / 2f, cy = picker.getHeight() / 2f, r = Math.min(cx, cy) - 4;
        // Frames then follow the clock.
        ShadowChoreographer.setPaused(true);
        // A tap at the centre starts the wheel opening.
        tapAt(picker, cx, cy);
        // Four 50 ms steps let 200 ms pass, which must leave the opening part way done.
        for (int t = 0; t < 200; t += 50) FlowSteps.idle(50);
        float opening = ReflectionHelpers.getField(picker, "mAnimationProgress");
        assertTrue(opening > 0 && opening < 1);
        idle();
        // The wheel is placed where it is drawn.
        picker.draw(new Canvas(Bitmap.createBitmap(picker.getWidth(), picker.getHeight(), Bitmap.Config.ARGB_8888)));
        // A point at half the radius lies on the wheel and picks a colour; the tap at 0.9 of the
        // radius lands on the ring and must not change it.
        tapAt(picker, cx + 0.5f * r, cy);
        tapAt(picker, cx + 0.9f * r, cy);
        // Pauses and resumes the activity between the pick and the save, so the saved colour shows
        // that the pick survived the pause.
        FlowSteps.mainLifecycle.pause().resume();
        typeName("Dusk");
        action(mMain, 0);
        int top = stored("Dusk").getTopColor();
        assertNotEquals(Color.GRAY, top);
        assertNotEquals(Color.CYAN, top);
    }

    @Test
    public void blankNameIsRefused() {
        action(mMain, 0);
        // A name of only whitespace counts as blank.
        typeName(" ");
        action(mMain, 0);
        assertEquals(mMain.getString(R.string.f_theme_no_name), snackbar(mMain));
        assertTrue(current(mMain) instanceof ThemeFragment);
        // The refusal keeps the editor open and leaves the number of stored themes at four.
        assertEquals(4, mDb.getThemes().size());
    }
}
