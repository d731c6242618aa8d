// Stand-in for the outside bit-serialization library org.c.b: the registry of serializers.
package org.c.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The serializers a stream knows, one per class. A class's type id is its registration index, so
 * reader and writer must register the same serializers in the same order.
 */
public class a_2 {
    private final List<f> serializers = new ArrayList<>();
    private final Map<Class<?>, Integer> ids = new HashMap<>();

    public void a(f serializer) {
        final Class<?> type = serializer.a().getClass();
        if (ids.containsKey(type)) {
            throw new IllegalArgumentException("A serializer for " + type.getName() + " is already registered");
        }
        ids.put(type, serializers.size());
        serializers.add(serializer);
    }

    final int idOf(Class<?> type) {
        final Integer id = ids.get(type);
        if (id == null) {
            throw new IllegalArgumentException("No serializer registered for " + type.getName());
        }
        return id;
    }

    final f byId(int id) {
        if (id < 0 || id >= serializers.size()) {
            throw new IllegalStateException("Unknown type id " + id);
        }
        return serializers.get(id);
    }
}
