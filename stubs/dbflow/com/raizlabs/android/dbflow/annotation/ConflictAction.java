// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): annotation.ConflictAction, the conflict
// clause of inserts and updates.
package com.raizlabs.android.dbflow.annotation;

public enum ConflictAction {
    REPLACE
}
