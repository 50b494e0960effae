// Stand-in for Minecraft's BuiltInRegistries (net.minecraft.core.registries): the block and item registries.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BuiltInRegistries {
    /**
     * Each registry holds just two vanilla ids here, so any other vanilla id gives air.
     * Minecraft's registries hold every vanilla block and item.
     */
    public static final Registry<Block> BLOCK = registry(Registries.BLOCK, Blocks.AIR, Map.of("air", Blocks.AIR, "target", Blocks.TARGET));
    public static final Registry<Item> ITEM = registry(Registries.ITEM, Items.AIR, Map.of("air", Items.AIR, "copper_ingot", Items.COPPER_INGOT));

    private BuiltInRegistries() {}

    // The vanilla entries plus what the mods registered (kept by the mod loader); unknown ids give the default.
    private static <T> Registry<T> registry(ResourceKey<Registry<T>> key, T fallback, Map<String, T> vanilla) {
        Map<ResourceLocation, Object> builtIn = new LinkedHashMap<>();
        vanilla.forEach((k, v) -> builtIn.put(ResourceLocation.withDefaultNamespace(k), v));
        return new Registry<>() {
            public ResourceKey<? extends Registry<T>> key() { return key; }

            @SuppressWarnings("unchecked")
            public T get(ResourceLocation id) {
                return (T) host.ModLoader.entries(key).getOrDefault(id, builtIn.getOrDefault(id, fallback));
            }

            public ResourceLocation getKey(T value) {
                return Stream.of(builtIn, host.ModLoader.entries(key)).flatMap(m -> m.entrySet().stream())
                    .filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst()
                    .orElse(ResourceLocation.withDefaultNamespace("air"));
            }
        };
    }
}
