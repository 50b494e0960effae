/*
 * Round-trip tests for the ballistic computer's stored state and for ballistic results. A shared
 * helper places a computer on a fresh host and fills every setting. The tests then send that state
 * through four paths: a full save and load into a new entity, the client-sync write and read on
 * the same entity, a hand-built tag holding out-of-range values, and NBT and byte-buffer encoding
 * of a result.
 */
package com.norratia.blockentity;

import static org.junit.jupiter.api.Assertions.*;

import com.norratia.Game;
import com.norratia.ballistic.BallisticResult;
import com.norratia.ballistic.BallisticSolution;

import host.Host;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import org.junit.jupiter.api.Test;

class PersistenceTest {

    /**
     * Starts its own host, so each caller gets a computer in a new world; the eight values go in
     * the order cannon X, Y, Z, target X, Y, Z, charges, barrel length, the same order the first
     * test reads them back in.
     */
    private static BallisticComputerBlockEntity configuredComputer(BlockPos pos) {
        BallisticComputerBlockEntity be = Game.placeComputer(Host.start(), pos);
        be.updateParameters(1, 70, -3, 250, 66, 90, 7, 4);
        be.setSignalAngles(1.5f, 60);
        be.setBoundCannonPos(new BlockPos(4, 64, 2));
        be.setTargetAngles(123.5f, 21.25f);
        be.setTargetMode(1);
        return be;
    }

    @Test
    void computerStateSurvivesSaveAndLoad() {
        BlockPos pos = new BlockPos(0, 64, 0);
        BallisticComputerBlockEntity be = configuredComputer(pos);

        // The copy is built from the original's block state and only then loaded, so any value the
        // save leaves out would read as a default here.
        BallisticComputerBlockEntity loaded = new BallisticComputerBlockEntity(pos, be.getBlockState());
        // Saving without metadata and loading with the empty registry access covers the plain tag
        // path, with no registry-backed data involved.
        loaded.loadWithComponents(be.saveWithoutMetadata(RegistryAccess.EMPTY), RegistryAccess.EMPTY);

        assertArrayEquals(new int[] {1, 70, -3, 250, 66, 90, 7, 4}, new int[] {loaded.getSavedCannonX(),
            loaded.getSavedCannonY(), loaded.getSavedCannonZ(), loaded.getSavedTargetX(), loaded.getSavedTargetY(),
            loaded.getSavedTargetZ(), loaded.getSavedCharges(), loaded.getSavedBarrelLength()});
        assertEquals(1.5f, loaded.getMinSignalAngle());
        assertEquals(60f, loaded.getMaxSignalAngle());
        assertEquals(new BlockPos(4, 64, 2), loaded.getBoundCannonPos());
        assertTrue(loaded.hasTargetAngles());
        assertEquals(123.5f, loaded.getTargetYaw());
        assertEquals(21.25f, loaded.getTargetPitch());
        assertEquals(1, loaded.getTargetMode());
    }

    @Test
    void clientSyncKeepsServerOnlyState() {
        BallisticComputerBlockEntity be = configuredComputer(BlockPos.ZERO);

        CompoundTag sync = new CompoundTag();
        // The third argument true selects the client-sync form; reading that tag back into the
        // same entity must leave the saved target, charges, signal range, binding, target angles
        // and mode as they were.
        be.write(sync, RegistryAccess.EMPTY, true);
        be.read(sync, RegistryAccess.EMPTY, true);

        assertEquals(250, be.getSavedTargetX());
        assertEquals(7, be.getSavedCharges());
        assertEquals(60f, be.getMaxSignalAngle());
        assertEquals(new BlockPos(4, 64, 2), be.getBoundCannonPos());
        assertTrue(be.hasTargetAngles());
        assertEquals(123.5f, be.getTargetYaw());
        assertEquals(1, be.getTargetMode());
    }

    @Test
    void outOfRangeSavesLoadClamped() {
        Host.start();
        // Charges above range, a max signal angle above 180 and a min angle above the max are
        // written, while barrel length, target mode and binding are left out entirely.
        CompoundTag tag = new CompoundTag();
        tag.putInt("Charges", 5000);
        tag.putFloat("MaxSignalAngle", 500);
        tag.putFloat("MinSignalAngle", 600);
        BallisticComputerBlockEntity be = new BallisticComputerBlockEntity(BlockPos.ZERO, null);
        be.loadWithComponents(tag, RegistryAccess.EMPTY);
        // Traced: 5000 charges load as 1000, max 500 loads as 180, and min 600 is then held just
        // under that max at 179.9, so min stays below max; the absent barrel length reads 1, the
        // absent mode 0 and the absent binding null.
        assertEquals(1000, be.getSavedCharges());
        assertEquals(1, be.getSavedBarrelLength());
        assertEquals(180f, be.getMaxSignalAngle());
        assertEquals(179.9f, be.getMinSignalAngle(), 1e-4);
        assertEquals(0, be.getTargetMode());
        assertNull(be.getBoundCannonPos());
    }

    @Test
    void resultsAndSolutionsSurviveNbtAndBuffers() {
        // Only the direct solution is set; the indirect one is null and outOfRange is false, so
        // both reads must keep a missing arc as null.
        BallisticResult result = new BallisticResult(271.5, 180.25,
            new BallisticSolution(12.5, 41, 0.4, true, 6, 0.75, 40.6), null, false);
        CompoundTag tag = new CompoundTag();
        result.write(tag);
        ByteBuf buf = Unpooled.buffer();
        result.write(buf);
        // The same assertions run over the tag copy and the buffer copy, so both encodings must
        // carry every field of the result and its solution.
        for (BallisticResult back : new BallisticResult[] {BallisticResult.read(tag), BallisticResult.read(buf)}) {
            assertEquals(271.5, back.yaw);
            assertEquals(180.25, back.distance);
            assertFalse(back.outOfRange);
            assertNull(back.indirect);
            BallisticSolution s = back.direct;
            assertEquals(12.5, s.pitch);
            assertEquals(41, s.flightTime);
            assertEquals(0.4, s.minError);
            assertTrue(s.hit);
            assertEquals(6, s.charges);
            assertEquals(0.75, s.precisionEstimate);
            assertEquals(40.6, s.airTime);
        }
        // A tag with nothing written in it yields null instead of a default result.
        assertNull(BallisticResult.read(new CompoundTag()));
    }
}
