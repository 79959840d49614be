/*
 * Drives the missile launchpad, its loading hatch and the siren in a freshly started host. Each
 * step is checked by what the player is told, by a packed state string, or by counts of siren
 * packets and playing sounds. Every assertion reads what the steps before it left in the level, so
 * steps can't be reordered or dropped without changing the expected strings.
 */
package com.alvenex.airtacticalarsenal.block;

import static org.junit.jupiter.api.Assertions.*;

import com.alvenex.airtacticalarsenal.item.ModItems;
import com.alvenex.airtacticalarsenal.network.NetworkHandler;
import com.alvenex.airtacticalarsenal.network.SirenSoundPacket;
import host.Host;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** The launchpad (facing north) with its hatch, and the siren on redstone. */
class IskanderAndSirenTest {
    /**
     * HATCH sits one block north of PAD, matching a pad that faces north. TOP is derived from PAD
     * and is where state() expects the rocket block once a missile is loaded.
     */
    static final BlockPos PAD = new BlockPos(0, 64, 4), HATCH = new BlockPos(0, 64, 3), TOP = PAD.m_7494_();
    final Host h = Host.start(Path.of("."));
    final ItemStack rockets = new ItemStack(ModItems.ISKANDER.get());

    /**
     * Calls the loading hatch block's use method directly with a null hit result, then requires
     * the newest message to equal said prefixed with "[chat] ". With no messages yet, the lookup
     * throws instead.
     */
    void use(BlockPos pos, ItemStack held, String said) {
        h.player.m_21008_(InteractionHand.MAIN_HAND, held);
        ModBlocks.LOADING_HATCH.get().m_6227_(h.level.m_8055_(pos), h.level, pos, h.player, InteractionHand.MAIN_HAND, null);
        assertEquals("[chat] " + said, h.player.messages.get(h.player.messages.size() - 1));
    }

    /**
     * Joins four values with no separators: the pad's LOADED value, the hatch's LOADED value, the
     * pad block entity's RocketLoaded flag and the simple class name of the block at TOP. Once
     * loaded this gives, for example, "truetruetrueIskanderRocketBlock"; the tests append a stack
     * count to the same string.
     */
    String state() {
        return "" + h.level.m_8055_(PAD).m_61143_(MissileLaunchpadBlock.LOADED) + h.level.m_8055_(HATCH).m_61143_(LoadingHatchBlock.LOADED)
                + h.level.m_7702_(PAD).m_187482_().m_128471_("RocketLoaded") + h.level.m_8055_(TOP).m_60734_().getClass().getSimpleName();
    }

    @Test
    void hatchRefusesLoadsUnloadsAndBreaksWithItsPad() {
        h.level.m_7731_(TOP, ModBlocks.LOADING_HATCH.get().m_49966_(), 3);
        use(TOP, rockets, "This hatch is not connected to a launchpad.");
        h.level.m_7731_(PAD, ModBlocks.MISSILE_LAUNCHPAD.get().m_49966_(), 3);
        use(HATCH, ItemStack.f_41583_, "No missile is loaded.");
        // TOP still holds the first hatch, so this load is refused as blocked and the single
        // rocket is kept, as the count 1 below shows.
        use(HATCH, rockets, "The space above the launchpad is blocked.");
        assertEquals("falsefalsefalseLoadingHatchBlock1", state() + rockets.getCount());
        h.level.m_7471_(TOP, false);
        // Starting from 2, a count of 1 after loading shows that exactly one rocket was taken.
        rockets.m_41764_(2);
        use(HATCH, rockets, "Missile loaded on the launchpad at 0, 64, 4.");
        assertEquals("truetruetrueIskanderRocketBlock1", state() + rockets.getCount());
        use(HATCH, rockets, "A missile is already loaded.");
        // An empty hand unloads. The held stack then has count 1, the returned rocket, and TOP is
        // back to a plain Block.
        use(HATCH, ItemStack.f_41583_, "Missile unloaded from the launchpad at 0, 64, 4.");
        assertEquals("falsefalsefalseBlock1", state() + h.player.m_21120_(InteractionHand.MAIN_HAND).getCount());
        use(HATCH, rockets, "Missile loaded on the launchpad at 0, 64, 4.");
        // Breaking the loaded hatch clears both the pad and the rocket above it. After that, a new
        // pad makes a hatch appear at HATCH, and breaking the pad clears it again.
        h.level.m_46961_(HATCH, true);
        assertTrue(h.level.m_46859_(PAD) && h.level.m_46859_(TOP));
        h.level.m_7731_(PAD, ModBlocks.MISSILE_LAUNCHPAD.get().m_49966_(), 3);
        assertFalse(h.level.m_46859_(HATCH));
        h.level.m_46961_(PAD, true);
        assertTrue(h.level.m_46859_(HATCH));
    }

    /**
     * Counts two things: SirenSoundPacket objects in the player's f_8906_ sent list, which keeps
     * growing through the test, and entries of the client's playing list that start with the siren
     * at PAD's centre, 0.5 64.5 4.5, at volume 16 and pitch 1.
     */
    String sirens() {
        return h.player.f_8906_.sent.stream().filter(SirenSoundPacket.class::isInstance).count() + " "
                + h.client.m_91106_().playing().stream().filter(s -> ("" + s).startsWith("ata:siren blocks volume 16.00 pitch 1.00 at 0.5 64.5 4.5")).count();
    }

    @Test
    void poweredSirenRestartsEachLoopAndStops() {
        h.level.m_7731_(PAD, ModBlocks.SIREN.get().m_49966_(), 3);
        h.level.m_7731_(TOP, Blocks.REDSTONE_BLOCK.m_49966_(), 3);
        h.flush();
        assertEquals("1 1", sirens());
        h.tick(571);
        assertEquals("1 0", sirens());
        // After 571 ticks the first loop has stopped playing and no second packet has gone out
        // yet. This one tick brings the siren's own restart, so with two manual packets the sent
        // count is 1 + 1 + 2 = 4. Only one sound plays for the repeated packets.
        h.tick(1);
        NetworkHandler.sendToDimension(h.level, new SirenSoundPacket(PAD));
        NetworkHandler.sendToDimension(h.level, new SirenSoundPacket(PAD));
        h.flush();
        assertEquals("4 1", sirens());
        // Taking the redstone away sends a fifth packet, and the sound stops.
        h.level.m_7471_(TOP, false);
        h.flush();
        assertEquals("5 0", sirens());
        // Placed beside a signal that is already on, it starts by itself.
        h.level.m_7731_(new BlockPos(3, 65, 4), Blocks.REDSTONE_BLOCK.m_49966_(), 3);
        // Using the item on the top face of 3 63 4 puts the siren at 3 64 4, which the sound
        // position 3.5 64.5 4.5 checked below confirms.
        ModItems.SIREN.get().m_6225_(new UseOnContext(h.level, h.player, InteractionHand.MAIN_HAND,
                new ItemStack(ModItems.SIREN.get()), new BlockPos(3, 63, 4), Direction.UP));
        h.tick(1);
        assertTrue(h.client.m_91106_().started().stream().anyMatch(s -> ("" + s).contains("at 3.5 64.5 4.5")));
    }
}
