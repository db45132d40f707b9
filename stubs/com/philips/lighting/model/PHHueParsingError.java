// Stands in for the light bridge's SDK: an error in a bridge answer (used only as a type here).
package com.philips.lighting.model;

public class PHHueParsingError {
}
