// Stand-in for Minecraft 1.20.1's net.minecraft.core.IdMapper (host not served by any registry).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Identity-keyed value-to-id table; gaps below the highest id read as null and iteration skips
 * them.
 */
public class IdMapper<T> implements IdMap<T> {
    private final Map<T, Integer> ids = new IdentityHashMap<>();
    private final List<T> byId = new ArrayList<>();

    /** Gives the value the next free id. */
    public void add(T value) {
        addMapping(value, byId.size());
    }

    public void addMapping(T value, int id) {
        ids.put(value, id);
        while (byId.size() <= id) byId.add(null);
        byId.set(id, value);
    }

    @Override
    public int getId(T value) {
        Integer id = ids.get(value);
        return id == null ? -1 : id;
    }

    @Override
    public T byId(int id) {
        return id >= 0 && id < byId.size() ? byId.get(id) : null;
    }

    @Override
    public int size() {
        return ids.size();
    }

    @Override
    public Iterator<T> iterator() {
        return byId.stream().filter(Objects::nonNull).iterator();
    }
}
