// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** A thing in a level, with a box standing on its position. */
public class Entity {
    /**
     * Nothing in this class advances the count; the harnesses bump it each tick, as Minecraft's
     * level does just before ticking an entity.
     */
    public int tickCount;
    protected ServerLevel level;
    private final EntityType type;
    private final UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private boolean shiftKeyDown;
    private boolean removed;

    public Entity(EntityType type, ServerLevel level) {
        this.type = type;
        this.level = level;
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public UUID getUUID() {
        return uuid;
    }

    public float getYRot() {
        return yRot;
    }

    public void setRot(float yRot, float xRot) {
        // Stores both angles as given, whereas Minecraft's setRot reduces each modulo 360.
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** The unit vector the entity looks along: yaw 0 is south (+Z), yaw 90 west (−X), pitch 90 straight down. */
    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public void discard() {
        removed = true;
        level.getAllEntities().remove(this);
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isPickable() {
        return false;
    }

    public AABB getBoundingBox() {
        double half = type.width / 2.0;
        return new AABB(position.add(-half, 0, -half), position.add(half, type.height, half));
    }
}
