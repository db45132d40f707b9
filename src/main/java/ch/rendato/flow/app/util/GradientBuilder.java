/*
 * Builds a top-right to bottom-left gradient drawable from a theme's colors. It uses three stops
 * when the theme has a middle color and two otherwise, with square corners. Each call creates a
 * new drawable.
 */
package ch.rendato.flow.app.util;

import android.graphics.drawable.GradientDrawable;

import ch.rendato.flow.app.model.theme.Theme;

public class GradientBuilder {

    public GradientDrawable buildGradientFromTheme(Theme theme){
        GradientDrawable newDrawable;
        if (theme.hasMiddleColor()){
            newDrawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL,
                    new int[] { theme.getTopColor(), theme.getMiddleColor(), theme.getBottomColor() });
        }else {
            newDrawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL,
                    new int[] { theme.getTopColor(), theme.getBottomColor() });
        }
        newDrawable.setCornerRadius(0f);
        return newDrawable;
    }
}
