// Stand-in for Sable's read-only pose (dev.ryanhcode.sable.companion.math): position and orientation of a structure.
package dev.ryanhcode.sable.companion.math;

import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.joml.Vector3dc;

public interface Pose3dc {
    Vector3dc position();

    Quaterniondc orientation();

    /** Local point to world point, in place: rotate by the orientation, then move by the position. */
    Vector3d transformPosition(Vector3d point);

    /** Local direction to world direction (rotation only), written into dest. */
    Vector3d transformNormal(Vector3d normal, Vector3d dest);
}
