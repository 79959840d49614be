// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.Heightmap (host not served by any registry).
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

/** Column heights: the level answers them by scanning its blocks (see Level.m_6924_). */
public class Heightmap {
    public enum Types {
        /** Every non-air block counts. */
        WORLD_SURFACE(s -> !s.m_60795_()),
        /** Blocks with collision, and fluids. */
        MOTION_BLOCKING(s -> s.m_60734_().hasCollision() || !s.m_60819_().m_76178_());

        private final Predicate<BlockState> opaque;

        Types(Predicate<BlockState> opaque) {
            this.opaque = opaque;
        }

        /** Whether a block counts for this heightmap. */
        public Predicate<BlockState> isOpaque() {
            return opaque;
        }
    }
}
