package com.norratia.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/**
 * The single place the mod reaches into Curios. The lookup is guarded by a {@link Class#forName}
 * probe: if Curios is absent, we return "nothing worn" instead of throwing
 * {@link NoClassDefFoundError}.
 */
public final class CuriosSightCompat {

    /**
     * The probe runs once, and later calls read the cached result.
     */
    private static boolean checked = false;
    private static boolean available = false;

    private CuriosSightCompat() {}

    private static boolean isAvailable() {
        if (!checked) {
            checked = true;
            try {
                // Probing by name avoids loading a Curios class when Curios is missing.
                Class.forName("top.theillusivec4.curios.api.CuriosApi");
                available = true;
            } catch (Throwable t) {
                available = false;
            }
        }
        return available;
    }

    /** The worn helmet sight in any Curios slot, or {@link ItemStack#EMPTY}. */
    public static ItemStack findWornSight(LivingEntity entity) {
        if (!isAvailable()) return ItemStack.EMPTY;
        try {
            return CuriosApi.getCuriosInventory(entity)
                .flatMap(inv -> inv.findFirstCurio(stack -> stack.getItem() instanceof HelmetSightItem))
                .map(SlotResult::stack)
                .orElse(ItemStack.EMPTY);
        } catch (LinkageError | Exception e) {
            return ItemStack.EMPTY;
        }
    }
}
