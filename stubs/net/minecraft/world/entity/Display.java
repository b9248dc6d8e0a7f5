// Stand-in for Minecraft's Display entities.
package net.minecraft.world.entity;

import com.mojang.math.Transformation;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/** An entity that only shows something. */
public abstract class Display extends Entity {
    protected Display(EntityType type, ServerLevel level) {
        super(type, level);
    }

    // Gliding between states is drawn by a client; the stand-in server has none, so it keeps no timings.
    public void setTransformationInterpolationDuration(int ticks) {
    }

    public void setTransformationInterpolationDelay(int ticks) {
    }

    public void setPosRotInterpolationDuration(int ticks) {
    }

    /** Shows a block state, scaled, turned and moved by its transformation. */
    public static class BlockDisplay extends Display {
        private BlockState blockState;
        private Transformation transformation;

        public BlockDisplay(EntityType type, ServerLevel level) {
            super(type, level);
        }

        public BlockState getBlockState() {
            return blockState;
        }

        public void setBlockState(BlockState blockState) {
            this.blockState = blockState;
        }

        public Transformation getTransformation() {
            return transformation;
        }

        public void setTransformation(Transformation transformation) {
            this.transformation = transformation;
        }
    }
}
