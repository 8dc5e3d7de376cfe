// Stand-in for Minecraft 26.1's client: a level mirrored from the server, each player's open screen, and the block entity renderers.
package net.minecraft.client;

import com.google.gson.JsonElement;
import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.object.chest.ChestModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.resources.model.sprite.SpriteGetter;
import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class Minecraft {
    private static final int GUI_WIDTH = 300;
    private static final int GUI_HEIGHT = 250;
    private static final int GUI_SCALE = 2;
    private final Map<UUID, LocalPlayer> players = new HashMap<>();
    private final Map<UUID, AbstractContainerScreen<?>> screens = new HashMap<>();
    private final SpriteGetter sprites = new SpriteGetter();
    /**
     * The level starts as an empty ClientLevel and is never null here, unlike the game's public
     * level field, which is null while no world is joined.
     */
    private ClientLevel level = new ClientLevel();

    /**
     * Reads each mod block's blockstate file, each mod item's model definition and the models
     * they name, and reports what is missing.
     */
    public void start() {
        BuiltInRegistries.BLOCK.entries().keySet().forEach(id -> checkModels(id, "blockstates"));
        BuiltInRegistries.ITEM.entries().keySet().forEach(id -> checkModels(id, "items"));
    }

    private void checkModels(Identifier id, String folder) {
        if (id.getNamespace().equals("minecraft")) {
            return;
        }
        String path = "assets/" + id.getNamespace() + "/" + folder + "/" + id.getPath() + ".json";
        JsonElement json = ResourceManager.readJson(path);
        if (json == null) {
            Main.report("missing " + path);
            return;
        }
        checkModelReferences(json);
    }

    private void checkModelReferences(JsonElement json) {
        if (!json.isJsonObject()) {
            return;
        }
        json.getAsJsonObject().entrySet().forEach(entry -> {
            boolean namesModel = List.of("model", "base", "parent").contains(entry.getKey());
            if (namesModel && entry.getValue().isJsonPrimitive()) {
                Identifier model = Identifier.parse(entry.getValue().getAsString());
                String path = "assets/" + model.getNamespace() + "/models/" + model.getPath() + ".json";
                JsonElement modelJson = model.getNamespace().equals("minecraft") ? null : ResourceManager.readJson(path);
                if (modelJson != null) {
                    checkModelReferences(modelJson);
                } else if (!model.getNamespace().equals("minecraft")) {
                    Main.report("missing " + path);
                }
            } else {
                checkModelReferences(entry.getValue());
            }
        });
    }

    /**
     * A new connection: an empty client level.
     */
    public void connect() {
        level = new ClientLevel();
        players.clear();
        screens.clear();
    }

    public ClientLevel level() {
        return level;
    }

    public void addPlayer(ServerPlayer player) {
        players.put(player.getUUID(), new LocalPlayer(level, player.getUUID(), player.getName().getString()));
    }

    public void removePlayer(ServerPlayer player) {
        players.remove(player.getUUID());
        screens.remove(player.getUUID());
    }

    /**
     * Builds the client menu from the menu type and the opening data, then its screen.
     */
    public void openScreen(ServerPlayer player, AbstractContainerMenu serverMenu, Component title, @Nullable RegistryFriendlyByteBuf openingData) {
        LocalPlayer localPlayer = players.get(player.getUUID());
        // The player must have been passed to addPlayer first, and only menus whose type is an
        // ExtendedMenuType open here, as others fail this cast; the game also opens menus of a
        // plain MenuType.
        AbstractContainerMenu menu = ((ExtendedMenuType<?, ?>) serverMenu.getType()).create(serverMenu.containerId, localPlayer.getInventory(), openingData);
        localPlayer.containerMenu = menu;
        AbstractContainerScreen<?> screen = MenuScreens.create(serverMenu.getType(), menu, localPlayer.getInventory(), title);
        if (screen == null) {
            Main.report("no screen registered for the menu");
            return;
        }
        screen.init(GUI_WIDTH, GUI_HEIGHT);
        screens.put(player.getUUID(), screen);
        Main.report(player.getName().getString() + " sees the screen '" + title.getString() + "' with " + menu.slots.size() + " slots");
    }

    public void closeScreen(ServerPlayer player) {
        players.get(player.getUUID()).containerMenu = null;
        screens.remove(player.getUUID());
    }

    public void syncMenu(ServerPlayer player, AbstractContainerMenu serverMenu) {
        AbstractContainerMenu menu = players.get(player.getUUID()).containerMenu;
        if (menu == null || menu.containerId != serverMenu.containerId) {
            return;
        }
        // Every slot and data value is copied on each call, so the client menu needs at least as
        // many slots as the server menu; the game's server sends only the slots and data that
        // changed.
        for (int slot = 0; slot < serverMenu.slots.size(); slot++) {
            menu.getSlot(slot).set(serverMenu.getSlot(slot).getItem().copy());
        }
        int[] data = serverMenu.getDataValues();
        for (int index = 0; index < data.length; index++) {
            menu.setData(index, data[index]);
        }
    }

    public void tick() {
        level.tickBlockEntities();
    }

    /**
     * Draws the player's screen into a PNG with the mouse at the given place; returns the text
     * drawn.
     */
    public List<String> drawScreen(ServerPlayer player, Path file, int mouseX, int mouseY) {
        AbstractContainerScreen<?> screen = screens.get(player.getUUID());
        if (screen == null) {
            return List.of();
        }
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(GUI_WIDTH, GUI_HEIGHT, GUI_SCALE);
        screen.extractRenderState(graphics, mouseX, mouseY, 0.0F);
        return graphics.finish(screen.font(), file);
    }

    /**
     * Runs the block entity's renderer and reports each model it submits.
     */
    public void renderBlockEntity(BlockPos pos) {
        BlockEntity blockEntity = level.getBlockEntity(pos);
        // A new renderer is built on every call; the game builds one per block entity type when
        // resources reload and reuses it.
        BlockEntityRenderer<BlockEntity, BlockEntityRenderState> renderer = blockEntity == null ? null
                : BlockEntityRenderers.create(blockEntity.getType(), new BlockEntityRendererProvider.Context(sprites));
        if (renderer == null) {
            // Screens always lay out at 300 by 250 GUI pixels and draw at scale 2, a 600 by 500
            // image; the game takes these from the window size and its GUI scale option.
            Main.report("no block entity renderer at " + pos);
            return;
        }
        BlockEntityRenderState state = renderer.createRenderState();
        // Partial tick 0 and a camera at the origin are passed, where the game gives the frame's
        // partial tick and the real camera position.
        renderer.extractRenderState(blockEntity, state, 0.0F, new Vec3(0.0, 0.0, 0.0), null);
        renderer.submit(state, new PoseStack(), new ReportingCollector(), new CameraRenderState());
    }

    private static final class ReportingCollector implements SubmitNodeCollector {
        @Override
        public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, int lightCoords, int overlayCoords, int tintedColor,
                                    SpriteId sprite, SpriteGetter sprites, int outlineColor, @Nullable ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
            model.setupAnim(state);
            Vector3f front = poseStack.pose().transformDirection(new Vector3f(0.0F, 0.0F, 1.0F));
            Vector3f corner = poseStack.pose().transformPosition(new Vector3f());
            Main.report("submitted " + model.getClass().getSimpleName() + " state " + state
                    + (model instanceof ChestModel chest ? " lid angle " + chest.lidAngle() : "")
                    + " sprite " + sprite.texture() + (sprites.get(sprite) != null ? " (texture present)" : " (texture missing)")
                    + " model front turned to yaw " + Math.round(Math.toDegrees(Math.atan2(front.x, front.z)))
                    + " corner at " + Math.round(corner.x) + "," + Math.round(corner.y) + "," + Math.round(corner.z)
                    + " light " + Integer.toHexString(lightCoords));
        }
    }
}
