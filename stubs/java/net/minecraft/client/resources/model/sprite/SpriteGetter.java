// Stand-in for Minecraft 26.1's SpriteGetter: finds a sprite's texture file and reports a missing one.
package net.minecraft.client.resources.model.sprite;

import java.net.URL;

import net.minecraft.server.Main;

import org.jetbrains.annotations.Nullable;

public class SpriteGetter {
    @Nullable
    public URL get(SpriteId sprite) {
        String path = "assets/" + sprite.texture().getNamespace() + "/textures/" + sprite.texture().getPath() + ".png";
        URL texture = SpriteGetter.class.getClassLoader().getResource(path);
        if (texture == null) {
            Main.report("missing texture " + path + " for sprite " + sprite.texture());
        }
        return texture;
    }
}
