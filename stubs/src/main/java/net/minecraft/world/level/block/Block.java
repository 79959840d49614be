// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Block (host not served by any registry).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.IdMapper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour {
    /** BLOCK_STATE_REGISTRY: every state of every block, numbered as blocks are created. */
    public static final IdMapper<BlockState> f_49791_ = new IdMapper<>();

    /** stateDefinition */
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.f_49792_ = builder.create(BlockState::new);
        for (BlockState s : f_49792_.m_61056_()) f_49791_.add(s);
        this.defaultState = f_49792_.m_61090_();
    }

    /** box: a shape from pixel coordinates (0..16 is one block). */
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        java.util.List<AABB> box = java.util.List.of(new AABB(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0));
        return new VoxelShape() {
            @Override
            public java.util.List<AABB> toAabbs() {
                return box;
            }
        };
    }

    /** createBlockStateDefinition */
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    /** registerDefaultState */
    protected final void m_49959_(BlockState state) {
        this.defaultState = state;
    }

    /** defaultBlockState */
    public final BlockState m_49966_() {
        return defaultState;
    }

    /** getStateDefinition */
    public StateDefinition<Block, BlockState> m_49965_() {
        return f_49792_;
    }

    /** getStateForPlacement */
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_();
    }

    /** setPlacedBy */
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
    }

    /** Forge IForgeBlock: how pistons treat the block. */
    public PushReaction getPistonPushReaction(BlockState state) {
        return PushReaction.NORMAL;
    }

    /** Registry id (minecraft:stone), looked up in the Forge registry, then in the vanilla set. */
    public ResourceLocation getId() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        if (id != null) return id;
        for (var e : Blocks.VANILLA.entrySet()) if (e.getValue() == this) return new ResourceLocation(e.getKey());
        return null;
    }

    /** A block by id: the Forge registry first, then the vanilla set; null if unknown. */
    public static Block byId(ResourceLocation id) {
        Block b = ForgeRegistries.BLOCKS.getValue(id);
        return b != null ? b : Blocks.VANILLA.get(id.toString());
    }

    @Override
    public String toString() {
        ResourceLocation id = getId();
        return "Block{" + (id == null ? getClass().getSimpleName() : id) + "}";
    }
}
