// Stand-in for Synaxis' ExecutionDomain: which loop a component is evaluated on.
package com.verr1.synaxis.foundation.cimulink.core.component;

public enum ExecutionDomain {
    GAME_TICK,
    PHYSICS_TICK
}
