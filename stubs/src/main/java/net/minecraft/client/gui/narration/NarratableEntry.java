// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.narration.NarratableEntry (host not served by any registry).
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
