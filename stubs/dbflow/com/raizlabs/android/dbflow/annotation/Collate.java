// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow): annotation.Collate, a collation for a
// condition (Condition.collate).
package com.raizlabs.android.dbflow.annotation;

public enum Collate {
    NOCASE
}
