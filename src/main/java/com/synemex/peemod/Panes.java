package com.synemex.peemod;

import com.mojang.math.Transformation;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Shared helpers for spawning and sizing the block display pieces. */
final class Panes {
    // the stream's yellow, as a pane with its east and west arms connected
    static final BlockState FLAT_PANE = Blocks.YELLOW_STAINED_GLASS_PANE.defaultBlockState()
            .setValue(BlockStateProperties.EAST, true)
            .setValue(BlockStateProperties.WEST, true);

    // the full 1×1×1 yellow block, for the airborne stream bits
    static final BlockState GLASS_BLOCK = Blocks.YELLOW_STAINED_GLASS.defaultBlockState();

    /**
     * Static helpers only; never instantiated.
     */
    private Panes() {
    }

    /** Spawns a block display at {@code pos} holding {@code state} with the given transformation. */
    static Display.BlockDisplay spawn(ServerLevel level, Vec3 pos, BlockState state, Transformation transformation) {
        // The state and transformation are set before addFreshEntity, so the display enters the
        // world already shaped.
        Display.BlockDisplay entity = new Display.BlockDisplay(EntityType.BLOCK_DISPLAY, level);
        entity.setPos(pos.x, pos.y, pos.z);
        entity.setBlockState(state);
        entity.setTransformation(transformation);
        level.addFreshEntity(entity);
        return entity;
    }

    /** A rotation about the Y axis that faces the way {@code playerYRot} looks. */
    static Quaternionf facing(float playerYRot) {
        // Minecraft yaw turns the other way from JOML's rotationY, hence the negation. Yaw 90
        // gives -π/2, which turns +Z (south) toward -X (west).
        return new Quaternionf().rotationY((float) -Math.toRadians(playerYRot));
    }

    /**
     * A transformation that scales a block to {@code width}×{@code height}×{@code width}, centred horizontally
     * on the pivot, with {@code anchorY} the fraction of its height that lies below the pivot.
     */
    static Transformation transformation(Quaternionf rotation, float width, float height, float anchorY) {
        // This is the footprint centre at the given height fraction. For width 1.2, height 0.15
        // and anchorY 0 it is (0.6, 0, 0.6).
        Vector3f offset = new Vector3f(width / 2f, anchorY * height, width / 2f);
        // transform and negate both mutate offset, not rotation. Translating by minus the rotated
        // centre puts that centre on the pivot.
        rotation.transform(offset).negate();
        // The rotation is copied so the Transformation does not share the caller's quaternion.
        return new Transformation(offset, new Quaternionf(rotation), new Vector3f(width, height, width), new Quaternionf());
    }
}
