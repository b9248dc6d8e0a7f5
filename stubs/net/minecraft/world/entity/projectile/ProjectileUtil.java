// Stand-in for Minecraft's ProjectileUtil.
package net.minecraft.world.entity.projectile;

import java.util.Comparator;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    /** Of the entities that pass the filter and meet the box, the first the segment meets; else null. */
    public static EntityHitResult getEntityHitResult(ServerLevel level, Entity shooter, Vec3 from, Vec3 to,
            AABB searchBox, Predicate<Entity> filter) {
        return level.getAllEntities().stream()
                .filter(entity -> filter.test(entity) && entity.getBoundingBox().intersects(searchBox))
                .flatMap(entity -> entity.getBoundingBox().clip(from, to).map(hit -> new EntityHitResult(entity, hit)).stream())
                .min(Comparator.comparingDouble(hit -> from.distanceToSqr(hit.getLocation())))
                .orElse(null);
    }
}
