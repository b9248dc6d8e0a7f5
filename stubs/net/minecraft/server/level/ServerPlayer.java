// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class ServerPlayer extends LivingEntity {
    public ServerPlayer(ServerLevel level) {
        super(EntityType.PLAYER, level);
    }

    public ServerLevel serverLevel() {
        return level;
    }

    /** Moves the player into another level, keeping its facing. */
    public void teleportTo(ServerLevel destination, double x, double y, double z) {
        level.getAllEntities().remove(this);
        level = destination;
        destination.addFreshEntity(this);
        setPos(x, y, z);
    }
}
