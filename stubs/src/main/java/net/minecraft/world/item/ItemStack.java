// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.ItemStack (host not served by any registry).
package net.minecraft.world.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this.item = item == null ? null : item.asItem();
        this.count = item == null ? 0 : 1;
    }

    public static ItemStack m_41712_(CompoundTag saved) {
        ResourceLocation id = ResourceLocation.m_135820_(saved.m_128461_("id"));
        Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item);
        stack.count = saved.m_128445_("Count");
        if (saved.m_128425_("tag", 10)) stack.tag = saved.m_128469_("tag").m_6426_();
        return stack;
    }

    public boolean m_41619_() { return this == f_41583_ || item == null || count <= 0; }
    public Item m_41720_() { return m_41619_() ? null : item; }

    /** Glue: count and stack limit. */
    public int getCount() { return m_41619_() ? 0 : count; }
    public int getMaxStackSize() { return item == null ? 64 : item.getMaxStackSize(); }

    public void m_41764_(int count) { if (this != f_41583_) this.count = count; }
    public void m_41774_(int amount) { m_41764_(count - amount); }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item);
        copy.count = count;
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    public ItemStack m_255036_(int count) {
        if (m_41619_()) return f_41583_;
        ItemStack copy = m_41777_();
        copy.m_41764_(count);
        return copy;
    }

    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = item == null ? null : ForgeRegistries.ITEMS.getKey(item);
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.putByte("Count", (byte) count);
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    public CompoundTag m_41783_() { return tag; }
    public void m_41751_(CompoundTag tag) { this.tag = tag; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** The custom name from display.Name (JSON text or plain), else the item's translated name. */
    public Component m_41786_() {
        if (tag != null && tag.m_128425_("display", 10)) {
            CompoundTag display = tag.m_128469_("display");
            if (display.m_128441_("Name")) return parseName(display.m_128461_("Name"));
        }
        return Component.m_237115_(item == null ? "block.minecraft.air" : item.getDescriptionId());
    }

    private static Component parseName(String json) {
        // Text that is not JSON becomes the name as is, and only text or translate is read;
        // Minecraft parses full JSON text and, on failure, drops the Name tag and uses the item's
        // name.
        try {
            JsonElement e = JsonParser.parseString(json);
            if (e.isJsonPrimitive()) return Component.m_237113_(e.getAsString());
            if (e.isJsonObject()) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("text")) return Component.m_237113_(o.get("text").getAsString());
                if (o.has("translate")) return Component.m_237115_(o.get("translate").getAsString());
            }
        } catch (RuntimeException ignored) {
            // not JSON: the raw string is the name
        }
        return Component.m_237113_(json);
    }

    @Override
    public String toString() {
        return getCount() + " " + (item == null ? "minecraft:air" : item.toString());
    }
}
