// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): annotation.ConflictAction (short name a.b_2),
// the conflict clause of inserts and updates.
package com.raizlabs.android.dbflow.a;

public enum b_2 {
    REPLACE
}
