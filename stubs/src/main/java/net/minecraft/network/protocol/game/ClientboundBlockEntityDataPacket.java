// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket (host not served by any registry).
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** A block entity's update tag for the client; the client applies it with BlockEntity.onDataPacket. */
public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    private final BlockPos pos;
    private final BlockEntityType<?> type;
    private final CompoundTag tag;

    private ClientboundBlockEntityDataPacket(BlockPos pos, BlockEntityType<?> type, CompoundTag tag) {
        this.pos = pos;
        this.type = type;
        this.tag = tag;
    }

    /** create: carries the block entity's getUpdateTag (a copy, as if it had crossed the wire). */
    public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity be) {
        CompoundTag t = be.m_5995_();
        return new ClientboundBlockEntityDataPacket(be.m_58899_(), be.getType(), t == null ? null : t.m_6426_());
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.handleBlockEntityData(this);
    }

    public BlockPos getPos() {
        return pos;
    }

    public BlockEntityType<?> getType() {
        return type;
    }

    /** The tag, or null. */
    public CompoundTag getTag() {
        return tag;
    }

    @Override
    public String toString() {
        return "ClientboundBlockEntityDataPacket{" + pos + " " + tag + "}";
    }
}
