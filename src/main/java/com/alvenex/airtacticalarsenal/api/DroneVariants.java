package com.alvenex.airtacticalarsenal.api;

import com.alvenex.airtacticalarsenal.entity.OrlanEntity;
import com.alvenex.airtacticalarsenal.entity.ShahedEntity;
import com.alvenex.airtacticalarsenal.item.OrlanItem;
import com.alvenex.airtacticalarsenal.item.ShahedItem;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * One adapter point for drone-variant items.
 *
 * Each variant is registered here once, keyed by the registry id of its
 * item. Items without a registration fall back to the stock Shahed / Orlan
 * handling.
 */
public final class DroneVariants {

    /**
     * Keyed by item registry id string, the same string callers later pass back as kind. An item
     * in both maps is weighed as strike, because weightOf checks STRIKE first.
     */
    private static final Map<String, StrikeFactory> STRIKE = new ConcurrentHashMap<>();
    private static final Map<String, ReconFactory> RECON = new ConcurrentHashMap<>();

    /** Translation key per variant id. */
    private static final Map<String, String> NAMES = new ConcurrentHashMap<>();

    /** Right-click-on-launcher overrides per variant (absent = default
     *  interaction). */
    private static final Map<String, LauncherInteraction> INTERACTIONS = new ConcurrentHashMap<>();

    /** Launch weight per variant item id. */
    private static final Map<String, UavWeight> ITEM_WEIGHTS = new ConcurrentHashMap<>();

    /** Launch weight per entity type. */
    private static final Map<EntityType<?>, UavWeight> ENTITY_WEIGHTS = new ConcurrentHashMap<>();

    /** Item id -> entity-type key of the variant. */
    private static final Map<String, String> ENTITY_TYPES = new ConcurrentHashMap<>();

    /**
     * Static registry only; never instantiated.
     */
    private DroneVariants() {}

    /** Registers the item-name translation key for its variant. */
    public static void registerName(Item item, String translationKey) {
        // An item not yet in the registry is keyed as "". Every lookup returns the fallback for an
        // empty kind, so such an entry is never reached.
        NAMES.put(key(item), translationKey);
    }

    /** Replaces the right-click-on-launcher behaviour for this variant. */
    public static void registerLauncherInteraction(Item item, LauncherInteraction interaction) {
        INTERACTIONS.put(key(item), interaction);
    }

    /** Adapter for right-clicking a launcher carrying this variant. */
    @FunctionalInterface
    public interface LauncherInteraction {
        InteractionResult interact(Entity launcher, Player player, InteractionHand hand);
    }

    /** The variant's item-name key, or {@code fallback} for stock/unknown ids. */
    public static String nameKey(String kind, String fallback) {
        // Null and empty kind both mean a stock drone, so entries stored under "" stay
        // unreachable.
        String name = kind == null || kind.isEmpty() ? null : NAMES.get(kind);
        return name != null ? name : fallback;
    }

    /** The variant's right-click-on-launcher adapter, or null for default. */
    public static LauncherInteraction interaction(String kind) {
        return kind == null || kind.isEmpty() ? null : INTERACTIONS.get(kind);
    }

    /** Creates a variant strike UAV. */
    @FunctionalInterface
    public interface StrikeFactory {
        ShahedEntity create(ServerLevel level, Vec3 eye, BlockPos launcherPos, String hexId, float yaw);
    }

    /** Creates a variant recon UAV. */
    @FunctionalInterface
    public interface ReconFactory {
        OrlanEntity create(ServerLevel level, Vec3 eye, BlockPos launcherPos, float yaw, BlockPos target, ItemStack config);
    }

    public static void registerStrike(Item item, StrikeFactory factory) {
        STRIKE.put(key(item), factory);
    }

    public static void registerRecon(Item item, ReconFactory factory) {
        RECON.put(key(item), factory);
    }

    /** Registers the launch weight of a variant's item and entity type, and
     *  records the entity-type key behind the item. */
    public static void registerWeight(Item item, EntityType<?> type, UavWeight weight) {
        // A later registration for the same item or entity type replaces the earlier weight. An
        // entity type shared by several items keeps the last weight given.
        ITEM_WEIGHTS.put(key(item), weight);
        ENTITY_WEIGHTS.put(type, weight);
        // If the type has no registry id, its weight is still recorded, but entityTypeKey returns
        // "" for the item.
        ResourceLocation typeId = ForgeRegistries.ENTITY_TYPES.getKey(type);
        if (typeId != null) ENTITY_TYPES.put(key(item), typeId.toString());
    }

