// Stand-in for Minecraft's Minecraft: the client singleton with its player, level, camera, keys, resources and renderers.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;

    public final GameRenderer f_91063_ = new GameRenderer();
    @Nullable public ClientLevel f_91073_;
    @Nullable public LocalPlayer f_91074_;
    /**
     * These movement bindings sit on the client object in this stub; Minecraft keeps them in its
     * Options, as options.keyUp and the like.
     */
    public final KeyMapping keyUp = vanillaKey("key.forward", 87);
    public final KeyMapping keyDown = vanillaKey("key.back", 83);
    public final KeyMapping keyLeft = vanillaKey("key.left", 65);
    public final KeyMapping keyRight = vanillaKey("key.right", 68);
    public final KeyMapping keyJump = vanillaKey("key.jump", 32);
    public final KeyMapping keyShift = vanillaKey("key.sneak", 340);
    public final KeyMapping keyUse = new KeyMapping("key.use", KeyConflictContext.IN_GAME, InputConstants.Type.MOUSE, 1, "key.categories.gameplay");
    /** Key mappings registered by mods. */
    public final List<KeyMapping> modKeyMappings = new ArrayList<>();
    private final ResourceManager resourceManager = new MultiPackResourceManager();
    private final TextureManager textureManager = new TextureManager();
    private EntityRenderDispatcher entityRenderDispatcher;
    private CommandDispatcher<CommandSourceStack> clientCommands = new CommandDispatcher<>();

    public Minecraft() {
        instance = this;
    }

    private static KeyMapping vanillaKey(String name, int code) {
        return new KeyMapping(name, KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, code, "key.categories.movement");
    }

    public static Minecraft m_91087_() { return instance; }

    public ResourceManager m_91098_() { return resourceManager; }
    public TextureManager m_91097_() { return textureManager; }
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

    public void setRenderers(Map<EntityType<?>, EntityRendererProvider<?>> providers) {
        entityRenderDispatcher = new EntityRenderDispatcher(providers);
    }

    public CommandDispatcher<CommandSourceStack> getClientCommands() { return clientCommands; }

    /** Joins a world: a fresh client command dispatcher, the level and the local player. */
    public void setLevel(ClientLevel level, LocalPlayer player) {
        this.f_91073_ = level;
        this.f_91074_ = player;
        this.clientCommands = new CommandDispatcher<>();
    }

    /** One client tick: tick events around the player's input, then a frame. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91074_ != null) {
            f_91074_.input.tick(keyUp.m_90857_(), keyDown.m_90857_(), keyLeft.m_90857_(), keyRight.m_90857_(),
                    keyJump.m_90857_(), keyShift.m_90857_());
            MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(f_91074_, f_91074_.input));
            f_91074_.serverPlayer.setShiftKeyDown(f_91074_.input.f_108573_);
            // The camera is placed once per tick, always at the player's eye; Minecraft sets it up
            // every frame in its renderer, with partial ticks and third-person views.
            f_91063_.m_109153_().setup(f_91074_);
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        // Exactly one frame follows each tick, at partial tick 1.0; Minecraft renders frames apart
        // from ticks, often several per tick.
        render();
    }

    /** A frame: each entity of the level through the render dispatcher, then the first-person hand. */
    public void render() {
        if (f_91073_ == null || entityRenderDispatcher == null) return;
        for (Entity entity : f_91073_.getEntities()) entityRenderDispatcher.render(entity, 1.0F);
        MinecraftForge.EVENT_BUS.post(new RenderHandEvent(InteractionHand.MAIN_HAND));
    }

    /**
     * The use key (right mouse): the input event first; unless it was cancelled, the mob in the crosshair (within
     * three blocks) is interacted with, and when that does nothing the held item is used on the server.
     */
    public boolean useItem() {
        if (f_91074_ == null) return false;
        InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(1, keyUse, InteractionHand.MAIN_HAND);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        var player = f_91074_.serverPlayer;
        Vec3 eye = player.m_146892_();
        Vec3 end = eye.m_82549_(player.m_20252_(1.0F).m_82490_(3.0));
        Mob target = null;
        for (Mob mob : player.m_284548_().m_6443_(Mob.class, new AABB(eye, end).m_82400_(1.0), m -> m != player.m_20202_())) {
            AABB box = mob.m_20191_().m_82400_(0.3);
            if ((box.contains(eye) || box.m_82371_(eye, end).isPresent())
                    && (target == null || mob.m_20280_(player) < target.m_20280_(player))) target = mob;
        }
        if (target != null && target.m_6096_(player, InteractionHand.MAIN_HAND).m_19077_()) return true;
        // Only the main hand is tried, directly on the server player; Minecraft goes on to the off
        // hand when the main hand does nothing, and acts through packets.
        player.f_8941_.useItem(player, player.m_284548_(), player.m_21120_(InteractionHand.MAIN_HAND), InteractionHand.MAIN_HAND);
        return true;
    }
}
