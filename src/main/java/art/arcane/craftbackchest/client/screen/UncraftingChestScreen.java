/*
 * Shows the uncrafting chest menu over the vanilla six-row chest background and adds uncraft
 * status feedback read from the menu. Each frame it draws a status line above the panel, clipped
 * to fit, and tints every chest slot whose status is not NONE. It also sets tooltips. A slot with
 * a status message gets that message, added below the item tooltip when the slot holds an item.
 * Hovering the clipped status line shows the full text. Otherwise the normal item tooltip is used.
 * Drawing and hit-testing compute the status line position with the same helpers, so the hover
 * area matches what is drawn.
 */
package art.arcane.craftbackchest.client.screen;

import art.arcane.craftbackchest.block.entity.SlotUncraftStatus;
import art.arcane.craftbackchest.block.entity.UncraftFailReason;
import art.arcane.craftbackchest.block.entity.UncraftingChestSlots;
import art.arcane.craftbackchest.menu.CommonUncraftingChestMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

import org.jetbrains.annotations.Nullable;

public class UncraftingChestScreen<T extends CommonUncraftingChestMenu> extends AbstractContainerScreen<T> {

    /**
     * The 54-slot chest background fits the 176x222 image size passed in the constructor.
     */
    private static final Identifier CONTAINER_TEXTURE = Identifier.parse("minecraft:textures/gui/container/generic_54.png");

    private static final int STATUS_Y_OFFSET = -10;
    private static final int STATUS_MAX_WIDTH = 164;
    private static final int STATUS_BACKDROP_PADDING = 2;
    /**
     * ARGB with alpha 0xCC, a mostly opaque dark backdrop behind the status text.
     */
    private static final int STATUS_BACKDROP_COLOR = 0xCC101012;
    private static final String ELLIPSIS = "...";

    public UncraftingChestScreen(T menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 222);
        // With an image height of 222, this gives 222 - 94 = 128, which places the inventory label
        // just above the player rows of the taller background.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        this.renderStatusLine(guiGraphics);
        this.renderSlotOverlays(guiGraphics);
        // The slot tooltip is set first, and its result decides whether the default item tooltip
        // is skipped at the end, so a status slot does not get a second tooltip.
        boolean renderedSlotTooltip = this.renderSlotStatusTooltip(guiGraphics, mouseX, mouseY);

        Component statusMessage = getStatusMessage();
        Component displayMessage = getDisplayStatusMessage(statusMessage);
        // The hover test uses the width of the clipped text, but the tooltip shows the full
        // message, so a truncated status can still be read in full.
        if (statusMessage != null && displayMessage != null && this.isHoveringStatusLine(mouseX, mouseY, displayMessage)) {
            guiGraphics.setComponentTooltipForNextFrame(
                    this.font,
                    List.of(statusMessage),
                    mouseX,
                    mouseY
            );
        }

