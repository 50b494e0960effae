// Stand-in for Minecraft's Options (net.minecraft.client): the client's settings.
package net.minecraft.client;

public class Options {
    public String languageCode = "en_us";
    public int renderDistance = 12;

    /**
     * Unlike the game, no server view distance caps this value.
     */
    public int getEffectiveRenderDistance() { return renderDistance; }
}
