// Stand-in for CBC Advanced Technology's CBCATBigCannons (com.dsvv.cbcat.config): the big cannon settings.
package com.dsvv.cbcat.config;

public class CBCATBigCannons {

    /** When true, CBC AT's propellant physics is off (default false). */
    public final ConfigBool disablePhysicRework = new ConfigBool(false);

    /** A boolean setting. */
    public static final class ConfigBool {

        private boolean value;

        ConfigBool(boolean value) {
            this.value = value;
        }

        public Boolean get() {
            return value;
        }

        public void set(boolean value) {
            this.value = value;
        }
    }
}
