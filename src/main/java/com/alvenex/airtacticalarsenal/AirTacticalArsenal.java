/*
 * Wires the mod into Forge at load time and keeps clients' route limits in step with the server.
 * The constructor attaches each deferred register to the mod event bus so its entries are created
 * during registration. It then registers the common config under a fixed file name and the client
 * config under its default name, and sets up the network channel. The nested subscriber listens on
 * the Forge bus and sends a RouteLimitsPacket built from the current config to players as they log
 * in and whenever datapacks sync.
 */
package com.alvenex.airtacticalarsenal;

import com.alvenex.airtacticalarsenal.block.ModBlocks;
import com.alvenex.airtacticalarsenal.block.entity.ModBlockEntities;
import com.alvenex.airtacticalarsenal.config.AtaClientConfig;
import com.alvenex.airtacticalarsenal.config.ShahedConfig;
import com.alvenex.airtacticalarsenal.entity.ModEntities;
import com.alvenex.airtacticalarsenal.item.ModItems;
import com.alvenex.airtacticalarsenal.network.NetworkHandler;
import com.alvenex.airtacticalarsenal.network.RouteLimitsPacket;
import com.alvenex.airtacticalarsenal.sound.ModSounds;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Entry point: registers the mod's registries, configs and network channel.
 */
@Mod("ata")
public class AirTacticalArsenal {

    public AirTacticalArsenal() {
        // Each register has to be attached to this bus here in the constructor, before the
        // registry events fire.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModEntities.ENTITIES.register(modBus);
        ModSounds.SOUNDS.register(modBus);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ShahedConfig.SPEC, "ata-common.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, AtaClientConfig.SPEC);
        NetworkHandler.register();
    }

    /** Keeps every client's route caps and ranges equal to the server's. */
    @Mod.EventBusSubscriber(modid = "ata")
    public static final class LimitsSync {
        @SubscribeEvent
        public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
            // The event's entity is typed as a general player, and only a server player can be
            // sent a packet.
            if (event.getEntity() instanceof ServerPlayer player)
                NetworkHandler.sendToPlayer(player, RouteLimitsPacket.fromConfig());
        }

        @SubscribeEvent
        public static void onDatapackSync(OnDatapackSyncEvent event) {
            // A null player means the sync covers the whole server, as after a reload, so every
            // player gets the limits; otherwise only the one joining player does.
            if (event.getPlayer() != null) NetworkHandler.sendToPlayer(event.getPlayer(), RouteLimitsPacket.fromConfig());
            else NetworkHandler.sendToAllPlayers(RouteLimitsPacket.fromConfig());
        }
    }
}
