package com.raizlabs.android.dbflow.config;

import br.com.callaria.model.base.AppDatabase;

/**
 * The app's database holder, which FlowManager.init loads by this name (the class DBFlow's
 * annotation processor would generate). It holds the app's one database, AppDatabase.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
    public GeneratedDatabaseHolder() {
        new AppDatabase(this);
    }
}
