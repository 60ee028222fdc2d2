package com.example.myapplication.utils;

import java.util.HashMap;

/**
 * A form map that sends a missing value as an empty one (Retrofit's @FieldMap refuses null
 * values), so the server answers with its own message.
 */
public class MyHashMap<K, V> extends HashMap<K, V> {

    @SuppressWarnings("unchecked")
    @Override
    public V put(K key, V value) {
        return super.put(key, value == null ? (V) "" : value);
    }
}
