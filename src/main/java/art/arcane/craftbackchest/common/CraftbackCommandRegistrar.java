/*
 * Registers the /craftback ledger commands, open only to gamemaster-level permission, for
 * inspecting and clearing a player's craft ledger. Each handler resolves the target player and
 * asks the platform service for that player's ledger. It returns 0 with a failure message when the
 * ledger is unavailable and 1 on success. Inspect filters and sorts the entries and shows eight
 * per page. Reset clears either all entries or only those for one output item id, after checking
 * that the id exists.
 */
package art.arcane.craftbackchest.common;

import art.arcane.craftbackchest.ledger.CraftSignature;
import art.arcane.craftbackchest.ledger.ICraftLedger;
import art.arcane.craftbackchest.ledger.IngredientStack;
import art.arcane.craftbackchest.platform.CraftbackChestServices;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class CraftbackCommandRegistrar {

    /**
     * The number of ledger entries shown on each inspect page.
     */
    private static final int PAGE_SIZE = 8;

    private CraftbackCommandRegistrar() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The tree is /craftback ledger inspect <player> [page] and /craftback ledger reset
        // <player> [output_item]. Inspect without a page shows page 1, and the page argument
        // rejects values below 1. output_item is a greedy string, so it takes the rest of the
        // input.
        dispatcher.register(Commands.literal("craftback")
                .requires(source -> Commands.LEVEL_GAMEMASTERS.check(source.permissions()))
                .then(Commands.literal("ledger")
                        .then(Commands.literal("inspect")
                                .then(Commands.argument("player", EntityArgument.player())
                                        .executes(context -> inspectLedger(context, 1))
                                        .then(Commands.argument("page", IntegerArgumentType.integer(1))
                                                .executes(context -> inspectLedger(
                                                        context,
                                                        IntegerArgumentType.getInteger(context, "page")
                                                )))))
                                .then(Commands.literal("reset")
                                        .then(Commands.argument("player", EntityArgument.player())
                                                .executes(CraftbackCommandRegistrar::resetLedger)
                                                .then(Commands.argument("output_item", StringArgumentType.greedyString())
                                                        .executes(CraftbackCommandRegistrar::resetLedgerOutput)))))
        );
    }

    private static int inspectLedger(CommandContext<CommandSourceStack> context, int page) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.getPlayer(context, "player");
        Optional<ICraftLedger> ledgerOptional = CraftbackChestServices.platform().getLedger(player);
        if (ledgerOptional.isEmpty()) {
            context.getSource().sendFailure(Component.literal("Craftback ledger is not available for that player."));
            return 0;
        }
        ICraftLedger ledger = ledgerOptional.get();

        // Drops entries whose count is null or not positive. The rest are ordered by highest count
        // first, with ties broken by output item id.
        List<Map.Entry<CraftSignature, Integer>> entries = ledger.getEntries().entrySet().stream()
                .filter(entry -> entry.getValue() != null && entry.getValue() > 0)
                .sorted(Comparator.<Map.Entry<CraftSignature, Integer>>comparingInt(Map.Entry::getValue)
                        .reversed()
                        .thenComparing(entry -> entry.getKey().outputItemId()))
                .toList();

        if (entries.isEmpty()) {
            context.getSource().sendSuccess(
                    () -> Component.literal("Craftback ledger for " + player.getName().getString() + " is empty."),
                    false
            );
            return 1;
        }

        // Ceiling division: 17 entries give (17 + 7) / 8 = 3 pages.
        int totalPages = (entries.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        // A page past the end clamps to the last page. Asking for page 5 of 3 shows page 3, with
        // start = (3 - 1) * 8 = 16 and end = min(24, 17) = 17, which is just one entry.
        int clampedPage = Math.min(Math.max(page, 1), totalPages);
        int start = (clampedPage - 1) * PAGE_SIZE;
        int end = Math.min(start + PAGE_SIZE, entries.size());

        // The false flag keeps the inspect output to the command source only, without broadcasting
        // it to other operators.
        context.getSource().sendSuccess(
                () -> Component.literal(
                        "Craftback ledger for " + player.getName().getString()
                                + " (page " + clampedPage + "/" + totalPages
                                + ", entries " + entries.size() + ")"
                ),
                false
        );

        // Each entry on the page goes out as its own chat message, after the header.
        for (int i = start; i < end; i++) {
            Map.Entry<CraftSignature, Integer> entry = entries.get(i);
            context.getSource().sendSuccess(() -> formatEntry(entry), false);
        }
        return 1;
    }

    private static int resetLedger(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.getPlayer(context, "player");
        Optional<ICraftLedger> ledgerOptional = CraftbackChestServices.platform().getLedger(player);
        if (ledgerOptional.isEmpty()) {
            context.getSource().sendFailure(Component.literal("Craftback ledger is not available for that player."));
            return 0;
        }

        ICraftLedger ledger = ledgerOptional.get();
        // clearAll returns the number of removed entries, which the message uses to choose "entry"
        // or "entries".
        int removedEntries = ledger.clearAll();
        context.getSource().sendSuccess(
                () -> Component.literal("Cleared " + removedEntries + " Craftback ledger entr"
                        + (removedEntries == 1 ? "y" : "ies")
                        + " for " + player.getName().getString() + "."),
                true
        );
        return 1;
    }

    private static int resetLedgerOutput(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.getPlayer(context, "player");
        String outputItemId = StringArgumentType.getString(context, "output_item");
        // The item id is checked before the ledger is fetched, so an unknown id fails even for a
        // player whose ledger is unavailable.
        if (!CraftbackChestServices.platform().hasItem(outputItemId)) {
            context.getSource().sendFailure(Component.literal("Unknown item id: " + outputItemId));
            return 0;
        }

        Optional<ICraftLedger> ledgerOptional = CraftbackChestServices.platform().getLedger(player);
        if (ledgerOptional.isEmpty()) {
            context.getSource().sendFailure(Component.literal("Craftback ledger is not available for that player."));
            return 0;
        }

        ICraftLedger ledger = ledgerOptional.get();
        int removedEntries = ledger.clearOutput(outputItemId);
        context.getSource().sendSuccess(
                () -> Component.literal("Removed " + removedEntries + " ledger entr"
                        + (removedEntries == 1 ? "y" : "ies")
                        + " for output " + outputItemId
                        + " from " + player.getName().getString() + "."),
                true
        );
        return 1;
    }

    /**
     * Formats one entry as output count, output id, ingredients and units. An output count of 4,
     * an output id of minecraft:oak_planks, one ingredient of 1x minecraft:oak_log and a value of
     * 3 give "4x minecraft:oak_planks <- 1x minecraft:oak_log (units: 3)".
     */
    private static Component formatEntry(Map.Entry<CraftSignature, Integer> entry) {
        CraftSignature signature = entry.getKey();
        String ingredients = signature.ingredients().stream()
                .map(CraftbackCommandRegistrar::formatIngredient)
                .collect(Collectors.joining(", "));

        return Component.literal(
                signature.outputCountPerCraftUnit() + "x " + signature.outputItemId()
                        + " <- " + ingredients
                        + " (units: " + entry.getValue() + ")"
        );
    }

    private static String formatIngredient(IngredientStack ingredient) {
        return ingredient.count() + "x " + ingredient.itemId();
    }
}
