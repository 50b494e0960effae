// Stand-in for CBC's DimensionMunitionProperties (rbasamoyai.createbigcannons.munitions.config): a dimension's multipliers on projectile gravity and drag.
package rbasamoyai.createbigcannons.munitions.config;

public record DimensionMunitionProperties(double gravityMultiplier, double dragMultiplier) {
}
