// Stand-in for Minecraft 1.20.1's net.minecraft.sounds.SoundSource (host not served by any registry).
package net.minecraft.sounds;

public enum SoundSource { BLOCKS, HOSTILE }
