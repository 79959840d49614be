// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.BlockItem (host not served by any registry).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    /** Glue: the block this item places. */
    public Block getBlock() { return block; }

    @Override
    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        return id == null ? super.getDescriptionId() : "block." + id.m_135827_() + "." + id.m_135815_();
    }

    public static CompoundTag m_186336_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128425_("BlockEntityTag", 10) ? tag.m_128469_("BlockEntityTag") : null;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        BlockPlaceContext place = new BlockPlaceContext(context);
        Level level = place.m_43725_();
        BlockPos pos = place.m_8083_();
        BlockState old = level.m_8055_(pos);
        // Only air or liquid counts as replaceable, and no check for entities in the way is made,
        // unlike Minecraft, which plays a place sound.
        if (!old.m_60795_() && !(old.m_60734_() instanceof LiquidBlock)) return InteractionResult.FAIL;
        BlockState state = block.m_5573_(place);
        if (state == null || !level.m_7731_(pos, state, 11)) return InteractionResult.FAIL;
        ItemStack stack = place.m_43722_();
        CompoundTag beData = m_186336_(stack);
        BlockEntity be = beData == null ? null : level.m_7702_(pos);
        if (be != null) {
            // Loads the saved tag as is; Minecraft merges it into the block entity's current data.
            be.m_142466_(beData.m_6426_());
            be.m_6596_();
        }
        Player player = place.m_43723_();
        block.m_6402_(level, pos, level.m_8055_(pos), player, stack);
        if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
