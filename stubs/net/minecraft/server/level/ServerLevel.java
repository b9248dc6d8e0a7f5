// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** A level of whole solid blocks at integer positions, and the entities in it. */
public class ServerLevel {
    private final List<Entity> entities = new ArrayList<>();
    private final List<AABB> blocks = new ArrayList<>();

    /** The live list: an entity leaves it when discarded. */
    public List<Entity> getAllEntities() {
        return entities;
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    public void setBlock(int x, int y, int z) {
        blocks.add(new AABB(new Vec3(x, y, z), new Vec3(x + 1, y + 1, z + 1)));
    }

    /** A BLOCK hit where the ray first enters a block, else a MISS at its end. */
    public BlockHitResult clip(ClipContext context) {
        Optional<Vec3> hit = blocks.stream().map(block -> block.clip(context.from(), context.to()))
                .flatMap(Optional::stream).min(Comparator.comparingDouble(context.from()::distanceToSqr));
        return hit.map(point -> new BlockHitResult(HitResult.Type.BLOCK, point))
                .orElseGet(() -> new BlockHitResult(HitResult.Type.MISS, context.to()));
    }
}
