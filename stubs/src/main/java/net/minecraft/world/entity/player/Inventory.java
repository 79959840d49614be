// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Inventory (host not served by any registry).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    /** Glue: 36 main slots (0..8 hotbar), the off hand and the selected hotbar slot. */
    public final List<ItemStack> items = new ArrayList<>();
    public ItemStack offhand = ItemStack.f_41583_;
    public int selected;

    public Inventory() {
        for (int i = 0; i < 36; i++) items.add(ItemStack.f_41583_);
    }

    /** Moves as much of the stack as fits into this inventory; true when all of it went in. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        List<Integer> order = new ArrayList<>();
        order.add(selected);
        order.add(-1);
        for (int i = 0; i < items.size(); i++) if (i != selected) order.add(i);
        for (int slot : order) {
            ItemStack in = slot < 0 ? offhand : items.get(slot);
            if (!in.m_41619_() && stackable(in, stack)) {
                int moved = Math.min(stack.getCount(), in.getMaxStackSize() - in.getCount());
                if (moved > 0) {
                    in.m_41764_(in.getCount() + moved);
                    stack.m_41774_(moved);
                }
                if (stack.m_41619_()) return true;
            }
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).m_41619_()) {
                int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
                items.set(i, stack.m_255036_(moved));
                stack.m_41774_(moved);
                if (stack.m_41619_()) return true;
            }
        }
        return false;
    }

    private static boolean stackable(ItemStack a, ItemStack b) {
        if (a.m_41720_() != b.m_41720_()) return false;
        return Objects.equals(a.m_41783_(), b.m_41783_())
                || (a.m_41783_() != null && b.m_41783_() != null && a.m_41783_().toString().equals(b.m_41783_().toString()));
    }
}
