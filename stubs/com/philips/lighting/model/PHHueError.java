// Stands in for the light bridge's SDK: an error reported for one attribute (used only as a type here).
package com.philips.lighting.model;

public class PHHueError {
}
