/*
 * Persistent state of a loading hatch: the launchpad it belongs to and the one rocket stack loaded
 * through it. Loading and unloading swap the stack and mirror it into the hatch block's LOADED
 * property. Saving and loading NBT round-trips both fields, and each is left out when absent.
 */
package com.alvenex.airtacticalarsenal.block.entity;

import com.alvenex.airtacticalarsenal.block.LoadingHatchBlock;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The hatch's state: its parent launchpad and the rocket loaded through it. */
public class LoadingHatchBlockEntity extends BlockEntity {
    @Nullable
    private BlockPos parentLauncher = null;
    /**
     * An empty stack means unloaded, and isLoaded tests only this.
     */
    private ItemStack rocket = ItemStack.f_41583_;

    public LoadingHatchBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.LOADING_HATCH.get(), pos, state);
    }

    @Nullable
    public BlockPos getParentLauncher() {
        return parentLauncher;
    }

    public void setParentLauncher(BlockPos pos) {
        // Stored as an immutable position, so a mutable position passed in cannot shift the link
        // afterwards.
        parentLauncher = pos.m_7949_();
        m_6596_();
    }

    public boolean isLoaded() {
        return !rocket.m_41619_();
    }

    public void loadRocket(ItemStack oneRocket) {
        // The stack is kept exactly as passed; it is not copied.
        rocket = oneRocket;
        setLoadedState(true);
    }

    public ItemStack unloadRocket() {
        ItemStack out = rocket;
        rocket = ItemStack.f_41583_;
        setLoadedState(false);
        return out;
    }

    /** The hatch's LOADED block state follows its rocket. */
    private void setLoadedState(boolean loaded) {
        m_6596_();
        // Skips the block update when the block entity has no level yet, or when the block at its
        // position is no longer a hatch, since only the hatch block has LOADED.
        if (f_58857_ != null && f_58857_.m_8055_(f_58858_).m_60734_() instanceof LoadingHatchBlock) {
            f_58857_.m_7731_(f_58858_, f_58857_.m_8055_(f_58858_).m_61124_(LoadingHatchBlock.LOADED, loaded), 3);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        int[] p = tag.m_128465_("ParentLauncher");
        // A missing key reads as an empty array, so no parent is restored and the link stays null.
        parentLauncher = p.length == 3 ? new BlockPos(p[0], p[1], p[2]) : null;
        rocket = tag.m_128441_("Rocket") ? ItemStack.m_41712_(tag.m_128469_("Rocket")) : ItemStack.f_41583_;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (parentLauncher != null) tag.m_128385_("ParentLauncher",
                new int[]{parentLauncher.m_123341_(), parentLauncher.m_123342_(), parentLauncher.m_123343_()});
        if (!rocket.m_41619_()) tag.m_128365_("Rocket", rocket.m_41739_(new CompoundTag()));
    }
}
