package com.alvenex.airtacticalarsenal.block;

import static org.junit.jupiter.api.Assertions.*;

import com.alvenex.airtacticalarsenal.block.entity.LoadingHatchBlockEntity;
import com.alvenex.airtacticalarsenal.item.ModItems;
import host.Host;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The launchpad with its hatch, placed and used as a player does (the player faces south). */
class IskanderStructureTest {
    private static final BlockPos PAD = new BlockPos(0, 64, 4), HATCH = PAD.m_121945_(Direction.NORTH), TOP = PAD.m_7494_();
    private final Host host = Host.start(Path.of("."));

    private void place(BlockPos pos, Item item) {
        item.m_6225_(new UseOnContext(host.level, host.player, InteractionHand.MAIN_HAND, new ItemStack(item), pos.m_7495_(), Direction.UP));
    }

    private InteractionResult use(BlockPos pos, ItemStack held) {
        host.player.m_21008_(InteractionHand.MAIN_HAND, held);
        BlockState s = host.level.m_8055_(pos);
        return s.m_60734_().m_6227_(s, host.level, pos, host.player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.NORTH, pos, false));
    }

    private ItemStack rockets(int n) {
        ItemStack s = new ItemStack(ModItems.ISKANDER.get());
        s.m_41764_(n);
        return s;
    }

    private boolean loaded(BlockPos pos) {
        return host.level.m_8055_(pos).m_61143_(MissileLaunchpadBlock.LOADED);
    }

    private String said() {
        List<String> m = host.player.messages;
        return m.get(m.size() - 1);
    }

    @Test
    void hatchLoadsAndUnloadsTheIskanderOnItsLaunchpad() {
        place(PAD, ModItems.MISSILE_LAUNCHPAD.get());
        LoadingHatchBlockEntity hatch = (LoadingHatchBlockEntity) host.level.m_7702_(HATCH);
        assertEquals(PAD, hatch.getParentLauncher());
        ItemStack held = rockets(2);
        assertEquals(InteractionResult.SUCCESS, use(HATCH, held));
        assertEquals(1, held.getCount());
        assertInstanceOf(IskanderRocketBlock.class, host.level.m_8055_(TOP).m_60734_());
        assertTrue(loaded(PAD) && host.level.m_8055_(HATCH).m_61143_(LoadingHatchBlock.LOADED));
        assertTrue(host.level.m_7702_(PAD).m_187482_().m_128471_("RocketLoaded"));
        LoadingHatchBlockEntity saved = new LoadingHatchBlockEntity(HATCH, host.level.m_8055_(HATCH));
        saved.m_142466_(hatch.m_187482_());
        assertEquals(PAD, saved.getParentLauncher());
        assertTrue(saved.isLoaded());

        assertEquals(InteractionResult.SUCCESS, use(HATCH, ItemStack.f_41583_));
        assertEquals("[chat] Missile unloaded from the launchpad at 0, 64, 4.", said());
        assertSame(ModItems.ISKANDER.get(), host.player.m_21120_(InteractionHand.MAIN_HAND).m_41720_());
        assertTrue(host.level.m_8055_(TOP).m_60795_());
        assertFalse(loaded(PAD) || host.level.m_8055_(HATCH).m_61143_(LoadingHatchBlock.LOADED));
        assertFalse(host.level.m_7702_(PAD).m_187482_().m_128471_("RocketLoaded"));
    }

    @Test
    void hatchRefusalsComeInOrderAndChangeNothing() {
        place(new BlockPos(9, 64, 9), ModItems.LOADING_HATCH.get());
        ItemStack held = rockets(1);
        assertEquals(InteractionResult.FAIL, use(new BlockPos(9, 64, 9), held));
        assertEquals("[chat] This hatch is not connected to a launchpad.", said());
        place(PAD, ModItems.MISSILE_LAUNCHPAD.get());
        assertEquals(InteractionResult.FAIL, use(HATCH, ItemStack.f_41583_));
        assertEquals("[chat] No missile is loaded.", said());
        host.level.m_7731_(TOP, Blocks.STONE.m_49966_(), 3);
        assertEquals(InteractionResult.FAIL, use(HATCH, held));
        assertEquals("[chat] The space above the launchpad is blocked.", said());
        assertEquals(1, held.getCount());
        assertFalse(loaded(PAD));
        host.level.m_7731_(TOP, Blocks.AIR.m_49966_(), 3);
        assertEquals(InteractionResult.SUCCESS, use(HATCH, held));
        // the rocket now fills the space above: a full hatch says so before anything else
        assertEquals(InteractionResult.FAIL, use(HATCH, rockets(1)));
        assertEquals("[chat] A missile is already loaded.", said());
        assertEquals(InteractionResult.PASS, use(HATCH, new ItemStack(ModItems.UAV_TABLET.get())));
    }

    @Test
    void breakingEitherPartTakesTheStructureDownOnce() {
        place(PAD, ModItems.MISSILE_LAUNCHPAD.get());
        use(HATCH, rockets(1));
        host.level.m_46961_(HATCH, true);
        assertTrue(host.level.m_8055_(PAD).m_60795_() && host.level.m_8055_(TOP).m_60795_());
        assertEquals(1, host.level.particles().stream().filter(p -> p.contains("missile_launchpad")).count());
        assertFalse(StructureRemovalHelper.isRemoving(PAD) || StructureRemovalHelper.isRemoving(HATCH));

        place(PAD, ModItems.MISSILE_LAUNCHPAD.get());
        host.level.m_46961_(PAD, true);
        assertTrue(host.level.m_8055_(HATCH).m_60795_());
        // a launchpad whose hatch spot is taken is not placed
        host.level.m_7731_(HATCH, Blocks.STONE.m_49966_(), 3);
        place(PAD, ModItems.MISSILE_LAUNCHPAD.get());
        assertTrue(host.level.m_8055_(PAD).m_60795_());
    }
}
