package com.alvenex.airtacticalarsenal.client;

import com.alvenex.airtacticalarsenal.block.ModBlocks;
import com.alvenex.airtacticalarsenal.block.ShahedRadarBlock;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.loading.FileLoader;
import software.bernie.geckolib.loading.json.raw.Model;
import software.bernie.geckolib.loading.object.BakedModelFactory;
import software.bernie.geckolib.loading.object.GeometryTree;

/**
 * Gives ATA's radar SuperbWarfare's FuMO 25 look - block model, item model and
 * the GeckoLib model with its spinning part. Any failure falls back to the ATA
 * look with a logged message. The model is found by checking which of the known
 * asset layouts exists.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "ata", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class SbwRadarLook {

    private static final Logger LOGGER = LoggerFactory.getLogger("ATA-RadarLook");

    private static final String SBW = "superbwarfare";
    private static final ResourceLocation FUMO_25 = new ResourceLocation(SBW, "fumo_25");

    /**
     * Known {model, texture} layouts, tried in order. Both files have to come
     * from the same layout.
     */
    private static final ResourceLocation[][] LAYOUTS = {
            {new ResourceLocation(SBW, "geo/fumo_25.geo.json"),
                    new ResourceLocation(SBW, "textures/block/fumo_25.png")},
            {new ResourceLocation(SBW, "models/bedrock/block/fumo_25.geo.json"),
                    new ResourceLocation(SBW, "textures/bedrock/block/fumo_25.png")}
    };

    /** Candidate names of the spinning bone; the first one found wins. A missing bone costs only the spin. */
    private static final String[] SPIN_BONES = {"mian", "rolling"};

    /**
     * A non-null model is what turns the FuMO 25 look on. texture and spinBone only have meaning
     * while model is non-null.
     */
    private static volatile BakedGeoModel model;
    private static volatile ResourceLocation texture;
    private static volatile String spinBone;

    private SbwRadarLook() {
    }

    /** The baked FuMO 25, or null when the ATA model has to be used. */
    public static BakedGeoModel model() {
        return model;
    }

    public static ResourceLocation texture() {
        return texture;
    }

    public static String spinBone() {
        return spinBone;
    }

    /**
     * Switches back to the ATA look once and reloads the level renderer.
     * Later calls do nothing.
     */
    public static void disable(String reason, Throwable error) {
        // Only the first call after a successful probe does anything. It clears the model and the
        // block flag together.
        if (model == null) {
            return;
        }
        model = null;
        ShahedRadarBlock.fumoModel = false;
        LOGGER.error("[ATA] SuperbWarfare FuMO 25 look disabled ({}), the radar uses the ATA model now", reason, error);
        Minecraft mc = Minecraft.m_91087_();
        // The level renderer reload is queued on the client thread. It is skipped when no renderer
        // exists yet.
        mc.execute(() -> {
            if (mc.f_91060_ != null) {
                mc.f_91060_.m_109818_();
            }
        });
    }

    private static void probe(ResourceManager resources) {
        // Reset first, so a bake where no layout loads ends on the ATA look rather than the last
        // result.
        model = null;
        texture = null;
        spinBone = null;
        for (ResourceLocation[] layout : LAYOUTS) {
            // Both the model and the texture of a layout must exist, or the whole layout is
            // skipped.
            if (resources.m_213713_(layout[0]).isEmpty() || resources.m_213713_(layout[1]).isEmpty()) {
                continue;
            }
            try {
                Model raw = FileLoader.loadModelFile(layout[0], resources);
                BakedGeoModel baked = BakedModelFactory.getForNamespace(SBW).constructGeoModel(GeometryTree.fromModel(raw));
                // A null bone leaves the model in use, just without the spin.
                String bone = null;
                for (String name : SPIN_BONES) {
                    if (baked.getBone(name).isPresent()) {
                        bone = name;
                        break;
                    }
                }
                texture = layout[1];
                spinBone = bone;
                // Last on purpose: model != null is what swaps the look in.
                model = baked;
                LOGGER.info("[ATA] Radar uses the SuperbWarfare FuMO 25 model from {} (spinning part: {})",
                        layout[0], bone == null ? "none" : bone);
                return;
            } catch (Throwable t) {
                LOGGER.warn("[ATA] Could not load the FuMO 25 model from {}", layout[0], t);
            }
        }
        LOGGER.warn("[ATA] SuperbWarfare FuMO 25 model not found in this SuperbWarfare version, the radar uses the ATA model");
    }

    /**
     * Runs on every model bake: probes the FuMO 25 model and, if found, puts
     * SuperbWarfare's item and block models onto the radar.
     */
    @SubscribeEvent
    public static void onModifyBakingResult(ModelEvent.ModifyBakingResult event) {
        // With SBW_LOOK off, nothing is probed or replaced, and model and fumoModel keep their
        // values.
        if (!ShahedRadarBlock.SBW_LOOK) {
            return;
        }
        try {
            probe(Minecraft.m_91087_().m_91098_());
        } catch (Throwable t) {
            // A failed probe ends on the ATA look.
            model = null;
            LOGGER.warn("[ATA] FuMO 25 model check failed, the radar uses the ATA model", t);
        }
        boolean fumo = model != null;
        ShahedRadarBlock.fumoModel = fumo;
        Map<ResourceLocation, BakedModel> models = event.getModels();
        // The item icon is swapped whether or not the geo model was found.
        BakedModel item = models.get(new ModelResourceLocation(FUMO_25, "inventory"));
        if (item != null) {
            models.put(new ModelResourceLocation(ModBlocks.SHAHED_RADAR.getId(), "inventory"), item);
        } else {
            LOGGER.warn("[ATA] superbwarfare:fumo_25 item model not found, radar keeps the ATA icon");
        }
        if (!fumo) {
            return;
        }
        // The FuMO 25 block model replaces the radar's model on every block state.
        Block fumoBlock = ForgeRegistries.BLOCKS.containsKey(FUMO_25) ? ForgeRegistries.BLOCKS.getValue(FUMO_25) : null;
        BakedModel block = fumoBlock == null ? null
                : models.get(BlockModelShaper.m_110895_(fumoBlock.m_49966_()));
        if (block != null) {
            // Every radar state gets the model of the FuMO 25 default state, so the radar's block
            // state properties do not change its look.
            for (BlockState state : ModBlocks.SHAHED_RADAR.get().m_49965_().m_61056_()) {
                models.put(BlockModelShaper.m_110895_(state), block);
            }
        }
    }
}
