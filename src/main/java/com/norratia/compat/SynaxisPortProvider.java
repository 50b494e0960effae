/*
 * Exposes each ballistic computer to Synaxis as a read-only plant with fixed output ports.
 * Installation registers a factory for the computer's block entity type. The factory wraps a
 * computer block entity in a port object that reads the computer's live getters each time an
 * output is requested. The port declares no inputs, and it runs only on the game-tick domain.
 */
package com.norratia.compat;

import com.norratia.blockentity.BallisticComputerBlockEntity;
import com.norratia.registry.ModBlockEntities;
import com.verr1.synaxis.foundation.cimulink.core.component.ComponentSchema;
import com.verr1.synaxis.foundation.cimulink.core.component.ComponentTypeId;
import com.verr1.synaxis.foundation.cimulink.core.component.ExecutionDomain;
import com.verr1.synaxis.foundation.cimulink.core.signal.PortDef;
import com.verr1.synaxis.foundation.cimulink.core.signal.SignalType;
import com.verr1.synaxis.foundation.cimulink.core.signal.SignalValue;
import com.verr1.synaxis.foundation.cimulink.game.body.GameThreadPlantPort;
import com.verr1.synaxis.foundation.cimulink.game.body.PlantPort;
import com.verr1.synaxis.foundation.cimulink.game.body.PlantPortProviders;
import com.verr1.synaxis.foundation.cimulink.game.endpoint.EndpointAddress;
import com.verr1.synaxis.foundation.cimulink.game.endpoint.EndpointId;
import com.verr1.synaxis.foundation.physics.SynaxisPhysics;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

final class SynaxisPortProvider {

    /**
     * Type id reported by every port this provider creates.
     */
    static final ComponentTypeId TYPE = ComponentTypeId.of("norratia:plant/ballistic_computer");
    private static final String DEFAULT_NAME = "Ballistic Computer";

    /**
     * The schema has no input ports and fourteen outputs, eleven of them REAL and three BOOLEAN.
     * Each name here must match a case in readOutput, or that port reads null.
     */
    static final ComponentSchema SCHEMA = ComponentSchema.of(
            List.of(),
            List.of(
                    PortDef.output("cannon_yaw", SignalType.REAL),
                    PortDef.output("cannon_pitch", SignalType.REAL),
                    PortDef.output("target_yaw", SignalType.REAL),
                    PortDef.output("target_pitch", SignalType.REAL),
                    PortDef.output("yaw_error", SignalType.REAL),
                    PortDef.output("pitch_error", SignalType.REAL),
                    PortDef.output("yaw_error_abs", SignalType.REAL),
                    PortDef.output("pitch_error_abs", SignalType.REAL),
                    PortDef.output("charges", SignalType.REAL),
                    PortDef.output("barrel_length", SignalType.REAL),
                    PortDef.output("target_mode", SignalType.REAL),
                    PortDef.output("has_target", SignalType.BOOLEAN),
                    PortDef.output("cannon_ready", SignalType.BOOLEAN),
                    PortDef.output("head_aim", SignalType.BOOLEAN)
            ));

    private SynaxisPortProvider() {
    }

    static void install() {
        // Ties the factory to the ballistic computer block entity type, so Synaxis calls create
        // for those block entities.
        PlantPortProviders.register(ModBlockEntities.BALLISTIC_COMPUTER.get(), SynaxisPortProvider::create);
    }

    private static Optional<PlantPort> create(BlockEntity blockEntity,
                                              EndpointId endpointId,
                                              String configuredName) {
        // Any other block entity gets no port.
        if (!(blockEntity instanceof BallisticComputerBlockEntity computer)) {
            return Optional.empty();
        }
        // A port without an endpoint id cannot be addressed, so none is created.
        if (endpointId == null) {
            return Optional.empty();
        }
        return Optional.of(new BallisticComputerPort(computer, endpointId, configuredName));
    }

    static final class BallisticComputerPort implements GameThreadPlantPort {

        private final BallisticComputerBlockEntity computer;
        private final EndpointId endpointId;
        private final String name;

        BallisticComputerPort(BallisticComputerBlockEntity computer,
                              EndpointId endpointId,
                              String configuredName) {
            this.computer = computer;
            this.endpointId = endpointId;
            // A null or blank configured name falls back to the default, so deviceName never
            // returns an empty label.
            this.name = configuredName == null || configuredName.isBlank() ? DEFAULT_NAME : configuredName;
        }

        @Override
        public EndpointId endpointId() {
            return endpointId;
        }

        @Override
        public EndpointAddress address() {
            Level level = computer.getLevel();
            BlockPos pos = computer.getBlockPos();
            // Without a level, such as before the block entity is placed in a world, the address
            // falls back to the overworld at the same position.
            if (level == null) {
                return EndpointAddress.of(Level.OVERWORLD, pos);
            }
            try {
                // Attaches the physics body at this position when one can be found. If the lookup
                // throws, the plain level-and-position address is used instead.
                return EndpointAddress.of(level, pos).withBody(SynaxisPhysics.bodyAt(level, pos));
            } catch (Throwable t) {
                return EndpointAddress.of(level, pos);
            }
        }

        @Override
        public String deviceName() {
            return name;
        }

        @Override
        public ComponentTypeId componentType() {
            return TYPE;
        }

        @Override
        public ComponentSchema schema() {
            return SCHEMA;
        }

        @Override
        public boolean supportsDomain(ExecutionDomain domain) {
            // Outputs are read from block entity state, so the port accepts only game-tick
            // execution.
            return domain == ExecutionDomain.GAME_TICK;
        }

        /**
         * Left empty because the schema declares no input ports.
         */
        @Override
        public void applyInput(String portName, SignalValue value) {
        }

        @Override
        public SignalValue readOutput(String portName) {
            // Values are read fresh on each call, so they follow the computer's current state.
            // Nothing is cached.
            return switch (portName) {
                case "cannon_yaw" -> real(computer.getCurrentCannonYaw());
                case "cannon_pitch" -> real(computer.getCurrentCannonPitch());
                case "target_yaw" -> real(computer.getTargetYaw());
                case "target_pitch" -> real(computer.getTargetPitch());
                case "yaw_error" -> real(computer.getYawDeviation());
                case "pitch_error" -> real(computer.getPitchDeviation());
                // The absolute errors give magnitude without sign; a yaw deviation of -3.5 reads
                // as 3.5.
                case "yaw_error_abs" -> real(Math.abs(computer.getYawDeviation()));
                case "pitch_error_abs" -> real(Math.abs(computer.getPitchDeviation()));
                case "charges" -> real(computer.getSavedCharges());
                case "barrel_length" -> real(computer.getSavedBarrelLength());
                case "target_mode" -> real(computer.getTargetMode());
                case "has_target" -> new SignalValue.Bool(computer.hasTargetAngles());
                case "cannon_ready" -> new SignalValue.Bool(computer.isCannonReady());
                case "head_aim" -> new SignalValue.Bool(computer.isHeadAim());
                // An unknown port name yields null.
                default -> null;
            };
        }

        /**
         * Wraps a number as a REAL signal for the numeric ports.
         */
        private static SignalValue real(double value) {
            return new SignalValue.Real(value);
        }
    }
}