        if (!renderedSlotTooltip) {
            super.extractTooltip(guiGraphics, mouseX, mouseY);
        }
    }

    public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Centres the background in the screen. For example, a width of 400 gives (400 - 176) / 2
        // = 112. The blit copies a 176x222 region from the top-left of a 256x256 texture.
        int leftPos = (this.width - this.imageWidth) / 2;
        int topPos = (this.height - this.imageHeight) / 2;
        guiGraphics.blit(
                RenderPipelines.GUI_TEXTURED,
                CONTAINER_TEXTURE,
                leftPos,
                topPos,
                0.0F,
                0.0F,
                this.imageWidth,
                this.imageHeight,
                256,
                256);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
        super.extractLabels(guiGraphics, mouseX, mouseY);
    }

    private @Nullable Component getStatusMessage() {
        UncraftFailReason reason = this.menu.getStatusReason();
        // NONE means there is nothing to report, so null is returned and callers skip the status
        // line.
        if (reason == UncraftFailReason.NONE) {
            return null;
        }
        return Component.translatable(reason.translationKey());
    }

    private @Nullable Component getDisplayStatusMessage(@Nullable Component fullMessage) {
        if (fullMessage == null) {
            return null;
        }

        String fullText = fullMessage.getString();
        // Text that already fits within 164 pixels is returned unchanged, keeping the original
        // translatable component and its styling.
        if (this.font.width(fullText) <= STATUS_MAX_WIDTH) {
            return fullMessage;
        }

        // Reserves room for the ellipsis so the clipped text plus "..." stays within 164 pixels.
        // If "..." measured 9 pixels, the text would be cut to 155. The result is a plain literal,
        // so any styling from the original component is lost.
        int maxTextWidth = Math.max(0, STATUS_MAX_WIDTH - this.font.width(ELLIPSIS));
        String clipped = this.font.plainSubstrByWidth(fullText, maxTextWidth);
        return Component.literal(clipped + ELLIPSIS);
    }

    private int getStatusRenderX(Component message) {
        // Centres the message inside the panel. A 100-pixel message starts at (176 - 100) / 2 =
        // 38. The max with 0 stops a message wider than the panel from starting left of the
        // panel's edge.
        return Math.max(0, (this.imageWidth - this.font.width(message)) / 2);
    }

    private void renderStatusLine(GuiGraphicsExtractor guiGraphics) {
        Component statusMessage = getStatusMessage();
        Component displayMessage = getDisplayStatusMessage(statusMessage);
        if (statusMessage == null || displayMessage == null) {
            return;
        }

        UncraftFailReason reason = this.menu.getStatusReason();
        // The two waiting reasons are drawn in near-white and every other reason in light red.
        int color = switch (reason) {
            case WAITING_WAKEUP, WAITING_INTERVAL -> 0xFFF0F0F0;
            default -> 0xFFFFB0B0;
        };

        int x = this.leftPos + getStatusRenderX(displayMessage);
        int y = this.topPos + STATUS_Y_OFFSET;
        int width = this.font.width(displayMessage);
        // The backdrop extends 2 pixels beyond the text on every side.
        guiGraphics.fill(
                x - STATUS_BACKDROP_PADDING,
                y - STATUS_BACKDROP_PADDING,
                x + width + STATUS_BACKDROP_PADDING,
                y + this.font.lineHeight + STATUS_BACKDROP_PADDING,
                STATUS_BACKDROP_COLOR
        );
        guiGraphics.text(
                this.font,
                displayMessage,
                x,
                y,
                color,
                true
        );
    }

    private boolean isHoveringStatusLine(int mouseX, int mouseY, Component renderedMessage) {
        int x = this.leftPos + getStatusRenderX(renderedMessage);
        int y = this.topPos + STATUS_Y_OFFSET;
        int width = this.font.width(renderedMessage);
        int height = this.font.lineHeight;
        // The hit box covers only the text, not the backdrop padding, and its right and bottom
        // edges are exclusive.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private void renderSlotOverlays(GuiGraphicsExtractor guiGraphics) {
        // The first 54 menu slots are the chest's own slots
        for (int slot = 0; slot < UncraftingChestSlots.SLOT_COUNT; slot++) {
            SlotUncraftStatus status = this.menu.getSlotStatus(slot);
            if (status == SlotUncraftStatus.NONE) {
                continue;
            }

            Slot menuSlot = this.menu.slots.get(slot);
            int x1 = this.leftPos + menuSlot.x;
            int y1 = this.topPos + menuSlot.y;
            // A 16x16 fill covers the item area of the slot. The colour's alpha keeps the item
            // visible under the tint.
            guiGraphics.fill(
                    x1,
                    y1,
                    x1 + 16,
                    y1 + 16,
                    getOverlayColor(status)
            );
        }
    }

    private boolean renderSlotStatusTooltip(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
        // Only chest slots, indices 0 through SLOT_COUNT - 1, carry an uncraft status. Player
        // inventory slots return false and get the default tooltip.
        if (this.hoveredSlot == null || this.hoveredSlot.index < 0 || this.hoveredSlot.index >= UncraftingChestSlots.SLOT_COUNT) {
            return false;
        }

        SlotUncraftStatus status = this.menu.getSlotStatus(this.hoveredSlot.index);
        // A status without a message, including NONE, also falls back to the default tooltip.
        if (status == SlotUncraftStatus.NONE || !status.hasMessage()) {
            return false;
        }

        Component slotStatusMessage = Component.translatable(status.translationKey());
        if (this.hoveredSlot.hasItem()) {
            // Copies the item's tooltip into a new list so a blank separator line and the status
            // line can be appended under it.
            List<Component> tooltipLines = new ArrayList<>(this.getTooltipFromContainerItem(this.hoveredSlot.getItem()));
            tooltipLines.add(Component.empty());
            tooltipLines.add(slotStatusMessage);
            guiGraphics.setComponentTooltipForNextFrame(
                    this.font,
                    tooltipLines,
                    mouseX,
                    mouseY
            );
            return true;
        }

        guiGraphics.setComponentTooltipForNextFrame(
                this.font,
                List.of(slotStatusMessage),
                mouseX,
                mouseY
        );
        return true;
    }

    private int getOverlayColor(SlotUncraftStatus status) {
        // The top byte is alpha, so each tint is translucent. For example, READY's 0x33 is 51/255,
        // about 20% opacity. The default of 0 is fully transparent, so other statuses leave no
        // visible tint.
        return switch (status) {
            case READY -> 0x3333AA33;
            case NO_SPACE -> 0x55CC8833;
            case NEED_MORE_OUTPUT -> 0x55CCCC33;
            case PLAYER_UNAVAILABLE, LEDGER_UNAVAILABLE -> 0x554466AA;
            case NBT_NOT_SUPPORTED, REQUIRES_FULL_DURABILITY, NO_RECEIPT, RECIPE_NOT_SUPPORTED -> 0x66AA3333;
            default -> 0;
        };
    }
}
