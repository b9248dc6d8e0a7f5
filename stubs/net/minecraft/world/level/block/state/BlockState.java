// Stand-in for Minecraft's BlockState.
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public record BlockState(Block block, Map<String, Object> values) {
    /**
     * Accepts any property, whereas Minecraft throws when the block lacks it.
     */
    public <T> BlockState setValue(Property<T> property, T value) {
        Map<String, Object> changed = new TreeMap<>(values);
        changed.put(property.name(), value);
        return new BlockState(block, changed);
    }

    /** Such as {@code yellow_stained_glass_pane[east=true]}. */
    @Override
    public String toString() {
        return block.name() + (values.isEmpty() ? "" : values.toString().replace(", ", ",").replace('{', '[').replace('}', ']'));
    }
}
