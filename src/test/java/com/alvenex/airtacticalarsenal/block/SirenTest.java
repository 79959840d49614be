package com.alvenex.airtacticalarsenal.block;

import static org.junit.jupiter.api.Assertions.*;

import com.alvenex.airtacticalarsenal.item.ModItems;
import com.alvenex.airtacticalarsenal.network.NetworkHandler;
import com.alvenex.airtacticalarsenal.network.SirenSoundPacket;
import host.Host;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** The siren driven by redstone; its sound packet handled on the client. */
class SirenTest {
    private static final BlockPos SIREN = new BlockPos(2, 64, 0), POWER = new BlockPos(3, 64, 0);
    private final Host host = Host.start(Path.of("."));

    private long packets() {
        return host.player.f_8906_.sent.stream().filter(SirenSoundPacket.class::isInstance).count();
    }

    private List<String> sirens() {
        return host.client.m_91106_().playing().stream().map(String::valueOf).filter(s -> s.startsWith("ata:siren")).toList();
    }

    @Test
    void poweredSirenIsHeardRestartedEachLoopAndStopped() {
        ModItems.SIREN.get().m_6225_(new UseOnContext(host.level, host.player, InteractionHand.MAIN_HAND,
                new ItemStack(ModItems.SIREN.get()), SIREN.m_7495_(), Direction.UP));
        host.level.m_7731_(POWER, Blocks.REDSTONE_BLOCK.m_49966_(), 3);
        host.flush();
        assertEquals(List.of("ata:siren blocks volume 16.00 pitch 1.00 at 2.5 64.5 0.5"), sirens());
        long started = packets();
        host.tick(571);
        assertEquals(started, packets());
        host.tick(1);
        assertEquals(started + 1, packets());
        host.level.m_7731_(POWER, Blocks.AIR.m_49966_(), 3);
        host.tick(600);
        assertEquals(started + 2, packets());
    }

    @Test
    void eachStartReplacesTheSoundAtItsBlockAndAStopEndsIt() {
        NetworkHandler.sendToDimension(host.level, new SirenSoundPacket(SIREN));
        NetworkHandler.sendToDimension(host.level, new SirenSoundPacket(SIREN));
        NetworkHandler.sendToDimension(host.level, new SirenSoundPacket(POWER));
        host.flush();
        assertEquals(2, sirens().size());
        NetworkHandler.sendToDimension(host.level, new SirenSoundPacket(SIREN, true));
        host.flush();
        assertEquals(List.of("ata:siren blocks volume 16.00 pitch 1.00 at 3.5 64.5 0.5"), sirens());
    }
}
