/*
 * Drives cycle settings through MainActivity's screens: the preferences tab, whose first row opens
 * the cycle list, and the cycle editor. setUp calls setProVersionPurchased before starting the
 * activity, then opens tab 3 and the cycle list and asserts that the list is shown, so each test
 * starts there. The tests check the database directly, and check that the Flow tab's title follows
 * an edit to the current cycle. StandIns.reset runs after each test.
 */
package ch.rendato.flow.app.fragments;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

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

import java.util.List;

import static ch.rendato.flow.app.fragments.MainScreen.*;
import static org.junit.Assert.*;

/** J13: cycles through Preferences → Cycles → CycleFragment, as MainActivity pushes them. */
@RunWith(RobolectricTestRunner.class)
public class CycleSettingsTest {

    private MainActivity mMain;
    private FlowDatabase mDb;

    @Before
    public void setUp() {
        app().getLicenceController().setProVersionPurchased();
        mMain = start();
        mDb = app().getFlowDatabase();
        mMain.onTabChange(3);
        tapRow(mMain, R.id.f_preferences_list, 0);
        assertTrue(current(mMain) instanceof CyclePreferencesFragment);
    }

    @After
    public void tearDown() {
        StandIns.reset();
    }

    private void typeName(String name) {
        ((EditText) current(mMain).getView().findViewById(R.id.f_cycle_name)).setText(name);
    }

    private int rowOf(String name) {
        ListView list = (ListView) current(mMain).getView().findViewById(R.id.f_cycle_preferences_list);
        // Returns the list position of the named cycle, or -1; callers also use that position as
        // an index into mDb.getCycles(), which needs both to be in the same order.
        for (int i = 0; i < list.getCount(); i++) {
            if (((Cycle) list.getItemAtPosition(i)).getName().equals(name)) return i;
        }
        return -1;
    }

    @Test
    public void createEditDeleteCycleAndFlowTabFollows() {
        String now = app().getCycleProvider().getCurrentCycle().getName();
        // The current cycle is the one edited, so the change can then be seen in the Flow tab's
        // title.
        tapRow(mMain, R.id.f_cycle_preferences_list, rowOf(now));
        CycleFragment edit = (CycleFragment) current(mMain);
        Spinner themes = (Spinner) edit.getView().findViewById(R.id.f_cycle_theme_spinner);
        // Takes the next theme and wraps to 0 at the end, so with two or more themes the choice
        // always differs from the current one.
        themes.setSelection((themes.getSelectedItemPosition() + 1) % themes.getCount());
        String theme = ((Theme) themes.getSelectedItem()).getName();
        typeName("Renamed");
        action(mMain, 0);
        assertTrue(current(mMain) instanceof CyclePreferencesFragment);
        assertEquals(theme, mDb.getCycles().get(rowOf("Renamed")).getTheme().getName());
        mMain.onTabChange(0);
        TextView title = (TextView) current(mMain).getView().findViewById(R.id.f_flow_cycle_title);
        assertEquals("Renamed", title.getText().toString());

        mMain.onTabChange(3);
        tapRow(mMain, R.id.f_preferences_list, 0);
        // Action 0 on the list opens an empty editor; its start, not set here, reads back as
        // 10:00, so Lunch sorts to position 1.
        action(mMain, 0);
        typeName("Lunch");
        action(mMain, 0);
        assertTrue(current(mMain) instanceof CyclePreferencesFragment);
        assertEquals(1, rowOf("Lunch"));
        assertEquals("10:00:00.000", mDb.getCycles().get(1).getStartsAt().toString());

        tapRow(mMain, R.id.f_cycle_preferences_list, rowOf("Lunch"));
        // Action 1 in the editor deletes the cycle and returns to the list.
        action(mMain, 1);
        assertTrue(current(mMain) instanceof CyclePreferencesFragment);
        assertEquals(-1, rowOf("Lunch"));
        assertEquals(4, mDb.countCycles());
    }

    @Test
    public void blankNameAndLastCycleAreRefused() {
        // Action 0 opens a new editor; a name of only spaces is refused with a snackbar, the
        // editor stays open and nothing is stored.
        action(mMain, 0);
        typeName("   ");
        action(mMain, 0);
        assertEquals(mMain.getString(R.string.f_cycle_no_name), snackbar(mMain));
        assertTrue(current(mMain) instanceof CycleFragment);
        assertEquals(4, mDb.countCycles());

        List<Cycle> cycles = mDb.getCycles();
        // All cycles but the first are deleted directly, and the provider is refreshed and the
        // screens reopened, so the list holds one cycle; deleting that last one is refused.
        for (Cycle c : cycles.subList(1, cycles.size())) mDb.deleteCycle(c);
        app().getCycleProvider().forceRefresh();
        mMain.onTabChange(3);
        tapRow(mMain, R.id.f_preferences_list, 0);
        tapRow(mMain, R.id.f_cycle_preferences_list, 0);
        action(mMain, 1);
        assertEquals(mMain.getString(R.string.a_cycle_preference_cantdelete), snackbar(mMain));
        assertTrue(current(mMain) instanceof CycleFragment);
        assertEquals(1, mDb.countCycles());
    }
}
