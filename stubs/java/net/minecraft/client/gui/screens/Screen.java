// Stand-in for Minecraft 26.1's Screen: its size and font.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public abstract class Screen {
    public int width;
    public int height;
    protected final Font font = new Font();

    /**
     * Only stores the size; Minecraft's Screen also clears and rebuilds its widgets here.
     */
    public void init(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    public abstract void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick);

    public Font font() {
        return font;
    }
}
