// Stand-in for Synaxis' PortDef: a named, typed port of a component.
package com.verr1.synaxis.foundation.cimulink.core.signal;

public record PortDef(String name, SignalType type, boolean output) {
    public static PortDef output(String name, SignalType type) {
        return new PortDef(name, type, true);
    }
}
