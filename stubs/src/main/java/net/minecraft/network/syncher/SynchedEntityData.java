// Stand-in for Minecraft 1.20.1's net.minecraft.network.syncher.SynchedEntityData (host not served by any registry).
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import net.minecraft.world.entity.Entity;

/**
 * Holds an entity's synced values keyed by id in ascending order, and defineId continues per-class
 * ids from the nearest superclass that has any, up to 254, as in Minecraft. Unlike Minecraft,
 * setting a changed value does not notify the entity; only assignValues calls m_7350_. The glue
 * packDirty returns an empty list rather than null when nothing changed, and DataValue carries no
 * network encoding because the serializers only copy.
 */
public class SynchedEntityData {
    /** Highest id handed out per class; a subclass continues from its nearest superclass with ids. */
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();

    private final Entity entity;
    private final TreeMap<Integer, Item<?>> items = new TreeMap<>();
    private boolean dirty;

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        int id;
        if (LAST_ID.containsKey(clazz)) {
            id = LAST_ID.get(clazz) + 1;
        } else {
            id = 0;
            for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (LAST_ID.containsKey(c)) { id = LAST_ID.get(c) + 1; break; }
            }
        }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        LAST_ID.put(clazz, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        int id = key.m_135015_();
        if (items.containsKey(id)) throw new IllegalArgumentException("Duplicate id value for " + id + " in " + entity);
        items.put(id, new Item<>(key, value));
    }

    @SuppressWarnings("unchecked")
    private <T> Item<T> item(EntityDataAccessor<T> key) {
        Item<?> item = items.get(key.m_135015_());
        if (item == null) throw new IllegalArgumentException("Unknown data id " + key.m_135015_() + " in " + entity);
        return (Item<T>) item;
    }

    public <T> T m_135370_(EntityDataAccessor<T> key) { return item(key).value; }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        Item<T> item = item(key);
        if (!Objects.equals(item.value, value)) {
            item.value = value;
            item.dirty = true;
            dirty = true;
        }
    }

    /** Glue: whether any value changed since the last packDirty. */
    public boolean isDirty() { return dirty; }

    /** Glue: the changed values, clearing their dirty marks. */
    public List<DataValue<?>> packDirty() {
        List<DataValue<?>> out = new ArrayList<>();
        for (Item<?> item : items.values()) {
            if (item.dirty) { item.dirty = false; out.add(item.pack()); }
        }
        dirty = false;
        return out;
    }

    /** Glue: every value. */
    public List<DataValue<?>> getAll() {
        List<DataValue<?>> out = new ArrayList<>();
        for (Item<?> item : items.values()) out.add(item.pack());
        return out;
    }

    public List<DataValue<?>> m_252804_() {
        List<DataValue<?>> out = null;
        for (Item<?> item : items.values()) {
            if (!Objects.equals(item.value, item.initial)) {
                if (out == null) out = new ArrayList<>();
                out.add(item.pack());
            }
        }
        return out;
    }

    /** Glue: apply values received from the other side (ids not defined here are ignored). */
    @SuppressWarnings("unchecked")
    public void assignValues(List<DataValue<?>> values) {
        for (DataValue<?> v : values) {
            Item<Object> item = (Item<Object>) items.get(v.id());
            if (item != null) {
                item.value = v.value();
                entity.m_7350_(item.key);
            }
        }
    }

    private static final class Item<T> {
        final EntityDataAccessor<T> key;
        final T initial;
        T value;
        boolean dirty;

        Item(EntityDataAccessor<T> key, T value) {
            this.key = key;
            this.initial = value;
            this.value = value;
        }

        DataValue<T> pack() {
            return new DataValue<>(key.m_135015_(), key.getSerializer(), key.getSerializer().copy(value));
        }
    }

    public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {}
}
