// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;

public record Block(String name) {
    public BlockState defaultBlockState() {
        // Returns a new, equal state on each call, whereas Minecraft returns one cached instance.
        return new BlockState(this, Map.of());
    }
}
