// Stand-in for Minecraft's block registry.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block YELLOW_STAINED_GLASS = new Block("yellow_stained_glass");
    public static final Block YELLOW_STAINED_GLASS_PANE = new Block("yellow_stained_glass_pane");
}
