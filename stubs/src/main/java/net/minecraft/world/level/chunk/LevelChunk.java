// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.chunk.LevelChunk (host not served by any registry).
package net.minecraft.world.level.chunk;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/** A 16x16 column of a level; reads go to the level's blocks within the column. */
public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    /** getPos */
    public ChunkPos m_7697_() {
        return pos;
    }

    /** getMinBuildHeight */
    public int m_141937_() {
        return level.m_141937_();
    }

    /** getHeight: y of the highest block counting for the heightmap, at local column (lx, lz) 0..15. */
    public int m_5885_(Heightmap.Types type, int lx, int lz) {
        return level.m_6924_(type, pos.f_45578_ * 16 + (lx & 15), pos.f_45579_ * 16 + (lz & 15)) - 1;
    }

    /** getBlockState (pos in world coordinates, taken within this column) */
    public BlockState m_8055_(BlockPos p) {
        return level.m_8055_(new BlockPos(pos.f_45578_ * 16 + (p.m_123341_() & 15), p.m_123342_(), pos.f_45579_ * 16 + (p.m_123343_() & 15)));
    }

    /** getBlockEntities: the block entities that exist in this column now, by position. */
    public Map<BlockPos, BlockEntity> m_62954_() {
        int x = pos.f_45578_ * 16, z = pos.f_45579_ * 16;
        return level.blockEntitiesIn(x, z, x + 15, z + 15);
    }
}
