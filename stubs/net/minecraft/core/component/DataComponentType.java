// Stand-in for Minecraft's DataComponentType (net.minecraft.core.component): a key for a value kept on an item stack.
package net.minecraft.core.component;

public final class DataComponentType<T> {}
