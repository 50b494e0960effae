// Stand-in for Minecraft's LanguageManager (net.minecraft.client.resources.language): the selected language code.
package net.minecraft.client.resources.language;

public class LanguageManager {
    private final String selected;

    public LanguageManager(String selected) {
        this.selected = selected;
    }

    public String getSelected() {
        return selected;
    }
}
