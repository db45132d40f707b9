/*
 * Checks the Bulbs tab against the bridge FlowSteps sets up: the list's rows, tapping a row to
 * switch a light, dragging controls to change brightness, colour temperature, saturation and hue,
 * the toolbar action that switches all lights off, and rebinding a view holder. The Before method
 * opens the tab with the real tab button and idles, so rows exist before a test reads them, and
 * FlowSteps.reset runs after each test. A second test shows that a change made through another
 * bridge object reaches the list only after a later refresh. From the assertions, Hall is light 1,
 * Kitchen 2, Living room 3, Desk 4 and Bedroom 5.
 */
package ch.rendato.flow.app.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import ch.rendato.flow.app.FlowSteps;
import ch.rendato.flow.app.R;
import ch.rendato.flow.app.activities.MainActivity;
import ch.rendato.flow.app.adapters.BulbsAdapter;

import com.philips.lighting.hue.listener.PHLightListener;
import com.philips.lighting.model.PHBridge;
import com.philips.lighting.model.PHBridgeResource;
import com.philips.lighting.model.PHHueError;
import com.philips.lighting.model.PHLight;
import com.philips.lighting.model.PHLightState;
import com.philips.lighting.model.SimulatedBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static ch.rendato.flow.app.FlowSteps.app;
import static ch.rendato.flow.app.FlowSteps.idle;
import static ch.rendato.flow.app.FlowSteps.light;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** J8: the Bulbs tab lists the bridge's lights and edits them. */
@RunWith(RobolectricTestRunner.class)
public class BulbsFragmentTest {

    private MainActivity mActivity;

    @Before
    public void openBulbsTab() {
        mActivity = FlowSteps.main();
        mActivity.findViewById(R.id.a_main_tab_two).performClick();
        idle(500);
    }

    @After
    public void tearDown() {
        FlowSteps.reset();
    }

    private List<View> rows() {
        // Only the attached child views are returned, so row cannot find a light that is scrolled
        // out of view.
        RecyclerView list = (RecyclerView) mActivity.findViewById(R.id.f_bulbs_recycler);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private View row(String name) {
        // Throws rather than returning null, so a missing row fails with its name.
        for (View row : rows()) if (text(row, R.id.i_bulb_title).equals(name)) return row;
        throw new AssertionError("no row " + name);
    }

    private String subtitle(String name) {
        return text(row(name), R.id.i_bulb_subtitle);
    }

    /** Touches a row's control and drags the floating bar by dy pixels (up is negative). */
    private void drag(String name, int controlId, float dy) {
        View control = row(name).findViewById(controlId);
        // Down is at y 5, and move and up land at 5 + dy; a dy of ±1000 drives a value to the end
        // of its range, as the checks for 254 and 153 show.
        control.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(100);
        control.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 5 + dy, 0));
        control.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5 + dy, 0));
        idle(500);
    }

    @Test
    public void listsAndEditsTheBridgesLights() {
        List<String> titles = new ArrayList<>();
        for (View row : rows()) titles.add(text(row, R.id.i_bulb_title));
        // Sorted by name; the unreachable porch light is left out.
        assertEquals(Arrays.asList("Bedroom", "Desk", "Hall", "Kitchen", "Living room"), titles);

        // The subtitle shows the light's on state.
        assertEquals("Turned off", subtitle("Hall"));
        // Another list of lights, as the scene editor builds one, leaves this list's clicks alone.
        new BulbsAdapter(mActivity, true, null, app().getFlowPreferences());
        // The Hall click still switches light 1 on after the second adapter was built.
        row("Hall").performClick();
        idle(500);
        assertEquals(Boolean.TRUE, light("1").isOn());
        assertEquals("Turned on", subtitle("Hall"));

        // Dragging up pins brightness at its top value, 254; dragging down pins colour temperature
        // at 153 and saturation at 0.
        drag("Kitchen", R.id.i_bulb_brightness, -1000);
        assertEquals(254, (int) light("2").getBrightness());
        drag("Desk", R.id.i_bulb_temperature, 1000);
        assertEquals(153, (int) light("4").getCt());
        drag("Living room", R.id.i_bulb_saturation, 1000);
        assertEquals(0, (int) light("3").getSaturation());
        drag("Living room", R.id.i_bulb_color, -1000);
        // The hue must be within 200 of 182 * 70 = 12740, and the light is put into hue/saturation
        // mode.
        assertEquals(182 * 70, light("3").getHue(), 200);
        assertEquals(PHLight.PHLightColorMode.COLORMODE_HUE_SATURATION, light("3").getColorMode());
        drag("Bedroom", R.id.i_bulb_color, -1000);
        // For Bedroom the colour drag puts the light into XY mode, and x moves away from 0.5.
        assertEquals(PHLight.PHLightColorMode.COLORMODE_XY, light("5").getColorMode());
        assertNotEquals(0.5f, light("5").getX(), 0.01f);

        // The toolbar's second icon switches all five lights off, and every row then reads "Turned
        // off".
        mActivity.findViewById(R.id.toolbar_action_icon_two).performClick();
        idle(500);
        for (String id : new String[]{"1", "2", "3", "4", "5"}) assertEquals(Boolean.FALSE, light(id).isOn());
        for (String name : titles) assertEquals("Turned off", subtitle(name));

        // A row recycled from a light that is off lets the temperature light it shows next be dimmed.
        row("Desk").performClick();
        idle(500);
        // Desk has been switched on again; a fresh holder is bound first to Kitchen, which is off,
        // then to Desk, so binding must enable the brightness control again.
        RecyclerView list = (RecyclerView) mActivity.findViewById(R.id.f_bulbs_recycler);
        RecyclerView.ViewHolder recycled = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(recycled, titles.indexOf("Kitchen"));
        list.getAdapter().bindViewHolder(recycled, titles.indexOf("Desk"));
        assertTrue(recycled.itemView.findViewById(R.id.i_bulb_brightness).isEnabled());
    }

    @Test
    public void aChangeMadeElsewhereReachesTheListWithTheNextHeartbeat() {
        assertEquals("Turned on", subtitle("Kitchen"));
        // newBridge gives a second bridge object on the same SimulatedBridge; its update switches
        // Kitchen, light 2, off outside the list.
        PHBridge otherApp = SimulatedBridge.getInstance().newBridge();
        PHLightState off = new PHLightState();
        off.setOn(false);
        // The listener's callbacks are empty, so the result of the update is not checked.
        otherApp.updateLightState(otherApp.getResourceCache().getLights().get("2"), off, new PHLightListener() {
            public void onSuccess() { }
            public void onError(int code, String message) { }
            public void onStateUpdate(Map<String, String> success, List<PHHueError> errors) { }
            public void onReceivingLightDetails(PHLight light) { }
            public void onReceivingLights(List<PHBridgeResource> lights) { }
            public void onSearchComplete() { }
        });
        // One second later the row still says on; only after a further 30 seconds does it say off.
        idle(1000);
        assertEquals("Turned on", subtitle("Kitchen"));
        idle(30000);
        assertEquals("Turned off", subtitle("Kitchen"));
    }
}
