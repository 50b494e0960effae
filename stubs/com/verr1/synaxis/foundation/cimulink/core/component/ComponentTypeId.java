// Stand-in for Synaxis' ComponentTypeId: the id of a component kind, e.g. "norratia:plant/ballistic_computer".
package com.verr1.synaxis.foundation.cimulink.core.component;

public record ComponentTypeId(String id) {
    public static ComponentTypeId of(String id) {
        return new ComponentTypeId(id);
    }
}
