// Stand-in for the game's ItemStack: an item, a count and damage.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    private final Item item;
    private int count;
    private int damage;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean is(Item other) { return item == other; }

    public int getCount() { return count; }

    public int getDamageValue() { return damage; }

    public void shrink(int amount) { count -= amount; }

    /** Damages a damageable item; it breaks when its durability runs out. */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (item.maxDamage > 0 && (damage += amount) >= item.maxDamage) {
            shrink(1);
            damage = 0;
        }
    }
}
