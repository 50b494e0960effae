// Stand-in for CBC Advanced Technology's IBigCannonBlockPhysics (com.dsvv.cbcat.base): how a big cannon block acts on the shot.
package com.dsvv.cbcat.base;

public interface IBigCannonBlockPhysics {

    /** Share of the gas pressure this block turns into shell speed. */
    float getPressureCoefficient();

    /** Speed the shell loses passing this block. */
    float getFrictionDrag();
}
