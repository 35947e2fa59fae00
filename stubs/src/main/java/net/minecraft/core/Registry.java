// Stand-in for the game's Registry: entries by their "namespace:path" id.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

public class Registry<T> {
    private final Map<String, T> entries = new HashMap<>();

    public <V extends T> V register(String id, V value) {
        entries.put(id, value);
        return value;
    }

    public T get(String id) {
        return entries.get(id);
    }
}
