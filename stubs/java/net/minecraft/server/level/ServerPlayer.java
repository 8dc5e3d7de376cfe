// Stand-in for Minecraft 26.1's ServerPlayer: crafting grid, known recipes, menus and messages.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.OptionalInt;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final Set<ResourceKey<Recipe<?>>> knownRecipes = new LinkedHashSet<>();
    /**
     * In Minecraft the player's crafting grid and result slot belong to the inventory menu and the
     * grid is 2 by 2; this stub gives the player a 3 by 3 grid directly.
     */
    public final TransientCraftingContainer craftSlots = new TransientCraftingContainer(3, 3);
    public final ResultContainer resultSlots = new ResultContainer();
    public final ResultSlot resultSlot = new ResultSlot(this, craftSlots, resultSlots, 0, 124, 35);
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, UUID uuid, String name) {
        super(uuid, name);
        this.server = server;
    }

    @Override
    public ServerLevel level() {
        return server.overworld();
    }

    public Set<ResourceKey<Recipe<?>>> knownRecipes() {
        return knownRecipes;
    }

    public int awardRecipesByKey(List<ResourceKey<Recipe<?>>> recipes) {
        int added = 0;
        for (ResourceKey<Recipe<?>> recipe : recipes) {
            if (knownRecipes.add(recipe)) {
                added++;
                Main.report(getName().getString() + " unlocked recipe " + recipe);
            }
        }
        return added;
    }

    /**
     * Fabric API sends an extended menu type's opening data with the open request.
     */
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        if (provider == null) {
            return OptionalInt.empty();
        }
        if (containerMenu != null) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        RegistryFriendlyByteBuf openingData = null;
        if (menu.getType() instanceof ExtendedMenuType<?, ?> extendedType) {
            if (!(provider instanceof ExtendedMenuProvider<?> extendedProvider)) {
                throw new IllegalArgumentException("Extended menu type must be opened with an ExtendedMenuProvider");
            }
            openingData = extendedType.encodeOpeningData(extendedProvider.getScreenOpeningData(this));
        }
        // The client screen is opened by a direct call here, where Minecraft sends an open-screen
        // packet.
        server.client().openScreen(this, menu, provider.getDisplayName(), openingData);
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }

    public void closeContainer() {
        if (containerMenu != null) {
            containerMenu.removed(this);
            containerMenu = null;
            server.client().closeScreen(this);
        }
    }

    public void sendSystemMessage(Component message) {
        Main.report(getName().getString() + " <- " + message.getString());
    }

    /**
     * Called on the new player object after respawn; known recipes always carry over.
     */
    public void restoreFrom(ServerPlayer oldPlayer, boolean alive) {
        // Only known recipes are copied here, where Minecraft also carries over the inventory when
        // the player stays alive or inventory keeping is on, along with other player data.
        knownRecipes.addAll(oldPlayer.knownRecipes);
        ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(oldPlayer, this, alive);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        ListTag recipes = new ListTag();
        knownRecipes.forEach(recipe -> recipes.add(StringTag.valueOf(recipe.toString())));
        CompoundTag recipeBook = new CompoundTag();
        recipeBook.put("recipes", recipes);
        output.store("recipeBook", CompoundTag.CODEC, recipeBook);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        input.read("recipeBook", CompoundTag.CODEC).ifPresent(recipeBook -> {
            for (Tag recipe : recipeBook.getListOrEmpty("recipes")) {
                recipe.asString().ifPresent(id -> knownRecipes.add(ResourceKey.create(Registries.RECIPE, Identifier.parse(id))));
            }
        });
    }
}
