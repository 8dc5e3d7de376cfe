// Stand-in for Minecraft 26.1's RecipeManager: the shapeless crafting recipes under data/*/recipe.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final List<RecipeHolder<?>> recipes = new ArrayList<>();

    public RecipeManager() {
        ResourceManager.listJson("data", "recipe").forEach((id, json) -> {
            JsonObject object = json.getAsJsonObject();
            // Other recipe types are skipped; Minecraft's manager loads shaped, smelting and the
            // rest as well.
            if (!"minecraft:crafting_shapeless".equals(object.get("type").getAsString())) {
                return;
            }
            List<Ingredient> ingredients = new ArrayList<>();
            for (JsonElement ingredient : object.getAsJsonArray("ingredients")) {
                // Each ingredient is a single item id; Minecraft also accepts tags and item lists.
                ingredients.add(new Ingredient(List.of(item(ingredient.getAsString()))));
            }
            JsonObject result = object.getAsJsonObject("result");
            int count = result.has("count") ? result.get("count").getAsInt() : 1;
            recipes.add(new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, id),
                    new ShapelessRecipe(new ItemStackTemplate(item(result.get("id").getAsString()), count), ingredients)));
        });
    }

    private static Item item(String id) {
        // An unknown id throws out of the constructor; Minecraft logs that recipe and loads the
        // rest.
        return BuiltInRegistries.ITEM.getOptional(Identifier.parse(id)).orElseThrow(() -> new IllegalStateException("Unknown item in recipe: " + id));
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return recipes;
    }

    @SuppressWarnings("unchecked")
    public <I, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        return recipes.stream()
                .filter(holder -> holder.value().getType() == type && ((T) holder.value()).matches(input, level))
                .map(holder -> (RecipeHolder<T>) holder)
                .findFirst();
    }

    public Optional<RecipeHolder<?>> byKey(ResourceKey<Recipe<?>> key) {
        return recipes.stream().filter(holder -> holder.id().equals(key)).findFirst();
    }
}
