// Stand-in for CBC's AutocannonAmmoContainerItem (rbasamoyai.createbigcannons.munitions.autocannon.ammo_container): a magazine of main and tracer rounds.
package rbasamoyai.createbigcannons.munitions.autocannon.ammo_container;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class AutocannonAmmoContainerItem extends Item {

    /** The magazine's rounds, kept on its stack. */
    public static final DataComponentType<ItemStack> MAIN_AMMO = new DataComponentType<>();
    public static final DataComponentType<ItemStack> TRACER_AMMO = new DataComponentType<>();

    public AutocannonAmmoContainerItem(Properties properties) {
        super(properties);
    }

    public static ItemStack getMainAmmoStack(ItemStack container) {
        return container.getOrDefault(MAIN_AMMO, ItemStack.EMPTY);
    }

    public static ItemStack getTracerAmmoStack(ItemStack container) {
        return container.getOrDefault(TRACER_AMMO, ItemStack.EMPTY);
    }

    public static void setMainAmmoStack(ItemStack container, ItemStack ammo) {
        container.set(MAIN_AMMO, ammo.copy());
    }

    public static void setTracerAmmoStack(ItemStack container, ItemStack ammo) {
        container.set(TRACER_AMMO, ammo.copy());
    }

    public static int getTotalAmmoCount(ItemStack container) {
        return getMainAmmoStack(container).getCount() + getTracerAmmoStack(container).getCount();
    }
}
