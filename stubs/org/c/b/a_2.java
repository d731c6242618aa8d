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

    /**
     * The id of the class, or else of its nearest superclass that has a serializer, so subclasses
     * (such as the skills of an inventory) are written by their base class's serializer.
     */
    final int idOf(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            final Integer id = ids.get(c);
            if (id != null) return id;
        }
        throw new IllegalArgumentException("No serializer registered for " + type.getName());
    }

    final f byId(int id) {
        if (id < 0 || id >= serializers.size()) {
            throw new IllegalStateException("Unknown type id " + id);
        }
        return serializers.get(id);
    }
}
