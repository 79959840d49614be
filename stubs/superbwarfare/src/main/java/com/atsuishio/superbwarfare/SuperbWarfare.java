// Stand-in for Superb Warfare's mod class (outside mod, not served by any registry): registers what the ata mod looks up by id.
package com.atsuishio.superbwarfare;

import com.atsuishio.superbwarfare.entity.SbwEntity;
import com.atsuishio.superbwarfare.init.ModKeyMappings;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("superbwarfare")
public class SuperbWarfare {
    static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "superbwarfare");
    static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "superbwarfare");
    static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "superbwarfare");
    static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "superbwarfare");
    static final RegistryObject<Block> FUMO_25 = BLOCKS.register("fumo_25",
            () -> new Block(BlockBehaviour.Properties.m_284310_()));

    public SuperbWarfare() {
        ITEMS.register("fumo_25", () -> new BlockItem(FUMO_25.get(), new Item.Properties()));
        entity("gunship", SbwEntity.Gunship::new);
        entity("strike_fighter", SbwEntity.StrikeFighter::new);
        // In this stub fpv_drone and tank are both built as the bare SbwEntity, with no subclass
        // or marker interface, and every vehicle type here is a plain 1 by 1 MISC entity, while
        // the real mod gives its vehicles their own classes.
        entity("fpv_drone", SbwEntity::new);
        entity("tank", SbwEntity::new);
        for (String id : new String[]{"huge_explosion_close", "huge_explosion_far", "huge_explosion_very_far",
                "epic_explosion_close", "epic_explosion_far", "epic_explosion_very_far", "explosion_air"})
            SOUNDS.register(id, () -> SoundEvent.m_262824_(new ResourceLocation("superbwarfare", id)));
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        for (DeferredRegister<?> r : new DeferredRegister<?>[]{BLOCKS, ITEMS, ENTITIES, SOUNDS}) r.register(bus);
        bus.addListener((RegisterKeyMappingsEvent e) -> e.register(ModKeyMappings.VEHICLE_SEEK));
    }

    private static <T extends SbwEntity> void entity(String id, EntityType.EntityFactory<T> factory) {
        ENTITIES.register(id, () -> EntityType.Builder.m_20704_(factory, MobCategory.MISC).m_20699_(1F, 1F).m_20702_(8).m_20712_(id));
    }
}
