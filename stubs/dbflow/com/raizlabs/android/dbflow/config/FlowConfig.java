// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow), a library no registry serves here:
// FlowConfig, the settings handed to FlowManager.init.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

public final class FlowConfig {
    final Context context;
    final boolean openDatabasesOnInit;

    FlowConfig(Builder builder) {
        this.context = builder.context.getApplicationContext() != null
                ? builder.context.getApplicationContext() : builder.context;
        this.openDatabasesOnInit = builder.openDatabasesOnInit;
    }

    /**
     * This builder takes only the context and openDatabasesOnInit; DBFlow's builder also accepts
     * database holders and per-database configs.
     */
    public static final class Builder {
        final Context context;
        boolean openDatabasesOnInit;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder openDatabasesOnInit(boolean openDatabasesOnInit) {
            this.openDatabasesOnInit = openDatabasesOnInit;
            return this;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
