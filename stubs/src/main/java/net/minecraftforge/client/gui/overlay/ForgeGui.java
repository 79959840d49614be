// Stand-in for Forge 47's net.minecraftforge.client.gui.overlay.ForgeGui (host not served by any registry).
package net.minecraftforge.client.gui.overlay;

/** The in-game HUD handed to overlays; the mod's overlays ignore it. */
public class ForgeGui {
}
