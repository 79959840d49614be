package com.alvenex.airtacticalarsenal.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.alvenex.airtacticalarsenal.block.ShahedRadarBlock;
import com.alvenex.airtacticalarsenal.block.entity.ShahedRadarBlockEntity;
import com.alvenex.airtacticalarsenal.client.SbwRadarLook;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoBlockRenderer;

/**
 * Draws the FuMO 25 radar look on the placed block, using the model and texture provided by
 * {@link SbwRadarLook}. Its spin bone is phase-offset by a position hash so neighbouring
 * radars don't turn in unison. Nothing is drawn unless the fumoModel flag is set and a model
 * is available.
 */
@OnlyIn(Dist.CLIENT)
public class ShahedRadarRenderer implements BlockEntityRenderer<ShahedRadarBlockEntity> {

    private final GeoPart geo = new GeoPart();

    public ShahedRadarRenderer(BlockEntityRendererProvider.Context context) {
        super();
    }

    /**
     * Renders the radar look when enabled; if the GeckoLib render throws, the pose stack is
     * restored and the look is disabled.
     */
    @Override
    public void m_6922_(ShahedRadarBlockEntity animatable, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // Both the flag and the model are checked on every frame.
        if (!ShahedRadarBlock.fumoModel || SbwRadarLook.model() == null) {
            return;
        }
        // Remember the current pose so a failed render can't leave extra entries on the stack.
        PoseStack.Pose top = poseStack.m_85850_();
        try {
            // Any Throwable thrown in here is caught, so a failed look does not escape this
            // renderer.
            geo.m_6922_(animatable, partialTick, poseStack, bufferSource, packedLight, packedOverlay);
        } catch (Throwable t) {
            // pop back to the pose recorded before the render
            while (poseStack.m_85850_() != top && !poseStack.m_85851_()) {
                poseStack.m_85849_();
            }
            // The look is disabled after the first failure.
            SbwRadarLook.disable("render failed", t);
        }
    }

    /**
     * Not rendered while the block itself is off screen.
     */
    @Override
    public boolean m_5932_(ShahedRadarBlockEntity blockEntity) {
        // Always false.
        return false;
    }

    /**
     * View distance in blocks.
     */
    public int m_142163_() {
        // View distance is 512 blocks.
        return 512;
    }

    /**
     * Inner GeckoLib block renderer for the radar look, with its own render type.
     */
    private static class GeoPart extends GeoBlockRenderer<ShahedRadarBlockEntity> {

        GeoPart() {
            super(new FuMO25LookModel());
        }

        @Override
        public RenderType getRenderType(ShahedRadarBlockEntity animatable, ResourceLocation texture,
                                        @Nullable MultiBufferSource bufferSource, float partialTick) {
            // The render type is chosen from whichever texture getTextureResource returns.
            return RenderType.m_110473_(texture);
        }
    }

    /**
     * Model for the radar look; prefers the baked model and texture supplied by SbwRadarLook.
     */
    public static class FuMO25LookModel extends GeoModel<ShahedRadarBlockEntity> {
        private static final ResourceLocation MODEL =
                new ResourceLocation("ata", "geo/fumo_25_look.geo.json");
        private static final ResourceLocation FALLBACK_TEXTURE =
                new ResourceLocation("superbwarfare", "textures/block/fumo_25.png");
        private static final ResourceLocation ANIMATION =
                new ResourceLocation("ata", "animations/fumo_25_look.animation.json");
        private static final int TICKS_PER_TURN = 200;   // ticks per full turn of the spin bone
        /**
         * Reference comparison against this field keeps setActiveModel to one call per model
         * change.
         */
        private BakedGeoModel active;   // last baked model pushed to the animation processor

        @Override public ResourceLocation getModelResource(ShahedRadarBlockEntity animatable) { return MODEL; }

        /**
         * Uses SbwRadarLook's model when available, switching the animation processor to it
         * whenever it changes; otherwise falls back to the default lookup.
         */
        @Override
        public BakedGeoModel getBakedModel(ResourceLocation location) {
            BakedGeoModel model = SbwRadarLook.model();
            // With no model from SbwRadarLook, the normal lookup by location is used.
            if (model == null) return super.getBakedModel(location);
            if (model != active) {
                getAnimationProcessor().setActiveModel(model);
                active = model;
            }
            return model;
        }
        @Override public ResourceLocation getTextureResource(ShahedRadarBlockEntity animatable) {
            ResourceLocation theme = SbwRadarLook.texture();
            // The fallback texture is used only when SbwRadarLook supplies none.
            return theme != null ? theme : FALLBACK_TEXTURE;
        }
        @Override public ResourceLocation getAnimationResource(ShahedRadarBlockEntity animatable) { return ANIMATION; }

        /**
         * Turns the spin bone once per TICKS_PER_TURN ticks, phase-shifted by the block position.
         */
        @Override
        public void setCustomAnimations(ShahedRadarBlockEntity animatable, long instanceId,
                                        AnimationState<ShahedRadarBlockEntity> animationState) {
            String spinBone = SbwRadarLook.spinBone();
            // Without a spin bone name, a missing bone or a level, the bone keeps its pose.
            if (spinBone == null) return;
            CoreGeoBone bone = getAnimationProcessor().getBone(spinBone);
            if (bone == null) return;
            Level level = animatable.m_58904_();
            if (level == null) return;
            long hash = animatable.m_58899_().m_121878_();
            // fold high position bits into the low ones before taking the phase
            int phase = (int) Math.floorMod(hash ^ hash >>> 21, (long) TICKS_PER_TURN);   // per-instance phase
            // The sum is taken mod 200 in long before partialTick is added. Example: level value
            // 1000, phase 50 and partial 0.5 give 50.5, which is 50.5/200 of a turn ≈ 1.59 rad.
            float animTick = (level.m_46467_() + phase) % TICKS_PER_TURN
                    + animationState.getPartialTick();
            bone.setRotY(animTick / TICKS_PER_TURN * 6.2831855F);   // one turn per TICKS_PER_TURN ticks
        }
    }
}
