// Stand-in for Synaxis' SignalValue: a value on a port, a real number or a boolean.
package com.verr1.synaxis.foundation.cimulink.core.signal;

public sealed interface SignalValue {
    record Real(double value) implements SignalValue {
    }

    record Bool(boolean value) implements SignalValue {
    }
}
