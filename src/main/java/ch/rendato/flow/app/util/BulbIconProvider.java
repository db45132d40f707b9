/*
 * Maps a light's model number to the drawable resource id of its bulb icon. The lookup table is
 * filled once in the constructor, and any model not in it falls back to a generic bulb drawable.
 */
package ch.rendato.flow.app.util;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.model.lights.BasicLight;

import java.util.HashMap;

public class BulbIconProvider {

    private HashMap<String, Integer> mModelMap;
    private static final int DEFAULT_LIGHT = R.drawable.ic_bulb;

    public BulbIconProvider(){
        mModelMap = new HashMap<>();

        // Several model numbers share one drawable. Keys are exact, case-sensitive strings, so a
        // model string that differs in case or whitespace misses and gets the default.
        mModelMap.put("LCT001", R.drawable.blb_white_and_color_e27_b22);
        mModelMap.put("LCT007", R.drawable.blb_white_and_color_e27_b22);
        mModelMap.put("LWB004", R.drawable.blb_white_and_color_e27_b22);
        mModelMap.put("LWB006", R.drawable.blb_white_and_color_e27_b22);
        mModelMap.put("LWB007", R.drawable.blb_white_and_color_e27_b22);

        mModelMap.put("LCT002", R.drawable.blb_br30);
        mModelMap.put("LCT003", R.drawable.blb_gu10_par16);
        mModelMap.put("LST001", R.drawable.blb_lightstrip);
        mModelMap.put("LST002", R.drawable.blb_lightstrip);
        mModelMap.put("LLC010", R.drawable.blb_iris);
        mModelMap.put("LLC006", R.drawable.blb_iris);
        mModelMap.put("LLC011", R.drawable.blb_bloom);
        mModelMap.put("LLC012", R.drawable.blb_bloom);
        mModelMap.put("LLC007", R.drawable.blb_bloom);
        mModelMap.put("LLC005", R.drawable.blb_bloom);
        mModelMap.put("LLC013", R.drawable.blb_storylight);
        mModelMap.put("LLC020", R.drawable.blb_go);
        mModelMap.put("LTW012", R.drawable.blb_white_e27_b22);
    }

    public int getIconResId(BasicLight light){
        // Returns DEFAULT_LIGHT when the model number is not in the table, including when it is
        // null, since no null key is ever put. light itself must not be null.
        return mModelMap.containsKey(light.getModelNumber()) ? mModelMap.get(light.getModelNumber()): DEFAULT_LIGHT;

    }
}
