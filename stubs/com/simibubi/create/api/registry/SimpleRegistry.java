// Stand-in for Create's SimpleRegistry (com.simibubi.create.api.registry): values attached to keys.
package com.simibubi.create.api.registry;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public final class SimpleRegistry<K, V> {

    private final Map<K, V> entries = new HashMap<>();

    private SimpleRegistry() {
    }

    public static <K, V> SimpleRegistry<K, V> create() {
        return new SimpleRegistry<>();
    }

    /** Attaches {@code value} to {@code key}, replacing an earlier one (a new game registers again). */
    public void register(K key, V value) {
        entries.put(key, value);
    }

    @Nullable
    public V get(K key) {
        return entries.get(key);
    }
}
