// Stands in for the light bridge's SDK: a resource held by a bridge (used only as a type here).
package com.philips.lighting.model;

public class PHBridgeResource {
}
