/*
 * Turns a light's state into an ARGB display color, with one overload per state type and a
 * BasicState overload that dispatches on the runtime type. Every state overload returns the
 * bulb_deactivated color resource when the light is off or unreachable. Hue/saturation states go
 * through HSV at full brightness, and XY states go through the Hue SDK's colorFromXY.
 * Color-temperature states use an approximate temperature-to-RGB curve, and on/off and dimmable
 * states use that same curve at a fixed CT of 400.
 */
package ch.rendato.flow.app.util;

import android.content.Context;
import android.graphics.Color;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.model.lights.states.BasicState;
import ch.rendato.flow.app.model.lights.states.CTState;
import ch.rendato.flow.app.model.lights.states.DimmableState;
import ch.rendato.flow.app.model.lights.states.HueSatState;
import ch.rendato.flow.app.model.lights.states.OnOffState;
import ch.rendato.flow.app.model.lights.states.XYState;

import com.philips.lighting.hue.sdk.utilities.PHUtilities;

public class ColorUtil {

    /**
     * Fixed ct fed to the curve for lights without color data; 1,000,000 / 400 / 100 gives
     * temperature 25, which the curve renders as rgb(255, 159, 0).
     */
    private final static int STANDARD_CT_VALUE = 400;

    public static int calculateColor(Context context, HueSatState state){
        if (state.isOn() && state.isReachable()){
            float hue = state.getHue();
            // A raw hue of 0 becomes 1 degree, and any other value is divided by 182 to give
            // degrees for HSVToColor. For example, 32760 becomes 180, and results above 360 are
            // capped just below.
            if (hue == 0){
                hue = 1.0f;
            }else {
                hue = hue / 182.0f;
            }
            if (hue > 360){
                hue = 360.0f;
            }

            float sat = state.getSat();
            if (sat == 0){
                sat = 0;
            }else {
                sat = sat * 0.003937008f;  //scale the 0..254 saturation to 0..1
            }

            float bri = 1.0f;  //just set a static brightness
            return Color.HSVToColor(new float[]{hue, sat, bri});
        }else {
            return context.getResources().getColor(R.color.bulb_deactivated);
        }
    }

    /**
     * modelNumber goes straight to PHUtilities.colorFromXY; the BasicState dispatcher passes null
     * here.
     */
    public static int calculateColor(Context context, XYState state, String modelNumber){
        return state.isOn() && state.isReachable() ?
                PHUtilities.colorFromXY(new float[] {state.getX(), state.getY()}, modelNumber) :
                context.getResources().getColor(R.color.bulb_deactivated);
    }

    public static int calculateColor(Context context, CTState state){
        return state.isOn() && state.isReachable()  ?
                calulateColorFromCTValue(state.getCt()) : context.getResources().getColor(R.color.bulb_deactivated);
    }

    /**
     * ct is turned into a temperature by integer division, 1,000,000 / ct / 100, so ct 400 gives
     * 25. Each channel then comes from a piecewise curve and is kept within 0..255. A ct of 0
     * makes the division throw ArithmeticException.
     */
    private static int calulateColorFromCTValue(int ct){
        int temperature = (1000000 / ct) / 100;
        int r, g, b;
        //  Rough approximations of the RGB values.
        if (temperature <= 66){
            // Red is full up to temperature 66; above that it decays with a power curve, so
            // temperature 100 gives about 329.7 * 40^-0.133, which is 201.
            r = 255;
        } else {
            double tmp = temperature - 60;
            tmp = 329.698727446 * (Math.pow(tmp, -0.1332047592));
            r = (int) tmp;
            if (r < 0){
                r = 0;
            } else if (r > 255){
                r = 255;
            }
        }

        // For temperature 25, green is (int)(99.47 * ln 25 - 161.12), which is 159. When ct
        // exceeds 10,000 the temperature is 0, log gives negative infinity, and the clamp below
        // turns the result into 0.
        if (temperature < 66){
            g = temperature;
            g = (int) (99.4708025861 * Math.log(g) - 161.1195681661);
        } else {
            double tmp = temperature - 60;
            tmp = 288.1221695283 * (Math.pow(tmp, -0.0755148492));
            g = (int) tmp;
        }
        if (g < 0){
            g = 0;
        } else if (g > 255){
            g = 255;
        }

        // Blue is 0 at temperature 19 or below and full at 66 or above. For temperature 25 the log
        // term is about -200, so it is clamped to 0.
        if (temperature >= 66){
            b = 255;
        } else if (temperature <= 19){
            b = 0;
        } else {
            double tmp = temperature - 10;
            tmp = 38.5177312231 * Math.log(tmp) - 305.0447927307;
            b = (int) tmp;
            if (b < 0){
                b = 0;
            } else if (b > 255){
                b = 255;
            }
        }
        return Color.rgb(r, g, b);
    }

    public static int calculateColor(Context context, OnOffState state){
        return state.isOn() && state.isReachable()  ?
                calulateColorFromCTValue(STANDARD_CT_VALUE) : context.getResources().getColor(R.color.bulb_deactivated);
    }

    public static int calculateColor(Context context, DimmableState state){
        return state.isOn() && state.isReachable()  ?
                calulateColorFromCTValue(STANDARD_CT_VALUE) : context.getResources().getColor(R.color.bulb_deactivated);
    }

    /**
     * Tests run in the order shown, so an object matching several types takes the first branch. XY
     * states are colored without a model number, and any other state, null included, gets cyan.
     */
    public static int calculateColor(Context context, BasicState state){
        if (state instanceof HueSatState){
            return calculateColor(context, (HueSatState) state);
        } else if (state instanceof XYState){
            return calculateColor(context, (XYState) state, null);
        } else if (state instanceof CTState){
            return calculateColor(context, (CTState) state);
        } else if (state instanceof DimmableState){
            return calculateColor(context, (DimmableState) state);
        } else if (state instanceof OnOffState){
            return calculateColor(context, (OnOffState) state);
        } else {
            return calculateColor();
        }
    }

    public static int calculateColor(){
        return Color.CYAN;
    }

    /**
     * Keeps only the hue of color and forces saturation and value to 1, so a dim reddish grey
     * comes back as pure red. HSVToColor with a float array returns an opaque color, so the
     * input's alpha is dropped.
     */
    public static int calculateFullSatColorForDisplay(int color){
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = 1.0f;
        hsv[2] = 1.0f;
        return Color.HSVToColor(hsv);
    }
}
