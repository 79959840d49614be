// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.properties.BlockStateProperties (host not served by any registry).
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
    /** POWERED */
    public static final BooleanProperty f_61448_ = BooleanProperty.m_61465_("powered");
    /** POWER (redstone level 0..15) */
    public static final IntegerProperty f_61426_ = IntegerProperty.create("power", 0, 15);
    /** Glue: fluid LEVEL 0..15 (0 = source). */
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 0, 15);
    /** Glue: HORIZONTAL_FACING. */
    public static final DirectionProperty HORIZONTAL_FACING =
            DirectionProperty.create("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
}
