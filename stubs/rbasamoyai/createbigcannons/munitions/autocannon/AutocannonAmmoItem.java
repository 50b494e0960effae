// Stand-in for CBC's AutocannonAmmoItem (rbasamoyai.createbigcannons.munitions.autocannon): an item an autocannon fires.
package rbasamoyai.createbigcannons.munitions.autocannon;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface AutocannonAmmoItem {

    @Nullable
    AbstractAutocannonProjectile getAutocannonProjectile(ItemStack stack, Level level);
}
