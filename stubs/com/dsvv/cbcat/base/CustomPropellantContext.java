// Stand-in for CBC Advanced Technology's CustomPropellantContext (com.dsvv.cbcat.base): muzzle velocity from charges, gas and barrel.
package com.dsvv.cbcat.base;

import java.util.ArrayList;
import java.util.List;

public class CustomPropellantContext {

    public float chargesUsed;
    public float explosionGas;
    private final List<IBigCannonBlockPhysics> barrels = new ArrayList<>();

    /** Adds the next barrel block, breech first. */
    public void addBarrel(IBigCannonBlockPhysics barrel) {
        barrels.add(barrel);
    }

    /** The charges' push, plus at the n-th barrel block (from 1) the gas pressure explosionGas / n times its coefficient, less its drag; never below 0. */
    public float getVelocity() {
        float velocity = chargesUsed;
        for (int n = 1; n <= barrels.size(); n++) {
            IBigCannonBlockPhysics barrel = barrels.get(n - 1);
            velocity += explosionGas / n * barrel.getPressureCoefficient() - barrel.getFrictionDrag();
        }
        return Math.max(0, velocity);
    }
}
