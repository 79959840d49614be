/*
 * Covers launcher placement and drone mounting through Play, which gives items, uses them on
 * blocks or entities and reads the player's last message. Placement is checked for position,
 * facing and item use, and for refusals reported in a fixed order. Mounting is checked for the
 * weight rule, a second mount, taking the drone off, and the drops when the launcher breaks.
 */
package com.alvenex.airtacticalarsenal.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.alvenex.airtacticalarsenal.Play;
import com.alvenex.airtacticalarsenal.item.ModItems;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Placing launchers; mounting, dismounting and breaking them. */
class LauncherTest {
    private final Play play = new Play();

    @Test
    void heavyLauncherIsPlacedCentredFacingThePlayerAndUsesOneItem() {
        // The 90 given to the player's m_146922_ comes back as the launcher's m_146908_. The
        // launcher stands at the centre of the block above the one used: 10 63 4 gives 10.5 64.0
        // 4.5.
        play.host.player.m_146922_(90f);
        ItemStack stack = play.give("ata:heavy_uav_launcher", 2);
        assertEquals(InteractionResult.CONSUME, play.useOn(10, 63, 4));
        HeavyUavLauncherEntity launcher = play.placed(HeavyUavLauncherEntity.class);
        assertEquals(List.of(10.5, 64.0, 4.5, 90f),
                List.of(launcher.m_20185_(), launcher.m_20186_(), launcher.m_20189_(), launcher.m_146908_()));
        assertEquals(1, stack.getCount());
    }

    @Test
    void placementRefusalsComeInOrder() {
        // Each case is set up so that only its own refusal applies: stone right above 0 63 10, a
        // use at 0 80 0 up in the air, stone at 21 64 0 beside the spot at 20 64 0, and a second
        // launcher three blocks from the one at 40.
        play.host.level.m_7731_(new BlockPos(0, 64, 10), Blocks.STONE.m_49966_(), 3);
        play.host.level.m_7731_(new BlockPos(21, 64, 0), Blocks.STONE.m_49966_(), 3);
        play.give("ata:heavy_uav_launcher", 5);
        assertEquals(InteractionResult.FAIL, play.useOn(0, 63, 10));
        assertEquals("[actionbar] Something is already here.", play.said());
        assertEquals(InteractionResult.FAIL, play.useOn(0, 80, 0));
        assertEquals("[actionbar] Needs solid ground.", play.said());
        assertEquals(InteractionResult.FAIL, play.useOn(20, 63, 0));
        assertEquals("[actionbar] Not enough space.", play.said());
        assertEquals(InteractionResult.CONSUME, play.useOn(40, 63, 0));
        assertEquals(InteractionResult.FAIL, play.useOn(43, 63, 0));
        assertEquals("[actionbar] Too close to another launcher.", play.said());
    }

    @Test
    void dronesMountOnTheirWeightOnlyComeBackAndDropWhenBroken() {
        play.give("ata:heavy_uav_launcher", 1);
        play.useOn(0, 63, 5);
        UavLauncherEntity heavy = play.placed(UavLauncherEntity.class);
        play.give("ata:orlan", 1);
        assertEquals(InteractionResult.FAIL, play.interact(heavy));
        assertTrue(play.said().endsWith("needs a Light UAV Launcher."), play.said());
        // Two Shaheds are given so that one is still held for the second-mount attempt.
        play.give("ata:shahed", 2);
        play.interact(heavy);
        assertTrue(heavy.hasStrikeDrone());
        assertEquals(InteractionResult.FAIL, play.interact(heavy));
        assertEquals("[actionbar] A drone is already mounted.", play.said());

        play.host.player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        play.host.player.m_20260_(true);
        play.interact(heavy);
        assertFalse(heavy.hasDrone());
        assertTrue(play.host.player.m_150109_().items.stream().anyMatch(s -> s.m_41720_() == ModItems.SHAHED.get()));

        play.host.player.m_20260_(false);
        play.give("ata:shahed", 1);
        play.interact(heavy);
        // 50 damage breaks the loaded launcher, leaving exactly two item entities within 2 blocks.
        heavy.m_6469_(new DamageSource("player", play.host.player, play.host.player), 50f);
        assertTrue(heavy.m_213877_());
        List<ItemEntity> drops = play.host.level.m_45976_(ItemEntity.class, heavy.m_20191_().m_82400_(2));
        assertEquals(2, drops.size());
    }
}
