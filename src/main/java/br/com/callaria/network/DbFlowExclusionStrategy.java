package br.com.callaria.network;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Skips a field only when f.getDeclaredClass() equals ModelAdapter.class exactly. Subclasses do not match, and no whole
 * class is ever skipped.
 */
public class DbFlowExclusionStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getDeclaredClass().equals(ModelAdapter.class);
    }

    @Override
    public boolean shouldSkipClass(Class<?> c) {
        return false;
    }
}
