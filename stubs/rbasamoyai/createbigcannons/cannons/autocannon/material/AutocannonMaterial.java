// Stand-in for CBC's AutocannonMaterial (rbasamoyai.createbigcannons.cannons.autocannon.material): an autocannon material and its properties.
package rbasamoyai.createbigcannons.cannons.autocannon.material;

public record AutocannonMaterial(AutocannonMaterialProperties properties) {
}
