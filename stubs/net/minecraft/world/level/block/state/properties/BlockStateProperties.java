// Stand-in for Minecraft's BlockStateProperties.
package net.minecraft.world.level.block.state.properties;

/**
 * These are plain named properties here, not Minecraft's BooleanProperty instances.
 */
public final class BlockStateProperties {
    public static final Property<Boolean> EAST = new Property<>("east");
    public static final Property<Boolean> WEST = new Property<>("west");
}
