// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.ChunkPos (host not served by any registry).
package net.minecraft.world.level;

public class ChunkPos {
    public final int f_45578_; // x
    public final int f_45579_; // z

    public ChunkPos(int x, int z) {
        this.f_45578_ = x;
        this.f_45579_ = z;
    }

    /** x in the low 32 bits, z in the high 32 bits. */
    public static long m_45589_(int x, int z) {
        return x & 0xFFFFFFFFL | (z & 0xFFFFFFFFL) << 32;
    }

    public static int m_45592_(long packed) {
        return (int) packed;
    }

    public static int m_45602_(long packed) {
        return (int) (packed >>> 32);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof ChunkPos c && c.f_45578_ == f_45578_ && c.f_45579_ == f_45579_;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(m_45589_(f_45578_, f_45579_));
    }

    @Override
    public String toString() {
        return "[" + f_45578_ + ", " + f_45579_ + "]";
    }
}
