// Stand-in for CBC's DimensionMunitionPropertiesHandler (rbasamoyai.createbigcannons.munitions.config): munition properties per dimension (CBC loads them from data packs).
package rbasamoyai.createbigcannons.munitions.config;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class DimensionMunitionPropertiesHandler {

    private static final DimensionMunitionProperties DEFAULT = new DimensionMunitionProperties(1, 1);
    private static final Map<ResourceKey<Level>, DimensionMunitionProperties> PROPERTIES = new HashMap<>();

    public static DimensionMunitionProperties getProperties(Level level) {
        return PROPERTIES.getOrDefault(level.dimension(), DEFAULT);
    }

    /** Sets a dimension's properties, as its data pack entry would; null restores the default (1, 1). */
    public static void setProperties(ResourceKey<Level> dimension, @Nullable DimensionMunitionProperties properties) {
        if (properties == null) PROPERTIES.remove(dimension);
        else PROPERTIES.put(dimension, properties);
    }
}
