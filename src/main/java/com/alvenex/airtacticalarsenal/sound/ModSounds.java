/*
 * Creates a deferred register of sound events under the "ata" namespace, with one entry per id.
 * Each id is used both as the registry name and as the path of the sound's resource location.
 */
package com.alvenex.airtacticalarsenal.sound;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Sound events of the mod; ids equal the sounds.json keys. */
public final class ModSounds {
    /**
     * Must be declared before the entries below, because static fields initialise in order and
     * each register call uses it.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "ata");

    /**
     * Each entry is a handle; its SoundEvent exists only after the register has run on its event
     * bus.
     */
    public static final RegistryObject<SoundEvent> SHAHED_ENGINE = register("shahed_engine");
    public static final RegistryObject<SoundEvent> SHAHED_ENGINE_2 = register("shahed_engine_2");
    public static final RegistryObject<SoundEvent> ISKANDER_FLIGHT = register("iskander_flight");
    public static final RegistryObject<SoundEvent> EXPLOSION_1 = register("explosion_1");
    public static final RegistryObject<SoundEvent> EXPLOSION_2 = register("explosion_2");
    public static final RegistryObject<SoundEvent> EXPLOSION_3 = register("explosion_3");
    public static final RegistryObject<SoundEvent> EXPLOSION_4 = register("explosion_4");
    public static final RegistryObject<SoundEvent> EXPLOSION_5 = register("explosion_5");
    public static final RegistryObject<SoundEvent> SIREN = register("siren");

    private ModSounds() {}

    private static RegistryObject<SoundEvent> register(String id) {
        // The supplier is deferred, so the event is built during registration, not when the class
        // loads.
        return SOUNDS.register(id, () -> SoundEvent.m_262824_(new ResourceLocation("ata", id)));
    }
}
