// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.BlockBehaviour (host not served by any registry).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Per-block behaviour with the defaults a plain full block has; blocks override what differs. */
public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final float explosionResistance;
    protected final boolean hasCollision;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.explosionResistance = properties.explosionResistance;
        this.hasCollision = properties.hasCollision;
    }

    /** onPlace: the block was just set at pos, replacing old. */
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {
    }

    /** onRemove: state at pos was just replaced by newState; drops the block entity when the block changes. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        if (this instanceof net.minecraft.world.level.block.EntityBlock && !newState.m_60713_((Block) this)) {
            level.removeBlockEntity(pos);
        }
    }

    /** neighborChanged */
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos neighborPos, boolean moving) {
    }

    /** tick: a scheduled block tick came due. */
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    /** use */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** getShape: outline shape. */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return hasCollision ? Shapes.m_83144_() : Shapes.empty();
    }

    /** getCollisionShape */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return hasCollision ? m_5940_(state, level, pos, context) : Shapes.empty();
    }

    /** getRenderShape */
    public RenderShape m_7514_(BlockState state) {
        return properties.isAir ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    /** isSignalSource */
    public boolean m_7899_(BlockState state) {
        return false;
    }

    /** getSignal: weak power this block sends into the neighbour that sits opposite to dir. */
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction dir) {
        return 0;
    }

    /** getDirectSignal: strong power, which also passes through a solid neighbour. */
    public int m_6376_(BlockState state, BlockGetter level, BlockPos pos, Direction dir) {
        return 0;
    }

    // -- glue read by BlockState and the level --

    public float getDestroyTime() {
        return properties.destroyTime;
    }

    public float getExplosionResistance() {
        return explosionResistance;
    }

    public MapColor getMapColor() {
        return properties.mapColor;
    }

    public boolean isAirBlock() {
        return properties.isAir;
    }

    public boolean hasCollision() {
        return hasCollision;
    }

    public static class Properties {
        float destroyTime;
        float explosionResistance;
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean isAir;
        MapColor mapColor = MapColor.f_283808_;

        /** of */
        public static Properties m_284310_() {
            return new Properties();
        }

        /** strength(destroyTime, explosionResistance) */
        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0f, explosionResistance);
            return this;
        }

        /** strength(both) */
        public Properties m_60978_(float strength) {
            return m_60913_(strength, strength);
        }

        /** noOcclusion */
        public Properties m_60955_() {
            this.canOcclude = false;
            return this;
        }

        /** noCollission */
        public Properties m_60910_() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        /** mapColor */
        public Properties m_284180_(MapColor color) {
            this.mapColor = color;
            return this;
        }

        /** Glue: marks the block as air (no shape, replaced by anything). */
        public Properties air() {
            this.isAir = true;
            return m_60910_();
        }
    }
}
