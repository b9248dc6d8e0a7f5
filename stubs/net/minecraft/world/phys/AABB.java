// Stand-in for Minecraft's AABB.
package net.minecraft.world.phys;

import java.util.Optional;

import org.joml.Intersectiond;
import org.joml.Vector2d;

public class AABB {
    private final Vec3 min;
    private final Vec3 max;

    public AABB(Vec3 a, Vec3 b) {
        min = new Vec3(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.min(a.z, b.z));
        max = new Vec3(Math.max(a.x, b.x), Math.max(a.y, b.y), Math.max(a.z, b.z));
    }

    public AABB inflate(double amount) {
        return new AABB(min.subtract(amount, amount, amount), max.add(amount, amount, amount));
    }

    public boolean intersects(AABB other) {
        return min.x < other.max.x && max.x > other.min.x && min.y < other.max.y && max.y > other.min.y
                && min.z < other.max.z && max.z > other.min.z;
    }

    /** Where the segment first meets this box, if it does: its start when it starts inside. */
    public Optional<Vec3> clip(Vec3 from, Vec3 to) {
        Vec3 d = to.subtract(from);
        Vector2d t = new Vector2d();
        // A segment that starts inside gives its start here, whereas Minecraft's clip finds only
        // entry faces and gives empty.
        return Intersectiond.intersectRayAab(from.x, from.y, from.z, d.x, d.y, d.z,
                min.x, min.y, min.z, max.x, max.y, max.z, t) && t.x <= 1
                ? Optional.of(from.add(d.scale(Math.max(0, t.x)))) : Optional.empty();
    }
}
