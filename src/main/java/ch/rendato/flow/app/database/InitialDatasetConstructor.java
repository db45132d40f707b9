/*
 * Seeds the database with four themes and four cycles, each cycle linked to one of those themes.
 * The themes are saved first, and each saved copy replaces the local variable, so the cycles saved
 * later refer to stored theme rows.
 */
package ch.rendato.flow.app.database;

import android.graphics.Color;

import ch.rendato.flow.app.model.cycle.Cycle;
import ch.rendato.flow.app.model.theme.Theme;

import org.joda.time.LocalTime;

public class InitialDatasetConstructor {

    /**
     * Creates the initial data for the app
     * @param db database
     */
    public static void createInitialData(FlowDatabase db){

        // create themes
        Theme sunriseTheme = new Theme("Sunrise", Color.parseColor("#DE8801"), Color.parseColor("#9B2301"), Color.parseColor("#490401"), false);
        // The copy returned by createTheme carries the id generated for the saved row. Without
        // this reassignment, the cycle below would be built with the unsaved theme object.
        sunriseTheme = db.createTheme(sunriseTheme);

        Theme brightBlueTheme = new Theme("Bright blue", Color.parseColor("#01E7CE"), Color.parseColor("#0198BC"), Color.parseColor("#003052"), false);
        brightBlueTheme = db.createTheme(brightBlueTheme);

        Theme shady = new Theme("Shady", Color.parseColor("#16222A"), Color.parseColor("#3A6073"));
        shady = db.createTheme(shady);

        Theme cherry = new Theme("Cherry", Color.parseColor("#EB3349"), Color.parseColor("#F45C43"));
        cherry = db.createTheme(cherry);

        // create cycles
        Cycle morningCycle = new Cycle("Morning", new LocalTime(6,0), sunriseTheme);
        // The returned cycle is discarded because nothing here refers to it again.
        db.createCycle(morningCycle);

        Cycle afternoonCycle = new Cycle("Afternoon", new LocalTime(12,0), brightBlueTheme);
        db.createCycle(afternoonCycle);

        Cycle eveningCycle = new Cycle("Evening", new LocalTime(17,0), cherry);
        db.createCycle(eveningCycle);

        Cycle nightCycle = new Cycle("Night", new LocalTime(23, 0), shady);
        db.createCycle(nightCycle);
    }
}
