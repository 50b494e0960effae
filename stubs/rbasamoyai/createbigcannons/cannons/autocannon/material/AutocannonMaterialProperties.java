// Stand-in for CBC's AutocannonMaterialProperties (rbasamoyai.createbigcannons.cannons.autocannon.material): muzzle speed per barrel length and round lifetime (ticks).
package rbasamoyai.createbigcannons.cannons.autocannon.material;

public record AutocannonMaterialProperties(float baseSpeed, float speedIncreasePerBarrel, int maxSpeedIncreases,
                                           int projectileLifetime) {
}
