// Stand-in for Blaze3D's InputConstants (com.mojang.blaze3d.platform): input kinds and GLFW key codes.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_C = 67, KEY_N = 78, KEY_V = 86;

    public enum Type { KEYSYM, SCANCODE, MOUSE }
}
