// Stand-in for Ponder's PonderPalette (net.createmod.ponder.api): the colours scene texts and outlines use.
package net.createmod.ponder.api;

public enum PonderPalette {
    WHITE, BLACK, RED, GREEN, BLUE, SLOW, MEDIUM, FAST, INPUT, OUTPUT
}
