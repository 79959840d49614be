// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.BlockState (host not served by any registry).
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** One combination of a block's property values; built once per combination by the block's StateDefinition. */
public class BlockState {
    /** CODEC: reads {Name:"ns:path", Properties:{name:"value",...}}; missing properties keep the default. */
    public static final Codec<BlockState> f_61039_ = Codec.decoding(BlockState::decode);

    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    private static DataResult<BlockState> decode(Object input) {
        if (!(input instanceof CompoundTag tag) || !tag.m_128425_("Name", Tag.TAG_STRING)) {
            return DataResult.error(() -> "Not a block state: " + input);
        }
        String name = tag.m_128461_("Name");
        ResourceLocation id = ResourceLocation.m_135820_(name);
        Block block = id == null ? null : Block.byId(id);
        if (block == null) return DataResult.error(() -> "Unknown block " + name);
        BlockState state = block.m_49966_();
        CompoundTag props = tag.m_128469_("Properties");
        for (String key : props.m_128431_()) {
            Property<?> p = block.m_49965_().getProperty(key);
            Tag v = props.get(key);
            if (p == null || !(v instanceof StringTag s)) return DataResult.error(() -> "Bad property " + key + " of " + name);
            BlockState next = state.withText(p, s.getAsString());
            if (next == null) return DataResult.error(() -> "Bad value " + v + " for " + key + " of " + name);
            state = next;
        }
        return DataResult.success(state);
    }

    private <T extends Comparable<T>> BlockState withText(Property<T> p, String text) {
        return p.getValue(text).map(v -> m_61124_(p, v)).orElse(null);
    }

    /** getBlock */
    public Block m_60734_() {
        return owner;
    }

    /** is(Block) */
    public boolean m_60713_(Block block) {
        return owner == block;
    }

    /** is(TagKey): the host knows two block tags: leaves (no such block here) and replaceable (air, fluids). */
    public boolean m_204336_(TagKey<Block> tag) {
        // Only the tag checked here can give true in this stub; Minecraft answers any tag from the
        // loaded tag data, so a tag that lists this block still gives false here.
        if (BlockTags.f_278394_.equals(tag)) return m_60795_() || owner instanceof LiquidBlock;
        return false;
    }

    /** isAir */
    public boolean m_60795_() {
        return owner.isAirBlock();
    }

    /** isFaceSturdy: one collision box covers that whole face of the block. */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        // Each collision box is tested on its own here, so a face covered only by several boxes
        // together is not sturdy in this stub, unlike Minecraft, which tests the face of the
        // block's whole support shape.
        for (AABB b : m_60812_(level, pos).toAabbs()) {
            boolean spansX = b.f_82288_ <= 0 && b.f_82291_ >= 1, spansY = b.f_82289_ <= 0 && b.f_82292_ >= 1;
            boolean spansZ = b.f_82290_ <= 0 && b.f_82293_ >= 1;
            boolean sturdy = switch (face) {
                case DOWN -> b.f_82289_ <= 0 && spansX && spansZ;
                case UP -> b.f_82292_ >= 1 && spansX && spansZ;
                case NORTH -> b.f_82290_ <= 0 && spansX && spansY;
                case SOUTH -> b.f_82293_ >= 1 && spansX && spansY;
                case WEST -> b.f_82288_ <= 0 && spansY && spansZ;
                case EAST -> b.f_82291_ >= 1 && spansY && spansZ;
            };
            if (sturdy) return true;
        }
        return false;
    }

    /** Glue (isRedstoneConductor): a solid full block that is no power source itself passes strong power on. */
    public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) {
        // Minecraft takes this answer from a test set in each block's properties; this stub
        // derives it from air, signal sources and all six faces being sturdy instead.
        if (m_60795_() || owner.m_7899_(this)) return false;
        for (Direction d : Direction.values()) if (!m_60783_(level, pos, d)) return false;
        return true;
    }

    /** getDestroySpeed (hardness; negative = unbreakable) */
    public float m_60800_(BlockGetter level, BlockPos pos) {
        return owner.getDestroyTime();
    }

    /** getCollisionShape */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return owner.m_5939_(this, level, pos, CollisionContext.empty());
    }

    /** getFluidState */
    public FluidState m_60819_() {
        // Every liquid block yields a water fluid state here, while in Minecraft a liquid block
        // returns the state of its own fluid, so lava reads as water in this stub.
        return owner instanceof LiquidBlock ? FluidState.water(m_61143_(BlockStateProperties.LEVEL)) : FluidState.EMPTY;
    }

    /** getMapColor */
    public MapColor m_284242_(BlockGetter level, BlockPos pos) {
        return owner.getMapColor();
    }

    /** Forge IForgeBlockState.getExplosionResistance */
    public float getExplosionResistance(BlockGetter level, BlockPos pos, Explosion explosion) {
        return owner.getExplosionResistance();
    }

    /** setValue: the canonical state that differs from this one in that property only. */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        Comparable<?> old = values.get(property);
        if (old == null) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        if (old.equals(value)) return this;
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        BlockState s = owner.m_49965_().byValues(next);
        if (s == null) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        return s;
    }

    /** getValue */
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        @SuppressWarnings("unchecked") T t = (T) v;
        return t;
    }

    @Override
    public String toString() {
        ResourceLocation id = owner.getId();
        StringBuilder b = new StringBuilder(id == null ? owner.toString() : id.toString());
        if (!values.isEmpty()) {
            b.append('[');
            String sep = "";
            for (Map.Entry<Property<?>, Comparable<?>> e : values.entrySet()) {
                b.append(sep).append(e.getKey().getName()).append('=').append(nameOf(e.getKey(), e.getValue()));
                sep = ",";
            }
            b.append(']');
        }
        return b.toString();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String nameOf(Property p, Comparable v) {
        return p.getName(v);
    }
}
