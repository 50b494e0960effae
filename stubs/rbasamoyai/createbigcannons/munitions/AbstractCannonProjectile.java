// Stand-in for CBC's AbstractCannonProjectile (rbasamoyai.createbigcannons.munitions): a fired shot with its ballistic properties.
package rbasamoyai.createbigcannons.munitions;

import com.norratia.mixin.AbstractCannonProjectileInvoker;

import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;

/** Implements the mod's invoker directly, as the mod's mixin makes CBC's class do in the game. */
public abstract class AbstractCannonProjectile implements AbstractCannonProjectileInvoker {

    private final BallisticPropertiesComponent ballistics;

    protected AbstractCannonProjectile(BallisticPropertiesComponent ballistics) {
        this.ballistics = ballistics;
    }

    protected BallisticPropertiesComponent getBallisticProperties() {
        return ballistics;
    }

    @Override
    public BallisticPropertiesComponent norratia$getBallisticProperties() {
        return getBallisticProperties();
    }
}
