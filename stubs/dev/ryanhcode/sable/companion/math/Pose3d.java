// Stand-in for Sable's mutable pose (dev.ryanhcode.sable.companion.math): a position and an orientation (JOML).
package dev.ryanhcode.sable.companion.math;

import org.joml.Quaterniond;
import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.joml.Vector3dc;

public final class Pose3d implements Pose3dc {
    private final Vector3d position;
    private final Quaterniond orientation;

    public Pose3d(Vector3dc position, Quaterniondc orientation) {
        this.position = new Vector3d(position);
        this.orientation = new Quaterniond(orientation);
    }

    @Override
    public Vector3d position() {
        return position;
    }

    @Override
    public Quaterniond orientation() {
        return orientation;
    }

    @Override
    public Vector3d transformPosition(Vector3d point) {
        return orientation.transform(point).add(position);
    }

    @Override
    public Vector3d transformNormal(Vector3d normal, Vector3d dest) {
        return orientation.transform(normal, dest);
    }
}
