// Stand-in for Minecraft's RegistryAccess (net.minecraft.core): the registries a level and buffers carry.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {};
}
