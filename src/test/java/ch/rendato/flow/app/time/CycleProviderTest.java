package ch.rendato.flow.app.time;

import ch.rendato.flow.app.StandIns;
import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.database.FlowDatabase;
import ch.rendato.flow.app.model.cycle.Cycle;

import org.joda.time.LocalTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The cycle lookup that the flow screen (J5) and the time tick (J7) rest on. */
@RunWith(RobolectricTestRunner.class)
public class CycleProviderTest {

    @After
    public void tearDown() {
        StandIns.reset();
    }

    /** Each cycle lasts until the next one starts; the last one runs past midnight to the first. */
    @Test
    public void currentCycleWrapsPastMidnight() {
        FlowApplication app = (FlowApplication) RuntimeEnvironment.getApplication();
        CycleProvider cycles = app.getCycleProvider();
        String[][] cases = {{"05:59", "Night"}, {"23:00", "Night"}, {"00:00", "Night"}, {"06:00", "Morning"},
            {"11:59", "Morning"}, {"12:00", "Afternoon"}, {"16:59", "Afternoon"}, {"22:59", "Evening"}};
        for (String[] c : cases) {
            assertEquals(c[0], c[1], cycles.getCurrentCycle(LocalTime.parse(c[0])).getName());
        }
        Cycle night = cycles.getCurrentCycle(new LocalTime(2, 0));
        assertEquals("Morning", cycles.getNextCycle(night).getName());

        // A single cycle lasts the whole day and follows itself.
        FlowDatabase db = app.getFlowDatabase();
        for (Cycle c : db.getCycles()) {
            if (!c.getName().equals("Evening")) db.deleteCycle(c);
        }
        cycles.forceRefresh();
        Cycle evening = cycles.getCurrentCycle();
        assertEquals("Evening", evening.getName());
        assertSame(evening, cycles.getCurrentCycle(new LocalTime(12, 0)));
        assertSame(evening, cycles.getNextCycle(evening));
    }
}
