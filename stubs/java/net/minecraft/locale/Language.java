// Stand-in for Minecraft 26.1's Language: en_us translations of every namespace; an unknown key shows as itself.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.packs.resources.ResourceManager;

public final class Language {
    private static Map<String, String> translations;

    private Language() {
    }

    /**
     * Static here, unlike Minecraft's Language.getInstance().getOrDefault; translations load once,
     * on first call.
     */
    public static synchronized String getOrDefault(String key) {
        if (translations == null) {
            translations = new HashMap<>();
            ResourceManager.listJson("assets", "lang").forEach((id, json) -> {
                if (id.getPath().equals("en_us")) {
                    json.getAsJsonObject().entrySet().forEach(entry -> translations.put(entry.getKey(), entry.getValue().getAsString()));
                }
            });
        }
        return translations.getOrDefault(key, key);
    }
}
