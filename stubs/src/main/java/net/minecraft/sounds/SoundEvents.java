// Stand-in for Minecraft 1.20.1's net.minecraft.sounds.SoundEvents (host not served by any registry).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    private static final ResourceKey<Registry<SoundEvent>> REGISTRY =
            ResourceKey.createRegistryKey(new ResourceLocation("minecraft", "sound_event"));

    public static final Holder.Reference<SoundEvent> f_12209_ = holder("block.note_block.bass");
    public static final Holder.Reference<SoundEvent> f_12216_ = holder("block.note_block.pling");

    /**
     * Built directly and not registered; vanilla registers each sound event.
     */
    private static Holder.Reference<SoundEvent> holder(String path) {
        ResourceLocation id = new ResourceLocation("minecraft", path);
        return new Holder.Reference<>(ResourceKey.create(REGISTRY, id), SoundEvent.m_262824_(id));
    }
}
