// Stands in for the light bridge's SDK: colour conversion between RGB and CIE xy, clamped to the
// colour gamut of the light's model (wide-gamut D65 matrices, sRGB gamma).
package com.philips.lighting.hue.sdk.utilities;

public class PHUtilities {

    private static final float[][] GAMUT_A = {{0.704f, 0.296f}, {0.2151f, 0.7106f}, {0.138f, 0.08f}};
    private static final float[][] GAMUT_B = {{0.675f, 0.322f}, {0.4091f, 0.518f}, {0.167f, 0.04f}};
    private static final float[][] GAMUT_C = {{0.692f, 0.308f}, {0.17f, 0.7f}, {0.153f, 0.048f}};
    private static final float[][] GAMUT_DEFAULT = {{1.0f, 0.0f}, {0.0f, 1.0f}, {0.0f, 0.0f}};

    /** xy of RGB white; also given for black, which has no chromaticity. */
    private static final float[] WHITE = {0.3227f, 0.329f};

    /**
     * The xy of an RGB colour (alpha ignored), moved onto the model's gamut if outside it.
     */
    public static float[] calculateXY(int color, String model) {
        double r = toLinear(((color >> 16) & 0xFF) / 255.0);
        double g = toLinear(((color >> 8) & 0xFF) / 255.0);
        double b = toLinear((color & 0xFF) / 255.0);

        double x = r * 0.664511 + g * 0.154324 + b * 0.162028;
        double y = r * 0.283881 + g * 0.668433 + b * 0.047685;
        double z = r * 0.000088 + g * 0.072310 + b * 0.986039;
        double sum = x + y + z;
        if (sum == 0) {
            return clampToGamut(WHITE[0], WHITE[1], model);
        }
        return clampToGamut((float) (x / sum), (float) (y / sum), model);
    }

    /**
     * The opaque, full-brightness RGB colour of an xy point (moved onto the model's gamut first).
     */
    public static int colorFromXY(float[] xy, String model) {
        float[] p = clampToGamut(xy[0], xy[1], model);
        // X, Y, Z scaled by y (Y = y instead of 1): the same colour after normalising, and no
        // division by y.
        double x = p[0];
        double y = p[1];
        double z = 1.0 - x - y;

        double[] rgb = {
            x * 1.656492 - y * 0.354851 - z * 0.255038,
            -x * 0.707196 + y * 1.655397 + z * 0.036152,
            x * 0.051713 - y * 0.121364 + z * 1.011530
        };

        double max = Math.max(rgb[0], Math.max(rgb[1], rgb[2]));
        if (max <= 0) {
            return 0xFFFFFFFF;
        }
        int[] channels = new int[3];
        for (int i = 0; i < 3; i++) {
            double v = Math.max(rgb[i] / max, 0.0);
            v = v <= 0.0031308 ? 12.92 * v : 1.055 * Math.pow(v, 1.0 / 2.4) - 0.055;
            v = Math.min(Math.max(v, 0.0), 1.0);
            channels[i] = (int) Math.round(v * 255.0);
        }
        return 0xFF000000 | (channels[0] << 16) | (channels[1] << 8) | channels[2];
    }

    private static double toLinear(double v) {
        return v > 0.04045 ? Math.pow((v + 0.055) / 1.055, 2.4) : v / 12.92;
    }

    private static float[][] gamutFor(String model) {
        if (model == null) {
            return GAMUT_DEFAULT;
        }
        switch (model) {
            case "LCT001":
            case "LCT002":
            case "LCT003":
            case "LCT007":
            case "LLM001":
                return GAMUT_B;
            case "LLC005":
            case "LLC006":
            case "LLC007":
            case "LLC010":
            case "LLC011":
            case "LLC012":
            case "LLC013":
            case "LLC014":
            case "LST001":
                return GAMUT_A;
            case "LLC020":
            case "LST002":
                return GAMUT_C;
            default:
                return GAMUT_DEFAULT;
        }
    }

    /**
     * The point itself if inside the gamut triangle, else the closest point on its edges.
     */
    private static float[] clampToGamut(float x, float y, String model) {
        float[][] t = gamutFor(model);
        float[] red = t[0];
        float[] green = t[1];
        float[] blue = t[2];

        if (isInside(x, y, red, green, blue)) {
            return new float[] {x, y};
        }

        float[] best = null;
        float bestDistance = Float.MAX_VALUE;
        for (float[][] edge : new float[][][] {{red, green}, {green, blue}, {blue, red}}) {
            float[] p = closestOnSegment(x, y, edge[0], edge[1]);
            float dx = x - p[0];
            float dy = y - p[1];
            float distance = dx * dx + dy * dy;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = p;
            }
        }
        return best;
    }

    private static boolean isInside(float x, float y, float[] a, float[] b, float[] c) {
        float d1 = cross(x, y, a, b);
        float d2 = cross(x, y, b, c);
        float d3 = cross(x, y, c, a);
        boolean hasNegative = d1 < 0 || d2 < 0 || d3 < 0;
        boolean hasPositive = d1 > 0 || d2 > 0 || d3 > 0;
        return !(hasNegative && hasPositive);
    }

    private static float cross(float x, float y, float[] a, float[] b) {
        return (b[0] - a[0]) * (y - a[1]) - (b[1] - a[1]) * (x - a[0]);
    }

    private static float[] closestOnSegment(float x, float y, float[] a, float[] b) {
        float abx = b[0] - a[0];
        float aby = b[1] - a[1];
        float t = ((x - a[0]) * abx + (y - a[1]) * aby) / (abx * abx + aby * aby);
        t = Math.max(0.0f, Math.min(1.0f, t));
        return new float[] {a[0] + t * abx, a[1] + t * aby};
    }
}
