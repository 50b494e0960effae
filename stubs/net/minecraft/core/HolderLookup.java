// Stand-in for Minecraft's HolderLookup (net.minecraft.core): registry lookups passed to save and load.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {}
}
