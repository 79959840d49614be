// Stand-in for Minecraft 1.20.1's net.minecraft.network.FriendlyByteBuf (host not served by any registry).
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

/** Game-data reads and writes over a netty buffer (MC extends ByteBuf; this wraps one). */
public class FriendlyByteBuf {
    private static final int MAX_STRING = 32767;

    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public static FriendlyByteBuf create() {
        return new FriendlyByteBuf(Unpooled.buffer());
    }

    // ---- VarInt ----

    public int m_130242_() {
        int value = 0;
        for (int i = 0; ; i++) {
            if (i >= 5) throw new IllegalStateException("VarInt too big");
            byte b = source.readByte();
            value |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) return value;
        }
    }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    // ---- strings, ids, enums, positions ----

    public String m_130136_(int maxLength) {
        int maxBytes = maxLength * 3;
        int len = m_130242_();
        // These checks throw IllegalStateException where Minecraft throws netty's
        // DecoderException.
        if (len > maxBytes) throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + len + " > " + maxBytes + ")");
        if (len < 0) throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
        if (len > source.readableBytes()) throw new IllegalStateException("Not enough bytes for a string of " + len + " bytes");
        byte[] bytes = new byte[len];
        source.readBytes(bytes);
        String s = new String(bytes, StandardCharsets.UTF_8);
        if (s.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    public FriendlyByteBuf m_130072_(String s, int maxLength) {
        // Minecraft throws netty's EncoderException for these length checks, not
        // IllegalArgumentException.
        if (s.length() > maxLength) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > maxLength * 3) throw new IllegalArgumentException("String too big (was " + bytes.length + " bytes encoded, max " + maxLength * 3 + ")");
        m_130130_(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public ResourceLocation m_130281_() {
        return new ResourceLocation(m_130136_(MAX_STRING));
    }

    public FriendlyByteBuf m_130085_(ResourceLocation id) {
        return m_130072_(id.toString(), MAX_STRING);
    }

    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        int i = m_130242_();
        T[] values = type.getEnumConstants();
        // Minecraft checks no range here, so a bad ordinal ends in an
        // ArrayIndexOutOfBoundsException instead.
        if (i < 0 || i >= values.length) throw new IllegalStateException("Bad ordinal " + i + " for " + type.getSimpleName());
        return values[i];
    }

    public FriendlyByteBuf m_130068_(Enum<?> value) {
        return m_130130_(value.ordinal());
    }

    public BlockPos m_130135_() {
        return BlockPos.of(source.readLong());
    }

    public FriendlyByteBuf m_130064_(BlockPos pos) {
        source.writeLong(pos.m_121878_());
        return this;
    }

    // ---- NBT (own binary form: type byte, then the payload) ----

    public FriendlyByteBuf writeNbt(CompoundTag tag) {
        // Only the leading type byte matches Minecraft, which then writes standard NBT: an empty
        // root name, strings with 2-byte lengths and 4-byte list and array sizes; here lengths are
        // VarInts and strings are plain UTF-8.
        if (tag == null) {
            source.writeByte(Tag.TAG_END);
        } else {
            source.writeByte(Tag.TAG_COMPOUND);
            writePayload(tag);
        }
        return this;
    }

    private void writePayload(Tag tag) {
        if (tag instanceof ByteTag t) source.writeByte(t.getAsByte());
        else if (tag instanceof IntTag t) source.writeInt(t.getAsInt());
        else if (tag instanceof LongTag t) source.writeLong(t.getAsLong());
        else if (tag instanceof FloatTag t) source.writeFloat(t.getAsFloat());
        else if (tag instanceof DoubleTag t) source.writeDouble(t.getAsDouble());
        else if (tag instanceof StringTag t) m_130072_(t.getAsString(), MAX_STRING);
        else if (tag instanceof IntArrayTag t) {
            m_130130_(t.getAsIntArray().length);
            for (int v : t.getAsIntArray()) source.writeInt(v);
        } else if (tag instanceof LongArrayTag t) {
            m_130130_(t.getAsLongArray().length);
            for (long v : t.getAsLongArray()) source.writeLong(v);
        } else if (tag instanceof ListTag t) {
            source.writeByte(t.getElementType());
            m_130130_(t.size());
            for (Tag e : t) writePayload(e);
        } else if (tag instanceof CompoundTag t) {
            for (String key : t.m_128431_()) {
                Tag e = t.get(key);
                source.writeByte(e.getId());
                m_130072_(key, MAX_STRING);
                writePayload(e);
            }
            source.writeByte(Tag.TAG_END);
        } else {
            // Tag types without a branch above, such as a short or a byte array, throw here;
            // Minecraft writes every type.
            throw new IllegalArgumentException("Cannot write tag type " + tag.getId());
        }
    }

    // ---- plain ByteBuf reads and writes ----

    public boolean readBoolean() { return source.readBoolean(); }

    public byte readByte() { return source.readByte(); }

    public int readInt() { return source.readInt(); }

    public long readLong() { return source.readLong(); }

    public float readFloat() { return source.readFloat(); }

    public double readDouble() { return source.readDouble(); }

    public FriendlyByteBuf readBytes(byte[] dst) {
        source.readBytes(dst);
        return this;
    }

    public FriendlyByteBuf writeBoolean(boolean v) {
        source.writeBoolean(v);
        return this;
    }

    public FriendlyByteBuf writeByte(int v) {
        source.writeByte(v);
        return this;
    }

    public FriendlyByteBuf writeInt(int v) {
        source.writeInt(v);
        return this;
    }

    public FriendlyByteBuf writeLong(long v) {
        source.writeLong(v);
        return this;
    }

    public FriendlyByteBuf writeFloat(float v) {
        source.writeFloat(v);
        return this;
    }

    public FriendlyByteBuf writeDouble(double v) {
        source.writeDouble(v);
        return this;
    }

    public FriendlyByteBuf writeBytes(byte[] src) {
        source.writeBytes(src);
        return this;
    }

    public int readableBytes() {
        return source.readableBytes();
    }
}
