// Stand-in for Synaxis' ComponentSchema: the input and output ports a component declares.
package com.verr1.synaxis.foundation.cimulink.core.component;

import com.verr1.synaxis.foundation.cimulink.core.signal.PortDef;

import java.util.List;

public record ComponentSchema(List<PortDef> inputs, List<PortDef> outputs) {
    public static ComponentSchema of(List<PortDef> inputs, List<PortDef> outputs) {
        return new ComponentSchema(List.copyOf(inputs), List.copyOf(outputs));
    }
}
