package com.norratia.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;

/**
 * Invoker to call {@code getBallisticProperties()}
 * in {@link AbstractCannonProjectile} from outside the class.
 */
@Mixin(AbstractCannonProjectile.class)
public interface AbstractCannonProjectileInvoker {
    /**
     * Mixin supplies the body. The norratia$ prefix keeps the name from clashing with other
     * methods on the class.
     */
    @Invoker("getBallisticProperties")
    BallisticPropertiesComponent norratia$getBallisticProperties();
}
