// Stand-in for Minecraft 1.20.1's net.minecraft.network.syncher.EntityDataSerializer (host not served by any registry).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    /** Glue: an independent copy of a value (values here are immutable, so the value itself). */
    default T copy(T value) { return value; }
}
