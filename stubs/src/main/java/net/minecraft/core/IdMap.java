// Stand-in for Minecraft 1.20.1's net.minecraft.core.IdMap (host not served by any registry).
package net.minecraft.core;

public interface IdMap<T> extends Iterable<T> {
    /** Id of the value, or -1 if it has none. */
    int getId(T value);

    /** The value with that id, or null. */
    T byId(int id);

    int size();
}
