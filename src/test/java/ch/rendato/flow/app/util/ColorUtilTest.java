package ch.rendato.flow.app.util;

import android.content.Context;
import android.graphics.Color;

import com.philips.lighting.hue.sdk.utilities.PHUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.model.lights.states.BasicState;
import ch.rendato.flow.app.model.lights.states.XYState;

import static org.junit.Assert.assertEquals;

/** The colour a picked colour becomes on a colour light in XY mode (J8), and what the bulb list then shows. */
@RunWith(RobolectricTestRunner.class)
public class ColorUtilTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void pickedColoursComeBackFromXY() {
        assertXY(0.6750f, 0.3220f, Color.RED, "LCT001");
        assertXY(0.3227f, 0.3290f, Color.WHITE, "LCT001");
        assertXY(0.6112f, 0.3750f, Color.rgb(255, 128, 0), "unknown");

        // Outside the lamp's gamut the colour is the nearest one the lamp can show, still red.
        assertEquals(Color.RED, shown(PHUtilities.calculateXY(Color.RED, "unknown"), "unknown"));
        assertEquals(Color.rgb(255, 128, 0), shown(PHUtilities.calculateXY(Color.rgb(255, 128, 0), "unknown"), "unknown"));

        XYState off = new XYState(false, true, 254, 0.6750f, 0.3220f);
        assertEquals(mContext.getResources().getColor(R.color.bulb_deactivated), ColorUtil.calculateColor(mContext, off, "LCT001"));
        // Passed as a plain state, an XY state still shows its XY colour.
        XYState red = new XYState(true, true, 254, 0.6750f, 0.3220f);
        assertEquals(ColorUtil.calculateColor(mContext, red, null), ColorUtil.calculateColor(mContext, (BasicState) red));
    }

    private void assertXY(float x, float y, int color, String model) {
        float[] xy = PHUtilities.calculateXY(color, model);
        assertEquals(x, xy[0], 0.001f);
        assertEquals(y, xy[1], 0.001f);
    }

    private int shown(float[] xy, String model) {
        return ColorUtil.calculateColor(mContext, new XYState(true, true, 254, xy[0], xy[1]), model);
    }
}
