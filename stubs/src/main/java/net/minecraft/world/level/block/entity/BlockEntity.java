// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.BlockEntity (host not served by any registry).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** Extra data and logic attached to one block position; created by the level for EntityBlocks. */
public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    /** level (nullable until the level adopts the block entity) */
    protected Level f_58857_;
    /** worldPosition */
    protected final BlockPos f_58858_;
    private BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    /** setChanged: marks the chunk for saving; this host saves no chunks, so nothing follows from it. */
    public void m_6596_() {
    }

    /** getBlockPos */
    public BlockPos m_58899_() {
        return f_58858_;
    }

    /** getBlockState */
    public BlockState m_58900_() {
        return blockState;
    }

    /** getLevel */
    public Level m_58904_() {
        return f_58857_;
    }

    /** saveWithoutMetadata */
    public CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    /** load */
    public void m_142466_(CompoundTag tag) {
    }

    /** saveAdditional */
    protected void m_183515_(CompoundTag tag) {
    }

    /** getUpdatePacket: null = the block entity sends nothing to clients. */
    public Packet<ClientGamePacketListener> m_58483_() {
        return null;
    }

    /** getUpdateTag */
    public CompoundTag m_5995_() {
        return new CompoundTag();
    }

    /** Forge: render bounds, by default the block itself. */
    public AABB getRenderBoundingBox() {
        return new AABB(f_58858_);
    }

    /** Forge: a data packet from the server arrived on the client; loads its tag. */
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        CompoundTag tag = pkt.getTag();
        if (tag != null) m_142466_(tag);
    }

    // -- glue used by the level --

    /** setLevel */
    public void m_142339_(Level level) {
        this.f_58857_ = level;
    }

    /** The level keeps the cached state in step when the block's state changes but the block stays. */
    public void setBlockState(BlockState state) {
        this.blockState = state;
    }

    public BlockEntityType<?> getType() {
        return type;
    }
}
