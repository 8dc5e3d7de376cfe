/*
 * Common startup: the chest's block, item, block entity type and menu type are all registered
 * under one identifier as static fields, so they exist as soon as the class loads, before
 * onInitialize runs. onInitialize then loads the file config, installs the Fabric platform and
 * config services, adds the item to the functional blocks creative tab and hooks up commands and
 * the player copy event. It also rereads the config on every server start. The constants from
 * CraftbackChestConstants supply the namespace.
 */
package art.arcane.craftbackchest;

import art.arcane.craftbackchest.block.UncraftingChestBlock;
import art.arcane.craftbackchest.block.entity.UncraftingChestBlockEntity;
import art.arcane.craftbackchest.common.CraftbackCommandRegistrar;
import art.arcane.craftbackchest.common.CraftbackConfigHooks;
import art.arcane.craftbackchest.common.CraftbackPlayerHooks;
import art.arcane.craftbackchest.config.CraftbackChestFileConfig;
import art.arcane.craftbackchest.item.UncraftingChestItem;
import art.arcane.craftbackchest.menu.UncraftingChestMenu;
import art.arcane.craftbackchest.platform.CraftbackChestServices;
import art.arcane.craftbackchest.platform.fabric261.Fabric261ConfigAccess;
import art.arcane.craftbackchest.platform.fabric261.Fabric261Platform;

import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class CraftbackChestMod implements ModInitializer {
    public static final Identifier UNCRAFTING_CHEST_ID = Identifier.fromNamespaceAndPath(CraftbackChestConstants.MOD_ID, "uncrafting_chest");
    /**
     * Must stay above the item and block entity type fields, which pass this block on; static
     * fields initialize in textual order, so moving it below them would hand them null.
     */
    public static final Block UNCRAFTING_CHEST_BLOCK = Registry.register(
            BuiltInRegistries.BLOCK,
            UNCRAFTING_CHEST_ID,
            new UncraftingChestBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, UNCRAFTING_CHEST_ID)))
    );
    public static final Item UNCRAFTING_CHEST_ITEM = Registry.register(
            BuiltInRegistries.ITEM,
            UNCRAFTING_CHEST_ID,
            new UncraftingChestItem(UNCRAFTING_CHEST_BLOCK, new Item.Properties().setId(ResourceKey.create(Registries.ITEM, UNCRAFTING_CHEST_ID)))
    );
    /**
     * The builder ties this type to the chest block alone; the constructor reference creates one
     * entity for each placed chest.
     */
    public static final BlockEntityType<UncraftingChestBlockEntity> UNCRAFTING_CHEST_BLOCK_ENTITY = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE,
            UNCRAFTING_CHEST_ID,
            FabricBlockEntityTypeBuilder.create(UncraftingChestBlockEntity::new, UNCRAFTING_CHEST_BLOCK).build()
    );
    /**
     * ExtendedMenuType carries opening data: the server encodes the chest's BlockPos with its
     * stream codec, and the client decodes it and passes it as pos, so the client-side menu knows
     * which chest it shows.
     */
    public static final MenuType<UncraftingChestMenu> UNCRAFTING_CHEST_MENU = Registry.register(
            BuiltInRegistries.MENU,
            UNCRAFTING_CHEST_ID,
            new ExtendedMenuType<>(
                    (syncId, inventory, pos) -> new UncraftingChestMenu(syncId, inventory, pos),
                    BlockPos.STREAM_CODEC.cast()
            )
    );

    @Override
    public void onInitialize() {
        // Captured once and reused by the server-start listener below.
        Path configDir = FabricLoader.getInstance().getConfigDir();
        // Loaded here at startup and again on every server start, so file edits made between
        // server starts take effect.
        CraftbackChestFileConfig.load(configDir);
        // Hands the platform and config access singletons to CraftbackChestServices so shared code
        // can reach them through it.
        CraftbackChestServices.bootstrap(Fabric261Platform.INSTANCE, Fabric261ConfigAccess.INSTANCE);

        // Adds the chest item to the functional blocks tab each time that tab's contents are
        // built.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.FUNCTIONAL_BLOCKS).register(output -> output.accept(UNCRAFTING_CHEST_ITEM));
        // Runs each time a command dispatcher is built; only the dispatcher is used.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                CraftbackCommandRegistrar.register(dispatcher));
        // The game replaces the player object on respawn; the ledger moves to the new one.
        ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) ->
                CraftbackPlayerHooks.copyLedger(oldPlayer, newPlayer));
        // The file is reread before onConfigReload runs, so the hook sees the freshly loaded
        // values.
        ServerLifecycleEvents.SERVER_STARTING.register((MinecraftServer server) -> {
            CraftbackChestFileConfig.load(configDir);
            CraftbackConfigHooks.onConfigReload(server);
        });
    }
}
