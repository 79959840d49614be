// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.context.UseOnContext (host not served by any registry).
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class UseOnContext {
    private final Level level;
    private final Player player;
    private final InteractionHand hand;
    private final ItemStack stack;
    private final BlockPos pos;
    private final Direction face;

    /** Glue: a click on the given block face with the given stack. */
    public UseOnContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockPos pos, Direction face) {
        this.level = level;
        this.player = player;
        this.hand = hand;
        this.stack = stack;
        this.pos = pos;
        this.face = face;
    }

    public Level m_43725_() { return level; }
    public Player m_43723_() { return player; }
    public Direction m_43719_() { return face; }
    public BlockPos m_8083_() { return pos; }
    public ItemStack m_43722_() { return stack; }

    /** Glue: the hand used. */
    public InteractionHand getHand() { return hand; }

    public Direction m_8125_() {
        return player == null ? Direction.NORTH : Direction.m_122364_(player.m_146908_());
    }
}
