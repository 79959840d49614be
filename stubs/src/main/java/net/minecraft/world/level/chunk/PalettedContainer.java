// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.chunk.PalettedContainer (host not served by any registry).
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.IdMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

/**
 * A 16x16x16 (sections) cube of values stored as a palette plus packed indices, as chunk sections are saved:
 * {palette:[...], data:[L; ...]}; index = y*256 + z*16 + x, each long holds 64/bits whole entries.
 */
public class PalettedContainer<T> {
    private final List<T> palette;
    private final int[] indices;
    private final Strategy strategy;

    private PalettedContainer(List<T> palette, int[] indices, Strategy strategy) {
        this.palette = palette;
        this.indices = indices;
        this.strategy = strategy;
    }

    /** codecRW: reads a saved container; the element codec reads each palette entry. */
    public static <T> Codec<PalettedContainer<T>> m_238371_(IdMap<T> ids, Codec<T> elementCodec, Strategy strategy, T defaultValue) {
        return new Codec<>() {
            @Override
            public <O> DataResult<PalettedContainer<T>> parse(DynamicOps<O> ops, O input) {
                if (!(input instanceof CompoundTag tag)) return DataResult.error(() -> "Not a compound: " + input);
                return read(ops, tag, elementCodec, strategy);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static <T, O> DataResult<PalettedContainer<T>> read(DynamicOps<O> ops, CompoundTag tag, Codec<T> codec, Strategy strategy) {
        ListTag list = tag.m_128437_("palette", Tag.TAG_COMPOUND);
        if (list.isEmpty()) return DataResult.error(() -> "Empty palette");
        List<T> palette = new ArrayList<>();
        for (Tag entry : list) {
            DataResult<T> r = codec.parse(ops, (O) entry);
            if (r.result().isEmpty()) return DataResult.error(() -> "Bad palette entry " + entry + ": " + r.errorMessage().orElse(""));
            palette.add(r.result().get());
        }
        int size = strategy.size();
        int[] indices = new int[size];
        if (palette.size() > 1) {
            long[] data = tag.getLongArray("data");
            int bits = Math.max(strategy.minBits, 32 - Integer.numberOfLeadingZeros(palette.size() - 1));
            int perLong = 64 / bits;
            int needed = (size + perLong - 1) / perLong;
            if (data.length != needed) return DataResult.error(() -> "Data length " + data.length + ", expected " + needed);
            long mask = (1L << bits) - 1;
            for (int i = 0; i < size; i++) {
                int v = (int) ((data[i / perLong] >>> ((i % perLong) * bits)) & mask);
                if (v >= palette.size()) return DataResult.error(() -> "Index " + v + " outside palette");
                indices[i] = v;
            }
        }
        return DataResult.success(new PalettedContainer<>(palette, indices, strategy));
    }

    /** get(x, y, z) with local coordinates 0..15 */
    public T m_63087_(int x, int y, int z) {
        return palette.get(indices[strategy.index(x, y, z)]);
    }

    /** maybeHas: whether any palette entry matches. */
    public boolean m_63109_(Predicate<T> predicate) {
        for (T t : palette) if (predicate.test(t)) return true;
        return false;
    }

    /** How a container is laid out: the edge length as a power of two and the fewest bits per entry. */
    public abstract static class Strategy {
        /** SECTION_STATES: 16x16x16 block states, at least 4 bits per entry. */
        public static final Strategy f_188137_ = new Strategy(4, 4) { };

        final int sizeBits;
        final int minBits;

        protected Strategy(int sizeBits, int minBits) {
            this.sizeBits = sizeBits;
            this.minBits = minBits;
        }

        int size() {
            return 1 << (sizeBits * 3);
        }

        int index(int x, int y, int z) {
            int m = (1 << sizeBits) - 1;
            return (((y & m) << sizeBits | (z & m)) << sizeBits) | (x & m);
        }
    }
}
