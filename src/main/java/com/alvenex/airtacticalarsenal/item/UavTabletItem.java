/*
 * Holds a single-item tablet that keeps links to up to ten launcher positions, per-launcher strike
 * inputs and camera-mode settings in the stack's NBT, and builds the screen packet for its holder.
 * Using the item on the server calls open, which resolves each stored position to a launcher
 * entity via findLauncher, prunes stale links, gathers the player's airborne recon and strike
 * drones and sends one OpenUavTabletPacket. Crouch-using it with links present wipes the links and
 * strike inputs instead. saveStrikeCoords relies on the same link order that open uses, since the
 * client addresses strike launchers by display slot.
 */
package com.alvenex.airtacticalarsenal.item;

import com.alvenex.airtacticalarsenal.api.DroneVariants;
import com.alvenex.airtacticalarsenal.api.UavWeight;
import com.alvenex.airtacticalarsenal.entity.OrlanEntity;
import com.alvenex.airtacticalarsenal.entity.ShahedEntity;
import com.alvenex.airtacticalarsenal.entity.UavLauncherEntity;
import com.alvenex.airtacticalarsenal.network.NetworkHandler;
import com.alvenex.airtacticalarsenal.network.OpenUavTabletPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class UavTabletItem extends Item {

    /**
     * NBT keys on the stack's tag; "LinkedLaunchers" holds a list of compound tags with x, y and z
     * ints.
     */
    private static final String TAG_LAUNCHERS = "LinkedLaunchers";
    private static final String TAG_STRIKE_COORDS = "StrikeCoords";
    private static final String TAG_LINKED_ORLAN = "LinkedOrlanId";
    private static final String TAG_CAMERA_MODE = "CameraMode";

    /**
     * Enforced only by addLinkedLauncher; setLinkedLaunchers writes whatever list it is given.
     */
    public static final int MAX_LAUNCHERS = 10;
    /**
     * Inflates the player's bounding box by this many blocks on every side, so strike drones are
     * found within a 10000-block-wide box around the player.
     */
    private static final double STRIKE_SEARCH_RADIUS = 5000;

    public UavTabletItem(Properties properties) {
        // The stack size is forced to 1, so each stack carries its own set of links.
        super(properties.m_41487_(1));
    }

    /**
     * Checks the main hand before the off hand, following the enum order, so a tablet in each hand
     * yields the main-hand one; returns null if neither holds a tablet.
     */
    @Nullable
    public static ItemStack heldTablet(Player player) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.m_21120_(hand);
            if (stack.m_41720_() instanceof UavTabletItem) return stack;
        }
        return null;
    }

    /**
     * Returns pass when nothing happens, so a crouch-use with no links or any client-side
     * non-crouching use does not consume the interaction.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Clearing runs on both sides so the client copy matches at once, but the action-bar
        // message is sent only from the server to avoid showing it twice.
        if (player.m_6144_()) {
            if (!getLinkedLaunchers(stack).isEmpty()) {
                clearAllLaunchers(stack);
                if (!level.f_46443_) {
                    player.m_5661_(Component.m_237115_("message.ata.tablet.links_reset"), true);
                }
                return InteractionResultHolder.m_19092_(stack, level.f_46443_);
            }
            return InteractionResultHolder.m_19098_(stack);
        }

        // The screen data needs server-side entity lookups, so the client only passes and waits
        // for the packet.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            open(serverPlayer, stack);
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }

        return InteractionResultHolder.m_19098_(stack);
    }

    public static void open(ServerPlayer player, ItemStack stack) {
        open(player, stack, false);
    }

    /**
     * With refresh true the same packet is sent but flagged, which lets the client update an
     * already open screen rather than open a new one.
     */
    public static void open(ServerPlayer player, ItemStack stack, boolean refresh) {
        if (!(stack.m_41720_() instanceof UavTabletItem)) return;
        Level level = player.m_9236_();

        List<BlockPos> linked = getLinkedLaunchers(stack);
        List<OpenUavTabletPacket.LauncherInfo> launchers = new ArrayList<>();
        List<BlockPos> valid = new ArrayList<>();
        for (BlockPos pos : linked) {
            UavLauncherEntity launcher = findLauncher(level, pos);
            if (launcher == null) {
                // A launcher in an unloaded chunk is out of reach, not gone: its link stays.
                if (!level.m_46805_(pos)) valid.add(pos);
                continue;
            }
            valid.add(pos);
            // The name key is empty when the launcher holds no drone. The strike role falls back to the
            // shahed key and any other role to the orlan key.
            String nameKey = launcher.hasDrone()
                    ? DroneVariants.nameKey(launcher.getDroneKind(),
                        launcher.getDroneRole() == UavLauncherEntity.ROLE_STRIKE ? "drone.ata.shahed" : "drone.ata.orlan")
                    : "";
            launchers.add(new OpenUavTabletPacket.LauncherInfo(launcher.m_20183_(), launcher.m_146908_(),
                    launcher.hasDrone() ? launcher.getDroneRole() : UavLauncherEntity.ROLE_NONE, nameKey,
                    launcher.weight() == UavWeight.HEAVY,
                    launcher.hasSavedRoute() ? new ArrayList<>(launcher.getSavedRoute()) : new ArrayList<>()));
        }
        // Drop links to launchers that could no longer be found in loaded chunks
        if (valid.size() != linked.size()) setLinkedLaunchers(stack, valid);

        // Recon drones come from a registry keyed by the player's UUID, so they are listed even
        // when far beyond the strike search box.
        List<OpenUavTabletPacket.FlyingInfo> flying = new ArrayList<>();
        // Own active recon UAVs
        for (OrlanEntity orlan : OrlanEntity.getActiveOrlansByOwner(player.m_20148_())) {
            // With no target the drone's own position is sent as the target, giving the client a
            // zero-length path.
            BlockPos target = orlan.getTargetPos();
            flying.add(new OpenUavTabletPacket.FlyingInfo(orlan.m_19879_(), true,
                    orlan.getDroneNameKey(),
                    (int) orlan.m_20185_(), (int) orlan.m_20189_(),
                    target != null ? target.m_123341_() : (int) orlan.m_20185_(),
                    target != null ? target.m_123343_() : (int) orlan.m_20189_(),
                    orlan.getFlightPhase().ordinal(), orlan.getRemainingFlightTicks(), true));
        }
        // Own active strike UAVs within the search radius
        List<ShahedEntity> strikes = level.m_6443_(ShahedEntity.class,
                player.m_20191_().m_82400_(STRIKE_SEARCH_RADIUS),
                e -> e.m_6084_() && e.m_19749_() == player);
        for (ShahedEntity shahed : strikes) {
            // Strike drones carry their own position as the target and zero remaining ticks; the
            // last argument reports whether the drone has a camera.
            flying.add(new OpenUavTabletPacket.FlyingInfo(shahed.m_19879_(), false,
                    shahed.getDroneNameKey(),
                    (int) shahed.m_20185_(), (int) shahed.m_20189_(),
                    (int) shahed.m_20185_(), (int) shahed.m_20189_(),
                    shahed.getFlightPhase().ordinal(), 0, shahed.hasCamera()));
        }

        NetworkHandler.sendToPlayer(player, new OpenUavTabletPacket(launchers, flying, refresh));
    }

    /** Per-launcher strike inputs from the client map, keyed by strike-launcher display slot. */
    public static void saveStrikeCoords(ServerPlayer player, ItemStack stack, Map<Integer, int[]> byIndex) {
        if (!(stack.m_41720_() instanceof UavTabletItem)) return;
        // Rebuilds the client's slot order: only loaded launchers that serve strike, in link
        // order. With links A (recon), B (strike), C (strike), order is [B, C] and slot 1 maps to
        // C.
        List<BlockPos> order = new ArrayList<>();
        for (BlockPos pos : getLinkedLaunchers(stack)) {
            UavLauncherEntity launcher = findLauncher(player.m_9236_(), pos);
            if (launcher != null && launcher.servesStrike()) order.add(launcher.m_20183_());
        }
        Map<BlockPos, int[]> stored = getStrikeCoords(stack);
        for (Map.Entry<Integer, int[]> entry : byIndex.entrySet()) {
            int index = entry.getKey();
            // Out-of-range or negative slots are ignored, and inputs for launchers not named in
            // byIndex are kept from the earlier save.
            if (index >= 0 && index < order.size()) {
                stored.put(order.get(index), entry.getValue());
            }
        }
        // Each entry is stored under an "x,y,z" string key, which getStrikeCoords splits back into
        // a BlockPos.
        CompoundTag coordsTag = new CompoundTag();
        for (Map.Entry<BlockPos, int[]> entry : stored.entrySet()) {
            BlockPos pos = entry.getKey();
            coordsTag.m_128385_(pos.m_123341_() + "," + pos.m_123342_() + "," + pos.m_123343_(), entry.getValue());
        }
        stack.m_41784_().m_128365_(TAG_STRIKE_COORDS, coordsTag);
    }

    private static Map<BlockPos, int[]> getStrikeCoords(ItemStack stack) {
        Map<BlockPos, int[]> result = new HashMap<>();
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(TAG_STRIKE_COORDS)) return result;
        CompoundTag coordsTag = tag.m_128469_(TAG_STRIKE_COORDS);
        for (String key : coordsTag.m_128431_()) {
            String[] parts = key.split(",");
            int[] value = coordsTag.m_128465_(key);
            // Keys that do not split into three parts, fail to parse, or hold fewer than two ints
            // are skipped silently; only the first two ints are kept.
            if (parts.length == 3 && value.length >= 2) {
                try {
                    result.put(new BlockPos(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                            Integer.parseInt(parts[2])), new int[]{value[0], value[1]});
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return result;
    }

    /**
     * Returns false for a position already linked, checked before the capacity test, and for an
     * eleventh launcher once ten are linked.
     */
    public static boolean addLinkedLauncher(ItemStack stack, UavLauncherEntity launcher) {
        List<BlockPos> launchers = getLinkedLaunchers(stack);
        BlockPos pos = launcher.m_20183_();
        for (BlockPos existing : launchers) {
            if (existing.equals(pos)) return false;
        }
        if (launchers.size() >= MAX_LAUNCHERS) return false;
        launchers.add(pos);
        setLinkedLaunchers(stack, launchers);
        return true;
    }

    /**
     * Removes every entry equal to pos and rewrites the tag only when something was removed.
     */
    public static boolean removeLinkedLauncher(ItemStack stack, BlockPos pos) {
        List<BlockPos> launchers = getLinkedLaunchers(stack);
        boolean removed = launchers.removeIf(p -> p.equals(pos));
        if (removed) setLinkedLaunchers(stack, launchers);
        return removed;
    }

    public static List<BlockPos> getLinkedLaunchers(ItemStack stack) {
        List<BlockPos> result = new ArrayList<>();
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(TAG_LAUNCHERS)) return result;
        // Type 10 is the NBT compound tag id, so entries of any other type are not read.
        ListTag listTag = tag.m_128437_(TAG_LAUNCHERS, 10);
        for (int i = 0; i < listTag.size(); i++) {
            CompoundTag posTag = listTag.m_128728_(i);
            result.add(new BlockPos(posTag.m_128451_("x"), posTag.m_128451_("y"), posTag.m_128451_("z")));
        }
        return result;
    }

    /**
     * Replaces the whole list each call; callers read, modify and write back the full list.
     */
    public static void setLinkedLaunchers(ItemStack stack, List<BlockPos> launchers) {
        CompoundTag tag = stack.m_41784_();
        ListTag listTag = new ListTag();
        for (BlockPos pos : launchers) {
            CompoundTag posTag = new CompoundTag();
            posTag.m_128405_("x", pos.m_123341_());
            posTag.m_128405_("y", pos.m_123342_());
            posTag.m_128405_("z", pos.m_123343_());
            listTag.add(posTag);
        }
        tag.m_128365_(TAG_LAUNCHERS, listTag);
    }

    /**
     * Also removes strike inputs and a "SavedCoords" key, so a reset leaves no per-launcher data
     * behind.
     */
    public static void clearAllLaunchers(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null) {
            tag.m_128473_(TAG_LAUNCHERS);
            tag.m_128473_(TAG_STRIKE_COORDS);
            tag.m_128473_("SavedCoords");
        }
    }

    /**
     * Returns -1 only when the stack has no tag at all.
     */
    public static int getLinkedOrlanId(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null ? tag.m_128451_(TAG_LINKED_ORLAN) : -1;
    }

    public static void setLinkedOrlanId(ItemStack stack, int entityId) {
        stack.m_41784_().m_128405_(TAG_LINKED_ORLAN, entityId);
    }

    public static boolean isCameraMode(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_(TAG_CAMERA_MODE);
    }

    public static void setCameraMode(ItemStack stack, boolean mode) {
        stack.m_41784_().m_128379_(TAG_CAMERA_MODE, mode);
    }

    /**
     * Searches a box reaching 2 blocks beyond the block at pos and returns the living launcher
     * whose position is closest, by squared distance, to that block's center, or null if none is
     * found.
     */
    @Nullable
    public static UavLauncherEntity findLauncher(Level level, BlockPos pos) {
        List<UavLauncherEntity> launchers = level.m_6443_(UavLauncherEntity.class,
                new AABB(pos).m_82400_(2.0), Entity::m_6084_);
        UavLauncherEntity best = null;
        double bestDist = Double.MAX_VALUE;
        Vec3 center = Vec3.m_82539_(pos);
        for (UavLauncherEntity launcher : launchers) {
            double dist = launcher.m_20182_().m_82557_(center);
            if (dist < bestDist) {
                bestDist = dist;
                best = launcher;
            }
        }
        return best;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        List<BlockPos> launchers = getLinkedLaunchers(stack);

        if (!launchers.isEmpty()) {
            tooltip.add(Component.m_237110_("tooltip.ata.tablet.linked", launchers.size(), MAX_LAUNCHERS));
            // Lists at most three positions in gray; with five links it shows entries 1 to 3 and
            // then an "and more" line with 2.
            for (int i = 0; i < Math.min(launchers.size(), 3); i++) {
                BlockPos pos = launchers.get(i);
                tooltip.add(Component.m_237113_("§7  " + (i + 1) + ". [" + pos.m_123341_() + ", "
                        + pos.m_123342_() + ", " + pos.m_123343_() + "]"));
            }
            if (launchers.size() > 3) {
                tooltip.add(Component.m_237110_("tooltip.ata.tablet.and_more", launchers.size() - 3));
            }
        } else {
            tooltip.add(Component.m_237115_("tooltip.ata.tablet.none_linked"));
        }
    }

    // Enchantment glint while camera mode is on.
    @Override
    public boolean m_5812_(ItemStack stack) {
        // Camera mode is the only thing that decides whether the glint shows.
        return isCameraMode(stack);
    }
}
