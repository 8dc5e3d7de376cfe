// Stand-in for Minecraft 26.1's GuiGraphicsExtractor: draws a frame into an image with Java2D, tooltips last.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final List<String> textDrawn = new ArrayList<>();
    private List<Component> tooltip = List.of();
    private int tooltipX;
    private int tooltipY;

    public GuiGraphicsExtractor(int width, int height, int scale) {
        image = new BufferedImage(width * scale, height * scale, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.scale(scale, scale);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
        fill(0, 0, width, height, 0xFF202020);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        String string = text.getString();
        textDrawn.add(string);
        if (dropShadow) {
            // The shadow is always this dark grey; the game darkens the text's own colour to a
            // quarter for its shadow.
            graphics.setColor(new Color(0xFF3F3F3F, true));
            graphics.drawString(string, x + 1, y + font.lineHeight - 1);
        }
        graphics.setColor(new Color(color, true));
        graphics.drawString(string, x, y + font.lineHeight - 2);
    }

    /**
     * Textures are not loaded: the textured area is a plain grey panel.
     */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        fill(x, y, x + width, y + height, 0xFFC6C6C6);
        graphics.setColor(new Color(0xFF555555, true));
        graphics.drawRect(x, y, width - 1, height - 1);
    }

    public void setComponentTooltipForNextFrame(Font font, List<Component> lines, int x, int y) {
        tooltip = lines;
        tooltipX = x;
        tooltipY = y;
    }

    /**
     * Draws the tooltip over everything, writes the PNG and returns the text drawn, in order.
     */
    public List<String> finish(Font font, Path file) {
        if (!tooltip.isEmpty()) {
            int width = tooltip.stream().mapToInt(font::width).max().orElse(0);
            fill(tooltipX + 12, tooltipY - 12, tooltipX + 18 + width, tooltipY - 10 + tooltip.size() * (font.lineHeight + 1), 0xF0100010);
            for (int line = 0; line < tooltip.size(); line++) {
                text(font, tooltip.get(line), tooltipX + 15, tooltipY - 11 + line * (font.lineHeight + 1), 0xFFFFFFFF, true);
            }
        }
        try {
            ImageIO.write(image, "png", file.toFile());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return textDrawn;
    }
}
