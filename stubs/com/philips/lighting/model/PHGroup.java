// Stands in for the light bridge's SDK: a group of lights (used only as a type here).
package com.philips.lighting.model;

public class PHGroup {
}
