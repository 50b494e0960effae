package com.norratia.compat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.world.level.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rbasamoyai.createbigcannons.cannon_control.contraption.AbstractMountedCannonContraption;

/**
 * Optional CBC Advanced Technology integration: reads muzzle velocity
 * through its custom-propellant physics (see {@link CbcAtPhysics}). Without
 * CBC AT installed, or with its physics rework disabled, everything returns
 * NaN.
 */
public final class CbcAtCompat {

    public static final String MOD_ID = "cbc_at";

    private static final Logger LOGGER = LoggerFactory.getLogger("norratia-cbcat");

    /** Probe class whose presence means CBC AT is installed. */
    private static final String PHYSICS_INTERFACE = "com.dsvv.cbcat.base.IBigCannonBlockPhysics";

    private static boolean checked;
    private static boolean available;

    private CbcAtCompat() {
    }

    public static boolean isAvailable() {
        // The probe runs once, and the result is cached for all later calls.
        if (!checked) {
            checked = true;
            try {
                // With initialize set to false, the class is only located, and its static
                // initializers are not run.
                Class.forName(PHYSICS_INTERFACE, false, CbcAtCompat.class.getClassLoader());
                available = true;
            } catch (Throwable t) {
                available = false;
            }
        }
        return available;
    }

    /**
     * Muzzle velocity of the cannon computed with CBC AT's propellant rules,
     * or NaN when CBC AT is not installed, its physics rework is disabled in
     * the CBC AT config, or its calculation fails at runtime, so callers can
     * fall back to charge power.
     */
    public static float muzzleSpeed(Level level, AbstractMountedCannonContraption mount) {
        // The config flag is read on every call; only the reflective accessors are resolved once.
        if (!isAvailable() || reworkDisabled()) {
            return Float.NaN;
        }
        try {
            return CbcAtPhysics.muzzleSpeed(level, mount);
        } catch (Throwable t) {
            LOGGER.warn("Could not read CBC Advanced Technology's muzzle velocity; falling back to charge power", t);
            return Float.NaN;
        }
    }

    // -- CBC AT's own config flag (CBCATConfigs.SERVER.bigCannons.disablePhysicRework),
    //    read reflectively. If it can't be resolved or read, the rework
    //    counts as enabled.

    private static volatile boolean configResolved;
    private static Field configServer;
    private static Field configBigCannons;
    private static Field configFlag;
    private static Method configGet;

    private static boolean reworkDisabled() {
        resolveConfigAccessors();
        // A null configServer is the single marker that resolution failed; each failure path sets
        // it to null.
        if (configServer == null) {
            return false;
        }
        try {
            Object server = configServer.get(null);
            Object bigCannons = server == null ? null : configBigCannons.get(server);
            Object flag = bigCannons == null ? null : configFlag.get(bigCannons);
            // Only an explicit Boolean TRUE from get() means disabled; a null at any step or any
            // other result counts as enabled.
            return flag != null && Boolean.TRUE.equals(configGet.invoke(flag));
        } catch (Throwable t) {
            return false;
        }
    }

    private static void resolveConfigAccessors() {
        // configResolved is volatile and written last, in the finally block, so a thread that sees
        // true also sees the accessor fields written before it.
        if (configResolved) {
            return;
        }
        synchronized (CbcAtCompat.class) {
            if (configResolved) {
                return;
            }
            try {
                Class<?> configs = Class.forName("com.dsvv.cbcat.config.CBCATConfigs");
                configServer = configs.getField("SERVER");
                Class<?> serverClass = Class.forName("com.dsvv.cbcat.config.CBCATServerConfig");
                configBigCannons = serverClass.getField("bigCannons");
                Class<?> bigCannonsClass = Class.forName("com.dsvv.cbcat.config.CBCATBigCannons");
                configFlag = bigCannonsClass.getField("disablePhysicRework");
                // The first public zero-argument method named get on the flag's type is used.
                for (Method m : configFlag.getType().getMethods()) {
                    if (m.getParameterCount() == 0 && m.getName().equals("get")) {
                        configGet = m;
                        break;
                    }
                }
                if (configGet == null) {
                    configServer = null;
                }
            } catch (Throwable t) {
                configServer = null;
            } finally {
                // Set even on failure, so resolution is attempted only once.
                configResolved = true;
            }
        }
    }
}
