// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.FluidState (host not served by any registry).
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;

/** The fluid in a block: a fluid and the block's LEVEL (0 = source). */
public final class FluidState {
    public static final FluidState EMPTY = new FluidState(Fluid.EMPTY, 0);
    private static final FluidState[] WATER = new FluidState[16];

    private final Fluid fluid;
    private final int level;

    private FluidState(Fluid fluid, int level) {
        this.fluid = fluid;
        this.level = level;
    }

    /** Glue: the water state for a LiquidBlock LEVEL value. */
    public static synchronized FluidState water(int level) {
        if (WATER[level] == null) WATER[level] = new FluidState(Fluid.WATER, level);
        return WATER[level];
    }

    /** isEmpty */
    public boolean m_76178_() {
        return fluid == Fluid.EMPTY;
    }

    /** is(TagKey): the only fluid tag the host knows is water. */
    public boolean m_205070_(TagKey<Fluid> tag) {
        return FluidTags.f_13131_.equals(tag) && fluid == Fluid.WATER;
    }

    /** Glue (createLegacyBlock): the block that holds this fluid, air when empty. */
    public BlockState createLegacyBlock() {
        if (m_76178_()) return Blocks.AIR.m_49966_();
        return Blocks.WATER.m_49966_().m_61124_(LiquidBlock.LEVEL, level);
    }

    @Override
    public String toString() {
        return fluid + (m_76178_() ? "" : "[level=" + level + "]");
    }
}
