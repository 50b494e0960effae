// Stand-in for CBC's ItemCannonBehavior (rbasamoyai.createbigcannons.cannons): the round-passing part of an autocannon block.
package rbasamoyai.createbigcannons.cannons;

import net.minecraft.world.item.ItemStack;
import rbasamoyai.createbigcannons.munitions.autocannon.AutocannonAmmoItem;

public class ItemCannonBehavior {

    /** True when the stack is an autocannon round this block can take. */
    public boolean canLoadItem(ItemStack stack) {
        return stack.getItem() instanceof AutocannonAmmoItem;
    }
}
