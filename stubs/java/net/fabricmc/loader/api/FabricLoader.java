// Stand-in for Fabric Loader: the loader API (game and config folders, entrypoints from fabric.mod.json).
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Consumer;

public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    protected FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The system property fabric.gameDir if set, else the working directory. */
    public Path getGameDir() {
        String gameDir = System.getProperty("fabric.gameDir");
        if (gameDir == null || gameDir.isEmpty()) {
            gameDir = System.getProperty("user.dir");
        }
        return Paths.get(gameDir).toAbsolutePath().normalize();
    }

    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }

    /**
     * Creates each class listed under "entrypoints" then key in every fabric.mod.json on the
     * class path, and runs the invoker on it. A class listed twice is created only once.
     */
    public <T> void invokeEntrypoints(String key, Class<T> type, Consumer<? super T> invoker) {
        ClassLoader loader = classLoader();
        // Entrypoints are created anew on every call, where Fabric Loader keeps one instance per
        // entry.
        for (String className : entrypointClassNames(loader, key)) {
            T entrypoint;
            try {
                Class<?> entrypointClass = Class.forName(className, true, loader);
                // Only the no-argument constructor is used and an entry's adapter is ignored;
                // Fabric's default language adapter also accepts "pkg.Class::member" names.
                entrypoint = type.cast(entrypointClass.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not create entrypoint " + className + " for \"" + key + "\"", e);
            }
            // An exception from the invoker stops the loop at once; Fabric Loader runs the
            // remaining entrypoints and throws the gathered failures afterwards.
            invoker.accept(entrypoint);
        }
    }

    private static Set<String> entrypointClassNames(ClassLoader loader, String key) {
        Set<String> classNames = new LinkedHashSet<>();
        try {
            Enumeration<URL> modJsons = loader.getResources("fabric.mod.json");
            while (modJsons.hasMoreElements()) {
                JsonObject entrypoints = readJson(modJsons.nextElement()).getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has(key)) {
                    continue;
                }
                for (JsonElement entry : entrypoints.getAsJsonArray(key)) {
                    // An entry is either "pkg.Class" or {"value": "pkg.Class"}.
                    if (entry.isJsonObject()) {
                        classNames.add(entry.getAsJsonObject().get("value").getAsString());
                    } else {
                        classNames.add(entry.getAsString());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read fabric.mod.json", e);
        }
        return classNames;
    }

    private static JsonObject readJson(URL url) throws IOException {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static ClassLoader classLoader() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return loader != null ? loader : FabricLoader.class.getClassLoader();
    }
}
