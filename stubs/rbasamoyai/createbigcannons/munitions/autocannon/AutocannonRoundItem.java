// Stand-in for CBC's AutocannonRoundItem (rbasamoyai.createbigcannons.munitions.autocannon): a round of given ballistics.
package rbasamoyai.createbigcannons.munitions.autocannon;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;

public class AutocannonRoundItem extends Item implements AutocannonAmmoItem {

    private final BallisticPropertiesComponent ballistics;

    public AutocannonRoundItem(Properties properties, BallisticPropertiesComponent ballistics) {
        super(properties);
        this.ballistics = ballistics;
    }

    @Override
    public AbstractAutocannonProjectile getAutocannonProjectile(ItemStack stack, Level level) {
        // Ignores the stack and level and returns a bare object, whereas CBC spawns a projectile
        // entity for the round.
        return new AbstractAutocannonProjectile(ballistics) { };
    }
}
