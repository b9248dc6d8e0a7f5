// Stand-in for Minecraft's EntityType.
package net.minecraft.world.entity;

/** A kind of entity, here only its size. */
public final class EntityType {
    public static final EntityType BLOCK_DISPLAY = new EntityType(0f, 0f);
    public static final EntityType PLAYER = new EntityType(0.6f, 1.8f);
    public static final EntityType ZOMBIE = new EntityType(0.6f, 1.8f);

    final float width;
    final float height;

    private EntityType(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
