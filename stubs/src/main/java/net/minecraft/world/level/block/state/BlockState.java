// Stand-in for Minecraft's BlockState: a block with an immutable map of property values.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Values are strings in a map, and states are built anew and compared by value; Minecraft uses
 * typed properties and a fixed set of shared states.
 */
public class BlockState extends BlockBehaviour.BlockStateBase {

    public BlockState(Block block, Map<String, String> values) {
        super(block, values);
    }

    public String getValue(String property) {
        String value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
        }
        return value;
    }

    public BlockState setValue(String property, String value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this);
        }
        Map<String, String> changed = new HashMap<>(values);
        changed.put(property, value);
        return new BlockState(m_60734_(), changed);
    }

    public InteractionResult use(Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return m_60734_().use(this, level, pos, player, hand, hit);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState other && m_60734_() == other.m_60734_() && values.equals(other.values);
    }

    @Override
    public int hashCode() {
        return 31 * m_60734_().hashCode() + values.hashCode();
    }

    // Like "minecraft:lever[powered=true]".
    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(m_60734_());
        String props = values.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue())
                .collect(Collectors.joining(","));
        // Minecraft writes Block{minecraft:lever}[...] instead.
        return (id == null ? "unregistered" : id.toString()) + (props.isEmpty() ? "" : "[" + props + "]");
    }
}
