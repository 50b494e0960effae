// Stand-in for Sable's entry point (dev.ryanhcode.sable): the static helper that finds physics sub-levels.
package dev.ryanhcode.sable;

public final class Sable {
    public static final SableHelper HELPER = new SableHelper();

    private Sable() {
    }
}
