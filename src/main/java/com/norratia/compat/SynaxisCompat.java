/*
 * Detects the Synaxis mod by probing for one of its classes, caching the result. If it is present,
 * the ballistic computer's plant ports are installed, and success or failure is logged.
 */
package com.norratia.compat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SynaxisCompat {

    public static final String MOD_ID = "synaxis";

    private static final Logger LOGGER = LoggerFactory.getLogger("norratia-synaxis");

    private static final String REGISTRY_CLASS =
            "com.verr1.synaxis.foundation.cimulink.game.body.PlantPortProviders";

    private static boolean checked;
    private static boolean available;

    private SynaxisCompat() {
    }

    public static boolean isAvailable() {
        // The probe runs once, and later calls return the cached answer.
        if (!checked) {
            checked = true;
            try {
                // Passing false loads the class without running its static initialisers.
                Class.forName(REGISTRY_CLASS, false, SynaxisCompat.class.getClassLoader());
                available = true;
            } catch (Throwable t) {
                available = false;
            }
        }
        return available;
    }

    /**
     * Registers the ballistic computer's plant ports when Synaxis is present;
     * {@link SynaxisPortProvider} is only loaded after that check.
     */
    public static void register() {
        if (!isAvailable()) {
            return;
        }
        // Catching Throwable also covers linkage errors from a mismatched Synaxis build, so the
        // game keeps loading without the integration.
        try {
            SynaxisPortProvider.install();
            LOGGER.info("Synaxis plant ports registered for the ballistic computer");
        } catch (Throwable t) {
            LOGGER.warn("Synaxis integration unavailable, continuing without it", t);
        }
    }
}
