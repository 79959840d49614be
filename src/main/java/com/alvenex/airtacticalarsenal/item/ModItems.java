/*
 * Registers every item of the mod under the "ata" namespace through one deferred register, and
 * keeps a lazy handle to each in a static field. Seven entries build the mod's own item classes
 * with default properties, and four wrap blocks from ModBlocks as placeable block items. No
 * supplier runs when the class loads; each runs only when the register fires during item
 * registration, and get() on a handle works only after that.
 */
package com.alvenex.airtacticalarsenal.item;

import com.alvenex.airtacticalarsenal.block.ModBlocks;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Items of the mod, with a BlockItem for every placeable block. */
public final class ModItems {
    /**
     * Every register call below adds an entry named ata:<name>. Names must be unique within this
     * register, because a repeated name throws at register time.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "ata");

    /**
     * The supplier is kept and called later, so each registration gets its own item and its own
     * Properties instance.
     */
    public static final RegistryObject<Item> SHAHED = ITEMS.register("shahed",
            () -> new ShahedItem(new Item.Properties()));
    public static final RegistryObject<Item> ORLAN = ITEMS.register("orlan",
            () -> new OrlanItem(new Item.Properties()));
    public static final RegistryObject<Item> ISKANDER = ITEMS.register("iskander",
            () -> new IskanderItem(new Item.Properties()));
    public static final RegistryObject<Item> HEAVY_UAV_LAUNCHER = ITEMS.register("heavy_uav_launcher",
            () -> new HeavyUavLauncherItem(new Item.Properties()));
    public static final RegistryObject<Item> LIGHT_UAV_LAUNCHER = ITEMS.register("light_uav_launcher",
            () -> new LightUavLauncherItem(new Item.Properties()));
    public static final RegistryObject<Item> UAV_TABLET = ITEMS.register("uav_tablet",
            () -> new UavTabletItem(new Item.Properties()));
    public static final RegistryObject<Item> PAINT_STAND = ITEMS.register("paint_stand",
            () -> new PaintStandItem(new Item.Properties()));
    /**
     * These four suppliers call ModBlocks get(), which only works once the blocks are registered.
     * Registering them from anywhere other than the item registration event would fail.
     */
    public static final RegistryObject<Item> SHAHED_RADAR = ITEMS.register("shahed_radar",
            () -> new BlockItem(ModBlocks.SHAHED_RADAR.get(), new Item.Properties()));
    public static final RegistryObject<Item> SIREN = ITEMS.register("siren",
            () -> new BlockItem(ModBlocks.SIREN.get(), new Item.Properties()));
    public static final RegistryObject<Item> LOADING_HATCH = ITEMS.register("loading_hatch",
            () -> new BlockItem(ModBlocks.LOADING_HATCH.get(), new Item.Properties()));
    public static final RegistryObject<Item> MISSILE_LAUNCHPAD = ITEMS.register("missile_launchpad",
            () -> new BlockItem(ModBlocks.MISSILE_LAUNCHPAD.get(), new Item.Properties()));

    /**
     * The class only holds static registry fields and is never instantiated.
     */
    private ModItems() {}
}
