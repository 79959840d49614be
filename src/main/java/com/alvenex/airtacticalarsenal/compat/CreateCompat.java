/*
 * Detects whether the Create mod is loaded, and whether a player or damage source comes from it,
 * using only the mod list and class names. The mod-list answer is looked up once and then cached.
 * Entity checks walk the class chain looking for a Create package prefix.
 */
package com.alvenex.airtacticalarsenal.compat;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModList;

/** Create checks by mod list and class names only; no Create class is referenced. */
public final class CreateCompat {
    private static final String CREATE_PACKAGE = "com.simibubi.create.";
    /**
     * Null until the first isAnyCreateLoaded call, then holds that answer for the rest of the run.
     */
    private static Boolean loaded;

    private CreateCompat() {}

    public static boolean isAnyCreateLoaded() {
        if (loaded == null) loaded = ModList.get().isLoaded("create");
        return loaded;
    }

    public static boolean isCreateFakePlayer(Player player) {
        return isAnyCreateLoaded() && player != null && fromCreate(player);
    }

    public static boolean isCreateDamageSource(DamageSource source) {
        if (!isAnyCreateLoaded() || source == null) return false;
        // A source id starting with "create." counts at once. Otherwise the two entities the
        // source reports are each checked.
        if (source.m_19385_().startsWith("create.")) return true;
        return fromCreate(source.m_7640_()) || fromCreate(source.m_7639_());
    }

    /**
     * True when the entity's class or any superclass is named under CREATE_PACKAGE; a null entity
     * gives false.
     */
    private static boolean fromCreate(Entity entity) {
        if (entity == null) return false;
        for (Class<?> c = entity.getClass(); c != null; c = c.getSuperclass()) {
            if (c.getName().startsWith(CREATE_PACKAGE)) return true;
        }
        return false;
    }
}
