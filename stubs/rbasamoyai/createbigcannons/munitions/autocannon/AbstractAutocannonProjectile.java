// Stand-in for CBC's AbstractAutocannonProjectile (rbasamoyai.createbigcannons.munitions.autocannon): a fired autocannon round.
package rbasamoyai.createbigcannons.munitions.autocannon;

import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;

/**
 * A plain object here, unlike CBC, whose projectiles are entities.
 */
public abstract class AbstractAutocannonProjectile extends AbstractCannonProjectile {

    protected AbstractAutocannonProjectile(BallisticPropertiesComponent ballistics) {
        super(ballistics);
    }
}
