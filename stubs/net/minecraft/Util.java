// Stand-in for Minecraft's Util (net.minecraft): small helpers and the game clock.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.LongSupplier;

public final class Util {
    // The nanosecond clock; the host replaces it with its virtual clock.
    public static LongSupplier timeSource = System::nanoTime;

    private Util() {}

    public static long getMillis() { return timeSource.getAsLong() / 1_000_000L; }

    public static <T> T make(T object, Consumer<? super T> initializer) {
        initializer.accept(object);
        return object;
    }
}
