/*
 * Base for screens whose layout is designed at a fixed size and shrunk to fit the window. Init
 * picks uiScale from the window size, then sets width and height to the window size divided by
 * that scale before the parent init runs, so widgets are laid out in design units. Rendering and
 * the mouse callbacks are final and divide incoming coordinates by uiScale. All of them except
 * mouse move forward to overridable *Scaled hooks, and render also pushes a matching scale matrix.
 */
package com.alvenex.airtacticalarsenal.client.gui;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Ужимает разложку экрана под окно игры. Отрисовка идёт через матрицу
 * масштаба, а координаты мыши делятся на тот же масштаб, так что наследники
 * работают в единицах разложки.
 */
public abstract class AtaScaledScreen extends Screen {

    /** Размер разложки в единицах GUI при масштабе 1. */
    protected abstract int designWidth();
    protected abstract int designHeight();

    /** Фактический масштаб (меньше 1 = уменьшенный интерфейс). */
    protected float uiScale = 1.0f;

    protected AtaScaledScreen(Component title) {
        super(title);
    }

    private static final int MARGIN = 8;
    /** Нижний предел масштаба. */
    private static final float MIN_SCALE = 0.25f;

    @Override
    protected void m_7856_() {
        // Window sizes here are in GUI-scaled units, the same units the design size uses.
        Window window = Minecraft.m_91087_().m_91268_();
        int realW = window.m_85445_();
        int realH = window.m_85446_();
        // MARGIN leaves 8 units spare; with a 400×300 window and a 480×240 design, sx ≈ 0.817 and
        // sy ≈ 1.217, so uiScale ≈ 0.817.
        float sx = (float) (realW - MARGIN) / designWidth();
        float sy = (float) (realH - MARGIN) / designHeight();
        // The scale never exceeds 1, so the layout is never enlarged, and never drops below
        // MIN_SCALE.
        uiScale = Math.max(MIN_SCALE, Math.min(1.0f, Math.min(sx, sy)));
        // Логические размеры экрана в масштабированных единицах.
        int logicalW = (int) Math.floor(realW / uiScale);
        // With the example above the logical size becomes floor(400 / 0.817) = 489 by floor(300 /
        // 0.817) = 367.
        int logicalH = (int) Math.floor(realH / uiScale);
        this.f_96543_ = logicalW; // width
        this.f_96544_ = logicalH; // height
        // Width and height must be set before the parent init so that widgets laid out there see
        // the logical size.
        super.m_7856_();
    }

    private boolean scaled() {
        // Scales of 0.999 or more are treated as 1, and no matrix push is done for them.
        return uiScale < 0.999f;
    }

    @Override
    public final void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTicks) {
        if (!scaled()) {
            renderScaled(gfx, mouseX, mouseY, partialTicks);
            return;
        }
        // Push and pop must stay paired; only x and y are scaled, and z stays at 1.
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_85841_(uiScale, uiScale, 1f);
        // Mouse coordinates are truncated to int after division, matching the int render
        // signature.
        renderScaled(gfx, (int) (mouseX / uiScale), (int) (mouseY / uiScale), partialTicks);
        gfx.m_280168_().m_85849_();
    }

    /** Рисуй здесь: координаты уже в единицах разложки. */
    protected void renderScaled(GuiGraphics gfx, int mouseX, int mouseY, float partialTicks) {
        super.m_88315_(gfx, mouseX, mouseY, partialTicks);
    }

    @Override
    public final boolean m_6375_(double mouseX, double mouseY, int button) {
        // The division also runs when unscaled; dividing by 1 leaves the coordinates unchanged.
        return mouseClickedScaled(mouseX / uiScale, mouseY / uiScale, button);
    }

    protected boolean mouseClickedScaled(double x, double y, int button) {
        return super.m_6375_(x, y, button);
    }

    @Override
    public final boolean m_6348_(double mouseX, double mouseY, int button) {
        return mouseReleasedScaled(mouseX / uiScale, mouseY / uiScale, button);
    }

    protected boolean mouseReleasedScaled(double x, double y, int button) {
        return super.m_6348_(x, y, button);
    }

    @Override
    public final boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Drag deltas are divided as well, so movement matches the scaled positions.
        return mouseDraggedScaled(mouseX / uiScale, mouseY / uiScale, button,
                dragX / uiScale, dragY / uiScale);
    }

    protected boolean mouseDraggedScaled(double x, double y, int button, double dragX, double dragY) {
        return super.m_7979_(x, y, button, dragX, dragY);
    }

    @Override
    public final boolean m_6050_(double mouseX, double mouseY, double scrollY) {
        // The scroll amount is not a position, so it passes through unchanged.
        return mouseScrolledScaled(mouseX / uiScale, mouseY / uiScale, scrollY);
    }

    protected boolean mouseScrolledScaled(double x, double y, double scrollY) {
        return super.m_6050_(x, y, scrollY);
    }

    @Override
    public final void m_94757_(double mouseX, double mouseY) {
        // Mouse move has no hook; the converted coordinates go straight to the parent.
        super.m_94757_(mouseX / uiScale, mouseY / uiScale);
    }
}
