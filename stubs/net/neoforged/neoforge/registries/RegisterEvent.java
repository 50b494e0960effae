// Stand-in for NeoForge's RegisterEvent (net.neoforged.neoforge.registries): registration into one registry, kept by the host's loader.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> registryKey;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) {
        this.registryKey = registryKey;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }

    /** Makes the value and registers it under {@code name}, if this event is for that registry. */
    public <T> void register(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation name, Supplier<T> valueSupplier) {
        if (!this.registryKey.equals(registryKey)) return;
        if (host.ModLoader.entries(registryKey).putIfAbsent(name, valueSupplier.get()) != null)
            throw new IllegalStateException("Duplicate registration " + name + " in " + registryKey.location());
    }
}
