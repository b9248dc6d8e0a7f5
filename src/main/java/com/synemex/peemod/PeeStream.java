package com.synemex.peemod;

import com.mojang.math.Transformation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/**
 * One player's live stream, as an object — each stream owns its lifetime counter plus its stream bits
 * and landed panels, so any number of players can be peeing at once. The pieces are block display
 * entities following a ballistic arc (v = 0.6 blocks/tick, gravity 0.05 blocks/tick²). The stream is a
 * chain of block bits from just above the player's feet to the first hit — a block or an entity, which is
 * where they stop; each landed panel rides along with a struck entity. Each bit interpolates to its new
 * spot over the tick, so the chain bends smoothly as the player looks around.
 */
class PeeStream {
    // lifetime: stop on its own after this many ticks — /piss again turns it off early (see PeeStreamManager)
    private static final int DURATION_TICKS = 100;
    private static final double SPEED = 0.6;   // blocks per tick
    private static final double GRAVITY = 0.05; // blocks per tick², pulling the arc downward
    private static final int SAMPLES = 12;     // bits in the chain
    private static final double TIME_STEP = 1.2; // ticks of flight between bits
    private static final double ORIGIN_HEIGHT = 0.8; // height of the stream's start above the player's feet
    private static final int GHOST_INTERVAL = 4; // ticks between landed panels
    private static final float BIT_SCALE = 0.13f; // block-bit edge length
    private static final int BIT_POS_INTERPOLATION = 4; // ticks each bit glides to its resampled position, so heading changes sweep the arc
    // thickening so an entity near the stream's line registers a hit, not just one dead on it
    private static final double ENTITY_HIT_INFLATE = 0.3;
    // every bit is the same BIT_SCALE cube, centred on its point
    private static final Transformation BIT_TRANSFORMATION = Panes.transformation(new Quaternionf(), BIT_SCALE, BIT_SCALE, 0.5f);

    private final ServerPlayer player;
    private final List<GhostBlock> ghosts = new ArrayList<>();
    private final List<Display.BlockDisplay> streamBits = new ArrayList<>();
    private ServerLevel lastLevel;
    private int ticksLeft = DURATION_TICKS;

    PeeStream(ServerPlayer player) {
        this.player = player;
    }

    /** One server tick of this stream. Returns true to keep going, false once it should be stopped. */
    boolean tick() {
        // Panels age first, every tick, including the tick the stream ends; stop then discards
        // whatever is left.
        ghosts.removeIf(ghost -> !ghost.tick());

        // Post-decrement: starting from 100, this returns true for 100 ticks and ends on the 101st
        // call.
        if (ticksLeft-- <= 0 || player.isRemoved() || !player.isAlive()) {
            return false;
        }
        // holding shift ends the stream
        if (player.isShiftKeyDown()) {
            return false;
        }
        ServerLevel level = player.serverLevel();
        // lastLevel is null only on the first tick, which needs no clearing.
        if (lastLevel != null && level != lastLevel) {
            // the stream followed the player into a new dimension: its displays can't leave the old one
            clearDisplays();
        }
        lastLevel = level;

        // the whole flight path: up to SAMPLES bits from the origin to the first block or entity hit;
        // the flight ends where the stream stops
        Vec3 origin = player.position().add(0, ORIGIN_HEIGHT, 0);
        // getLookAngle is a unit vector, so the launch speed is exactly SPEED blocks per tick.
        Vec3 velocity = player.getLookAngle().scale(SPEED);
        List<Vec3> points = new ArrayList<>(SAMPLES);
        Vec3 prev = origin;
        Vec3 hitPos = null;
        Entity hitEntity = null;
        for (int i = 1; i <= SAMPLES; i++) {
            double t = i * TIME_STEP;
            // The last sample is at t = 14.4, which is 8.64 blocks along the look direction and
            // 5.184 blocks below it.
            Vec3 point = origin.add(velocity.scale(t)).subtract(0, 0.5 * GRAVITY * t * t, 0);
            // collision shapes only; a block hit cuts the segment short so the entity sweep stops at it
            BlockHitResult blockHit = level.clip(new ClipContext(prev, point, ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, player));
            Vec3 segmentEnd = blockHit.getType() == HitResult.Type.BLOCK ? blockHit.getLocation() : point;
            // an entity along the segment, in front of any block it reaches, takes priority over the block
            EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(level, player, prev, segmentEnd,
                    new AABB(prev, segmentEnd).inflate(ENTITY_HIT_INFLATE),
                    entity -> entity != player && entity.isAlive() && entity.isPickable()
                            && !(entity instanceof Display));
            // Checked before the block hit: the entity sweep already ends at the block, so any
            // entity found lies in front of it.
            if (entityHit != null) {
                hitPos = entityHit.getLocation();
                hitEntity = entityHit.getEntity();
                break;
            }
            if (blockHit.getType() == HitResult.Type.BLOCK) {
                hitPos = segmentEnd;
                break;
            }
            // Only points before a hit become bits. A hit on the first segment leaves the chain
            // empty, and every bit is discarded.
            points.add(point);
            prev = point;
        }

        updateStreamBits(level, points);

        // a splash wherever it lands — at the point the stream struck, or riding a struck entity
        // so the panel sticks to them
        if (hitPos != null && player.tickCount % GHOST_INTERVAL == 0) {
            // hitEntity is null for a block hit, so the panel stays where it landed.
            ghosts.add(new GhostBlock(level, hitPos, Panes.facing(player.getYRot()), hitEntity));
        }
        return true;
    }

    /** Keeps one interpolating display per chain point, spawning or discarding at the ends. */
    private void updateStreamBits(ServerLevel level, List<Vec3> points) {
        // Bits are matched to points by index. Trimming and growing happen at the tail, so the
        // surviving bits keep their order.
        while (streamBits.size() > points.size()) {
            streamBits.remove(streamBits.size() - 1).discard();
        }
        while (streamBits.size() < points.size()) {
            // A new bit spawns directly at its point, so it does not glide in from elsewhere.
            Display.BlockDisplay bit = Panes.spawn(level, points.get(streamBits.size()),
                    Panes.GLASS_BLOCK, BIT_TRANSFORMATION);
            bit.setPosRotInterpolationDuration(BIT_POS_INTERPOLATION);
            streamBits.add(bit);
        }
        for (int i = 0; i < points.size(); i++) {
            Vec3 point = points.get(i);
            // Existing bits are moved rather than respawned, so the position interpolation sweeps
            // them to the new arc.
            streamBits.get(i).setPos(point.x, point.y, point.z);
        }
    }

    /** Stops the stream immediately, taking its displays (and their fading splashes) with it. */
    void stop() {
        clearDisplays();
    }

    private void clearDisplays() {
        streamBits.forEach(Entity::discard);
        streamBits.clear();
        ghosts.forEach(GhostBlock::discard);
        ghosts.clear();
    }
}
