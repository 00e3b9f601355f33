// Stand-in for Minecraft's ResourceLocationArgument: a namespaced id such as bookofdragons:nightfury.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.resources.ResourceLocation;

public class ResourceLocationArgument implements ArgumentType<ResourceLocation> {
    public static ResourceLocationArgument id() { return new ResourceLocationArgument(); }

    public static ResourceLocation getId(CommandContext<?> context, String name) {
        return context.getArgument(name, ResourceLocation.class);
    }

    @Override
    public ResourceLocation parse(StringReader reader) throws CommandSyntaxException {
        StringBuilder text = new StringBuilder();
        // Reads up to a space, where Minecraft stops at the first character an id may not contain.
        while (reader.canRead() && reader.peek() != ' ') {
            text.append(reader.peek());
            reader.skip();
        }
        ResourceLocation id = ResourceLocation.tryParse(text.toString());
        if (id == null) throw new CommandSyntaxException("Invalid id: " + text);
        return id;
    }
}
