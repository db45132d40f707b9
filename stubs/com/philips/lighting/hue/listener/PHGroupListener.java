// Stands in for the light bridge's SDK: the answer to a group state update.
package com.philips.lighting.hue.listener;

import com.philips.lighting.model.PHBridgeResource;
import com.philips.lighting.model.PHGroup;
import com.philips.lighting.model.PHHueError;

import java.util.List;
import java.util.Map;

public interface PHGroupListener {

    void onCreated(PHGroup group);

    void onReceivingGroupDetails(PHGroup group);

    void onReceivingAllGroups(List<PHBridgeResource> groups);

    void onSuccess();

    void onError(int code, String message);

    void onStateUpdate(Map<String, String> successAttributes, List<PHHueError> errorAttributes);
}
