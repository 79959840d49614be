package com.alvenex.airtacticalarsenal.client.sound;

import com.alvenex.airtacticalarsenal.api.DroneVariantsClient;
import com.alvenex.airtacticalarsenal.entity.ShahedEntity;
import com.alvenex.airtacticalarsenal.sound.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Engine loop that follows a flying strike drone until it is removed: the variant's registered
 * engine sound, else one of the two Shahed engines by the drone's engine index. A falling drone
 * changes volume and pitch by its crash mode.
 */
@OnlyIn(Dist.CLIENT)
public class ShahedFlightSound extends AbstractTickableSoundInstance implements CrashModulated {
    private static final float STOCK_VOLUME = 4.0F;

    private final ShahedEntity drone;
    private final DroneVariantsClient.EngineSound custom;

    public static void start(ShahedEntity drone) {
        String typeKey = String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(drone.m_6095_()));
        ShahedFlightSound sound = new ShahedFlightSound(drone, DroneVariantsClient.engineSound(typeKey));
        Minecraft.m_91087_().m_91106_().m_120367_(sound);
        DroneFarFieldSound.attach(sound, typeKey);
    }

    private ShahedFlightSound(ShahedEntity drone, DroneVariantsClient.EngineSound custom) {
        super(custom != null ? custom.loop().get()
                        : drone.getEngineSound() == 1 ? ModSounds.SHAHED_ENGINE_2.get() : ModSounds.SHAHED_ENGINE.get(),
                SoundSource.HOSTILE, SoundInstance.m_235150_());
        this.drone = drone;
        this.custom = custom;
        this.f_119578_ = true;
        this.f_119579_ = 0;
        // A variant's loop fades by its own range; the stock loop by linear attenuation.
        this.f_119580_ = custom != null ? Attenuation.NONE : Attenuation.LINEAR;
        m_7788_();
    }

    @Override
    public boolean m_7784_() {
        return true;
    }

    @Override
    public void m_7788_() {
        if (drone.m_213877_()) {
            this.f_119573_ = 0.0F;
            m_119609_();
            return;
        }
        this.f_119575_ = drone.m_20185_();
        this.f_119576_ = drone.m_20186_();
        this.f_119577_ = drone.m_20189_();
        Minecraft mc = Minecraft.m_91087_();
        float volume = custom == null ? STOCK_VOLUME : mc.f_91074_ == null ? 0.0F
                : custom.gainAt(Math.sqrt(mc.f_91074_.m_20275_(f_119575_, f_119576_, f_119577_)));
        this.f_119573_ = volume * crashVolumeFactor();
        this.f_119574_ = (custom != null ? custom.pitch() : 1.0F) * crashPitchFactor();
    }

    /** A dead engine goes quiet; a spinning or tumbling drone howls louder. */
    @Override
    public float crashVolumeFactor() {
        return switch (drone.getCrashMode()) {
            case NONE -> 1.0F;
            case ENGINE_OUT -> 0.3F;
            case SPIN, TUMBLE -> 1.2F;
        };
    }

    @Override
    public float crashPitchFactor() {
        return switch (drone.getCrashMode()) {
            case NONE -> 1.0F;
            case ENGINE_OUT -> 0.7F;
            case SPIN -> 1.25F;
            case TUMBLE -> 1.4F;
        };
    }
}
