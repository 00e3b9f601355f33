// Stand-in for Minecraft's Commands: the server's command dispatcher, with the vanilla /summon, /give, /setblock, /kill, /op and /deop.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        dispatcher.register(m_82127_("summon").requires(s -> s.m_6761_(2))
                .then(m_82129_("entity", ResourceLocationArgument.id()).executes(Commands::summon)));
        dispatcher.register(m_82127_("give").requires(s -> s.m_6761_(2))
                .then(m_82129_("item", ResourceLocationArgument.id()).executes(Commands::give)));
        dispatcher.register(m_82127_("setblock").requires(s -> s.m_6761_(2))
                .then(m_82129_("x", IntegerArgumentType.integer(-30000000, 30000000))
                .then(m_82129_("y", IntegerArgumentType.integer(-64, 320))
                .then(m_82129_("z", IntegerArgumentType.integer(-30000000, 30000000))
                .then(m_82129_("block", ResourceLocationArgument.id()).executes(Commands::setBlock))))));
        dispatcher.register(m_82127_("kill").requires(s -> s.m_6761_(2)).executes(Commands::kill));
        dispatcher.register(m_82127_("op").requires(s -> s.m_6761_(3))
                .then(m_82129_("player", StringArgumentType.word()).executes(c -> setOp(c, true))));
        dispatcher.register(m_82127_("deop").requires(s -> s.m_6761_(3))
                .then(m_82129_("player", StringArgumentType.word()).executes(c -> setOp(c, false))));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    /** Runs a command line (with or without its leading slash); a syntax error is reported to the source. */
    public int performPrefixedCommand(CommandSourceStack source, String command) {
        try {
            return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
            return 0;
        }
    }

    private static int summon(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocationArgument.getId(c, "entity");
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id);
        ServerPlayer player = c.getSource().m_81375_();
        ServerLevel level = player.m_284548_();
        Entity entity = type == null ? null : type.m_20615_(level);
        if (entity == null) throw new CommandSyntaxException("Unable to summon entity " + id);
        // The entity appears four blocks along the player's look, turned to face the player,
        // whereas Minecraft's /summon takes an optional position and defaults to the source's own
        // position.
        Vec3 at = player.m_20182_().m_82549_(player.m_20154_().m_82490_(4.0));
        entity.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, player.m_146908_() + 180.0F, 0.0F);
        if (entity instanceof Mob mob) mob.m_6518_(level, level.m_6436_(entity.m_20183_()), MobSpawnType.COMMAND, null, null);
        level.m_7967_(entity);
        c.getSource().m_288197_(() -> Component.m_237113_("Summoned new ").m_7220_(entity.m_5446_()), true);
        return 1;
    }

    private static int give(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocationArgument.getId(c, "item");
        Item item = ForgeRegistries.ITEMS.getValue(id);
        if (item == null) throw new CommandSyntaxException("Unknown item '" + id + "'");
        ServerPlayer player = c.getSource().m_81375_();
        // Always one item to the running player, whereas Minecraft's /give also takes target
        // players and a count.
        player.m_150109_().m_150079_(new ItemStack(item));
        c.getSource().m_288197_(() -> Component.m_237113_("Gave 1 [" + id + "] to " + player.m_36316_().getName()), true);
        return 1;
    }

    private static int setBlock(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocationArgument.getId(c, "block");
        Block block = ForgeRegistries.BLOCKS.getValue(id);
        if (block == null) throw new CommandSyntaxException("Unknown block type '" + id + "'");
        BlockPos pos = new BlockPos(IntegerArgumentType.getInteger(c, "x"), IntegerArgumentType.getInteger(c, "y"),
                IntegerArgumentType.getInteger(c, "z"));
        c.getSource().getLevel().setBlock(pos, block.defaultBlockState());
        c.getSource().m_288197_(() -> Component.m_237113_("Changed the block at " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ()), true);
        return 1;
    }

    private static int kill(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer player = c.getSource().m_81375_();
        // With no argument this kills the player's vehicle when riding, whereas Minecraft's /kill
        // with no argument kills the executing entity itself.
        Entity target = player.m_20202_() != null ? player.m_20202_() : player;
        Component name = target.m_5446_();
        target.kill();
        c.getSource().m_288197_(() -> Component.m_237113_("Killed ").m_7220_(name), true);
        return 1;
    }

    private static int setOp(CommandContext<CommandSourceStack> c, boolean op) throws CommandSyntaxException {
        String name = StringArgumentType.getString(c, "player");
        ServerPlayer target = c.getSource().getServer().m_6846_().getPlayerByName(name);
        if (target == null) throw new CommandSyntaxException("That player does not exist");
        if (op) target.f_8924_.m_6846_().op(target.m_36316_());
        else target.f_8924_.m_6846_().deop(target.m_36316_());
        c.getSource().m_288197_(() -> Component.m_237113_("Made " + name
                + (op ? " a server operator" : " no longer a server operator")), true);
        return 1;
    }
}
