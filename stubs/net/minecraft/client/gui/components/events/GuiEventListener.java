// Stand-in for Minecraft's GuiEventListener (net.minecraft.client.gui.components.events): a focusable screen element.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    void setFocused(boolean focused);

    boolean isFocused();
}
