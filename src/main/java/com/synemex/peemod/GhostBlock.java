package com.synemex.peemod;

import com.mojang.math.Transformation;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/** A fading panel left where the stream struck. It melts flat and is removed after {@link #LIFETIME_TICKS} ticks. */
class GhostBlock {
    /** How long a splash lingers before it is removed. */
    private static final int LIFETIME_TICKS = 12;
    private static final float MELTED_WIDTH = 1.2f;
    private static final float MELTED_HEIGHT = 0.15f;

    private final Display.BlockDisplay entity;
    private final Transformation melted;
    private final Entity target;
    private final Vec3 targetOffset;
    private int age;

    GhostBlock(ServerLevel level, Vec3 hitPoint, Quaternionf facing, Entity target) {
        // full-size: the impact-splash puff, before it starts sagging into a panel
        this.entity = Panes.spawn(level, hitPoint, Panes.FLAT_PANE, Panes.transformation(facing, 1f, 1f, 0f));
        // The melt runs for the whole lifetime, so the panel reaches its melted shape just as it
        // is discarded.
        this.entity.setTransformationInterpolationDuration(LIFETIME_TICKS);
        // A two-tick glide smooths the per-tick repositioning when the panel follows a moving
        // target.
        this.entity.setPosRotInterpolationDuration(2);
        // The pane widens to 1.2 and flattens to 0.15 tall. An anchorY of 0 keeps its base on the
        // hit point, so it sags downward rather than shrinking toward its centre.
        this.melted = Panes.transformation(facing, MELTED_WIDTH, MELTED_HEIGHT, 0f);
        this.target = target;
        // where the splash sits relative to a struck entity, so it rides along with them
        this.targetOffset = target != null ? hitPoint.subtract(target.position()) : Vec3.ZERO;
    }

    /** Advances the fade; returns false once expired (and removed). */
    boolean tick() {
        age++;
        if (age == 1) {
            // the first sag starts immediately, not a tick late
            entity.setTransformationInterpolationDelay(0);
            entity.setTransformation(melted);
        }
        // Age starts at 1 on the first call, so with 12 ticks the panel is removed on the twelfth
        // call.
        if (age >= LIFETIME_TICKS) {
            entity.discard();
            return false;
        }
        // follow a living target — the entity syncs it, and the interpolation makes it glide;
        // a dead or removed target freezes the panel in place to finish its fade
        if (target != null && target.isAlive()) {
            Vec3 pos = target.position().add(targetOffset);
            entity.setPos(pos.x, pos.y, pos.z);
        }
        return true;
    }

    void discard() {
        entity.discard();
    }
}
