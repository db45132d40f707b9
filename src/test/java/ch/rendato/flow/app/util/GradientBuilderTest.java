/*
 * Checks that GradientBuilder turns a Theme into a GradientDrawable whose colour stops follow the
 * theme: three stops from the five-argument constructor, two from the two-argument one.
 */
package ch.rendato.flow.app.util;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ch.rendato.flow.app.model.theme.Theme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * Runs under a plain Application rather than the app's own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GradientBuilderTest {

    @Test
    public void gradientHasTheMiddleStopOnlyWhenTheThemeHasOne() {
        GradientBuilder builder = new GradientBuilder();

        // The three colours must come back in the order given.
        GradientDrawable three = builder.buildGradientFromTheme(new Theme("Sunrise", Color.RED, Color.GREEN, Color.BLUE, false));
        assertArrayEquals(new int[]{Color.RED, Color.GREEN, Color.BLUE}, three.getColors());
        // The gradient runs from top right to bottom left.
        assertEquals(GradientDrawable.Orientation.TR_BL, three.getOrientation());

        // With no middle colour, only the two end stops are set.
        GradientDrawable two = builder.buildGradientFromTheme(new Theme("Shady", Color.RED, Color.BLUE));
        assertArrayEquals(new int[]{Color.RED, Color.BLUE}, two.getColors());
    }
}
