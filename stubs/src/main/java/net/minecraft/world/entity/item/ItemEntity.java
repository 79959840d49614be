// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.item.ItemEntity (host not served by any registry).
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    /** Glue: an item entity holding a copy of the stack at the given position. */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        // Starts at rest; Minecraft gives a new item entity a small random push.
        this(EntityType.ITEM, level);
        m_6034_(x, y, z);
        this.item = stack.m_41777_();
    }

    /** Glue: the carried stack. */
    public ItemStack getItem() { return item; }

    @Override
    public void m_8119_() {
        // No pickup, merging or despawning here, and the ground just halves all motion, unlike
        // Minecraft's block friction.
        super.m_8119_();
        if (!m_20068_()) m_20256_(m_20184_().m_82520_(0.0, -0.04, 0.0));
        m_6478_(MoverType.SELF, m_20184_());
        m_20256_(m_20184_().m_82490_(m_20096_() ? 0.5 : 0.98));
    }

    @Override protected void m_8097_() {}

    @Override
    protected void m_7378_(CompoundTag tag) {
        item = tag.m_128441_("Item") ? ItemStack.m_41712_(tag.m_128469_("Item")) : ItemStack.f_41583_;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
    }

    @Override public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }
}
