// Stand-in for CBC's BallisticPropertiesComponent (rbasamoyai.createbigcannons.munitions.config.components): a projectile's gravity (negative pulls down) and drag per tick.
package rbasamoyai.createbigcannons.munitions.config.components;

public record BallisticPropertiesComponent(double gravity, double drag) {
}