    /** Alternate base position per (item, launcher weight). */
    private static final Map<String, Vec3> RAIL_MOUNTS = new ConcurrentHashMap<>();

    public static void registerRailMount(Item item, UavWeight launcherWeight, Vec3 mount) {
        // Composite key "itemId@LIGHT" or "itemId@HEAVY". railMount must build it the same way.
        RAIL_MOUNTS.put(key(item) + "@" + launcherWeight.name(), mount);
    }

    /** The variant's base position on a launcher of this weight, or null for
     *  stock fitting. */
    public static Vec3 railMount(String kind, UavWeight launcherWeight) {
        // launcherWeight must be non-null whenever kind is non-empty, or name() throws.
        return kind == null || kind.isEmpty() ? null
                : RAIL_MOUNTS.get(kind + "@" + launcherWeight.name());
    }

    /** Entity-type keys behind the registered items. */
    public static Collection<String> registeredEntityTypeKeys() {
        // The set drops duplicates when several items share a type. The copy means the returned
        // view does not show later registrations.
        return Collections.unmodifiableCollection(new LinkedHashSet<>(ENTITY_TYPES.values()));
    }

    public static String entityTypeKey(String kind) {
        // Returns "" rather than null. The DroneVariantsClient lookups treat "" as no entry, so
        // the result can be passed straight to them.
        return kind == null || kind.isEmpty() ? "" : ENTITY_TYPES.getOrDefault(kind, "");
    }

    /** Launch weight of an UAV item: the registered weight, else by class for
     *  the stock Shahed / Orlan, else by mode registration, else null. */
    public static UavWeight weightOf(ItemStack stack) {
        if (stack.m_41619_()) return null;
        // An explicit registration wins over the class checks, so a ShahedItem or OrlanItem can be
        // given the other weight.
        UavWeight weight = ITEM_WEIGHTS.get(key(stack.m_41720_()));
        if (weight != null) return weight;
        if (stack.m_41720_() instanceof ShahedItem) return UavWeight.HEAVY;
        if (stack.m_41720_() instanceof OrlanItem) return UavWeight.LIGHT;
        // Factory membership is consulted only after the stock class checks.
        if (isStrikeVariant(stack)) return UavWeight.HEAVY;
        if (isReconVariant(stack)) return UavWeight.LIGHT;
        return null;
    }

    /** Launch weight of a spawned drone: registered by type, else by stock
     *  class, else HEAVY. */
    public static UavWeight weightOf(Entity drone) {
        // An unregistered entity that is not an OrlanEntity counts as HEAVY, whatever it is.
        UavWeight weight = ENTITY_WEIGHTS.get(drone.m_6095_());
        if (weight != null) return weight;
        return drone instanceof OrlanEntity ? UavWeight.LIGHT : UavWeight.HEAVY;
    }

    /**
     * "" for an item the registry does not know. All kind lookups treat "" as stock.
     */
    public static String key(Item item) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        return id == null ? "" : id.toString();
    }

    public static boolean isStrikeVariant(ItemStack stack) {
        return !stack.m_41619_() && STRIKE.containsKey(key(stack.m_41720_()));
    }

    public static boolean isReconVariant(ItemStack stack) {
        return !stack.m_41619_() && RECON.containsKey(key(stack.m_41720_()));
    }

    public static StrikeFactory strike(String kind) {
        return kind == null || kind.isEmpty() ? null : STRIKE.get(kind);
    }

    public static ReconFactory recon(String kind) {
        return kind == null || kind.isEmpty() ? null : RECON.get(kind);
    }

    /** The variant item named by {@code kind}, or empty for stock drones. */
    public static ItemStack stackOf(String kind) {
        if (kind == null || kind.isEmpty()) {
            return ItemStack.f_41583_;
        }
        // A null id falls back to the empty stack, the same as an unknown item.
        ResourceLocation id = ResourceLocation.m_135820_(kind);
        Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        // A new stack on every call, so callers may modify it freely.
        return item == null ? ItemStack.f_41583_ : new ItemStack(item);
    }
}
