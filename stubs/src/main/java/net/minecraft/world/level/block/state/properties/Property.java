// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.properties.Property (host not served by any registry).
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Every value in a fixed order (the first is the value of StateDefinition.any()). */
    public abstract List<T> getPossibleValues();

    /** Serialized text of a value, as written in block state NBT. */
    public abstract String getName(T value);

    public Optional<T> getValue(String text) {
        for (T v : getPossibleValues()) if (getName(v).equals(text)) return Optional.of(v);
        return Optional.empty();
    }

    @Override
    public String toString() {
        return name + getPossibleValues();
    }
}
