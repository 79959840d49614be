// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.NbtOps (host not served by any registry).
package net.minecraft.nbt;

import com.mojang.serialization.DynamicOps;

/** The NBT format for codecs: the values a codec reads with these ops are {@link Tag}s. */
public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps f_128958_ = new NbtOps();

    protected NbtOps() {
    }

    @Override
    public String toString() {
        return "NBT";
    }
}
