// Stand-in for Synaxis' SignalType: the kind of value a port carries.
package com.verr1.synaxis.foundation.cimulink.core.signal;

public enum SignalType {
    REAL,
    BOOLEAN
}
