/*
 * Registers the operator-only command tree /ata terrain with three branches: scan, cancel and
 * status. Scan hands the size, the source's block x/z and the replace flag to
 * WorldTerrainScan.start, then reports how many tiles it started. Cancel and status only read or
 * stop that same scan and count tiles in TerrainTileStore. Each branch returns a number as its
 * command result.
 */
package com.alvenex.airtacticalarsenal.radar;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** /ata terrain scan &lt;size&gt; [replace] | cancel | status: pre-scans terrain tiles around the source (ops only). */
@Mod.EventBusSubscriber(modid = "ata")
public final class TerrainCommand {
    private TerrainCommand() {}

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // The requires check applies to the whole /ata tree, so every subcommand needs permission
        // level 2. Size is limited to 1 through 100000 by the argument type.
        event.getDispatcher().register(Commands.m_82127_("ata").requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("terrain")
                        .then(Commands.m_82127_("scan")
                                .then(Commands.m_82129_("size", IntegerArgumentType.integer(1, 100000))
                                        .executes(c -> scan(c, false))
                                        .then(Commands.m_82127_("replace").executes(c -> scan(c, true)))))
                        .then(Commands.m_82127_("cancel").executes(c -> cancel(c.getSource())))
                        .then(Commands.m_82127_("status").executes(c -> status(c.getSource())))));
    }

    private static int scan(CommandContext<CommandSourceStack> c, boolean replace) {
        CommandSourceStack source = c.getSource();
        // The source position becomes a block position, and only its x and z are used as the scan
        // centre.
        BlockPos at = BlockPos.m_274446_(source.m_81371_());
        // Without the replace literal, replace is false.
        int tiles = WorldTerrainScan.start(IntegerArgumentType.getInteger(c, "size"), at.m_123341_(), at.m_123343_(),
                replace, source);
        source.m_288197_(() -> Component.m_237110_("command.ata.terrain.started", tiles, at.m_123341_(),
                at.m_123343_()), true);
        // The tile count from start becomes the command result.
        return tiles;
    }

    private static int cancel(CommandSourceStack source) {
        // A false result from cancel means no scan was running, so the command fails with result
        // 0.
        if (!WorldTerrainScan.cancel()) {
            source.m_81352_(Component.m_237115_("command.ata.terrain.not_running"));
            return 0;
        }
        source.m_288197_(() -> Component.m_237115_("command.ata.terrain.cancelled"), true);
        return 1;
    }

    private static int status(CommandSourceStack source) {
        // Counts the stored tiles for the source's level.
        int stored = TerrainTileStore.count(source.m_81372_());
        // The message shows a percentage only while a scan is active; otherwise it shows just the
        // stored count.
        Component message = WorldTerrainScan.isActive()
                ? Component.m_237110_("command.ata.terrain.status", WorldTerrainScan.percent(), stored)
                : Component.m_237110_("command.ata.terrain.idle", stored);
        source.m_288197_(() -> message, false);
        // The stored tile count is returned as the result in both cases.
        return stored;
    }
}
