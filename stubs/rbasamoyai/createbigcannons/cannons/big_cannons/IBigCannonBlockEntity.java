// Stand-in for CBC's IBigCannonBlockEntity (rbasamoyai.createbigcannons.cannons.big_cannons): a big cannon block entity with a loading slot.
package rbasamoyai.createbigcannons.cannons.big_cannons;

public interface IBigCannonBlockEntity {

    BigCannonBehavior cannonBehavior();
}
