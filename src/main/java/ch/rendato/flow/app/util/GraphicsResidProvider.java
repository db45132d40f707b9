/*
 * Chooses one of four logo drawables from two inputs: whether the licence controller reports a pro
 * version, and whether the bright or dark variant is wanted.
 */
package ch.rendato.flow.app.util;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.licencebackend.LicenceController;
import ch.rendato.flow.app.prefs.FlowPreferences;

public class GraphicsResidProvider {

    /**
     * Selects the logo variant; any value other than BRIGHT, null included, yields the dark
     * drawable.
     */
    public enum ColorType {DARK, BRIGHT}

    public static int getThemeSensitiveLogo(LicenceController licenceController, FlowPreferences prefs, ColorType colorType){

        if (licenceController.isProVersion()){
            return colorType == ColorType.BRIGHT ?
                    R.drawable.huevibes_logo_bright_pro : R.drawable.huevibes_logo_dark_pro;
        } else {
            return colorType == ColorType.BRIGHT ?
                    R.drawable.huevibes_logo_bright_free : R.drawable.huevibes_logo_dark_free;
        }
    }
}
