// Stands in for the light bridge's SDK: keeps the registered SDK listeners; every event goes to all of them.
package com.philips.lighting.hue.sdk;

import java.util.ArrayList;
import java.util.List;

public class PHNotificationManager {
    private final List<PHSDKListener> mListeners = new ArrayList<>();

    PHNotificationManager() {
    }

    public void registerSDKListener(PHSDKListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * A copy, so a listener may register another one while an event is delivered.
     */
    List<PHSDKListener> getListeners() {
        return new ArrayList<>(mListeners);
    }

    void clear() {
        mListeners.clear();
    }
}
