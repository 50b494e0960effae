// Stand-in for CBC's IAutocannonBlockEntity (rbasamoyai.createbigcannons.cannons.autocannon): an autocannon block entity.
package rbasamoyai.createbigcannons.cannons.autocannon;

import rbasamoyai.createbigcannons.cannons.ItemCannonBehavior;

public interface IAutocannonBlockEntity {

    ItemCannonBehavior cannonBehavior();
}
