// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.DiodeBlock (host not served by any registry).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** Repeaters and comparators; the host has none, the type exists for instanceof checks. */
public abstract class DiodeBlock extends HorizontalDirectionalBlock {
    protected DiodeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
