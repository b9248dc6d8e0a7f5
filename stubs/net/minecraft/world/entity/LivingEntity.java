// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;

public class LivingEntity extends Entity {
    private float health = 20f;

    public LivingEntity(EntityType type, ServerLevel level) {
        super(type, level);
    }

    public void setHealth(float health) {
        // Health is stored unclamped, whereas Minecraft clamps it between zero and maximum health.
        this.health = health;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0;
    }

    @Override
    public boolean isPickable() {
        return true;
    }
}
