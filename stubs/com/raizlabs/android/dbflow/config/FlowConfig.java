// Stands in for DBFlow 3.x (library): the configuration handed to FlowManager.init. It only
// carries the application context.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

public class FlowConfig {

    private final Context mContext;

    private FlowConfig(Context context) {
        mContext = context;
    }

    Context getContext() {
        return mContext;
    }

    public static class Builder {

        private final Context mContext;

        public Builder(Context context) {
            mContext = context.getApplicationContext();
        }

        public FlowConfig build() {
            return new FlowConfig(mContext);
        }
    }
}
