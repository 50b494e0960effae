// Stand-in for CBC's AbstractBigCannonProjectile (rbasamoyai.createbigcannons.munitions.big_cannon): a big cannon shell, which may add charge power.
package rbasamoyai.createbigcannons.munitions.big_cannon;

import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;

public abstract class AbstractBigCannonProjectile extends AbstractCannonProjectile {

    private final float addedChargePower;

    protected AbstractBigCannonProjectile(BallisticPropertiesComponent ballistics, float addedChargePower) {
        super(ballistics);
        this.addedChargePower = addedChargePower;
    }

    public float addedChargePower() {
        return addedChargePower;
    }
}
