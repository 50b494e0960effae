// Stand-in for CBC's AutocannonBlock (rbasamoyai.createbigcannons.cannons.autocannon): an autocannon block made of a material.
package rbasamoyai.createbigcannons.cannons.autocannon;

import rbasamoyai.createbigcannons.cannons.autocannon.material.AutocannonMaterial;

public interface AutocannonBlock {

    AutocannonMaterial getAutocannonMaterial();
}
