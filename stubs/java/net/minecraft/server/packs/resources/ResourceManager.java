// Stand-in for Minecraft 26.1's resource manager: JSON files of every namespace on the class path.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

public final class ResourceManager {
    private ResourceManager() {
    }

    /**
     * Every {@code root/<namespace>/<folder>/<name>.json}, keyed by namespace and name.
     */
    public static Map<Identifier, JsonElement> listJson(String root, String folder) {
        Map<Identifier, JsonElement> found = new TreeMap<>();
        try {
            // This scans class-path roots directly, unlike Minecraft's resource manager, which
            // reads a stack of packs by priority; here a file with the same id in a later root
            // replaces the earlier one.
            for (URL url : Collections.list(ResourceManager.class.getClassLoader().getResources(root))) {
                URI uri = url.toURI();
                if ("jar".equals(uri.getScheme())) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                    }
                }
                try (Stream<Path> namespaces = Files.list(Path.of(uri))) {
                    for (Path namespace : namespaces.toList()) {
                        Path dir = namespace.resolve(folder);
                        if (!Files.isDirectory(dir)) {
                            continue;
                        }
                        // Only files directly inside the folder are read, where Minecraft's
                        // resource listing also descends into subfolders.
                        try (Stream<Path> files = Files.list(dir)) {
                            for (Path file : files.filter(path -> path.toString().endsWith(".json")).toList()) {
                                String name = file.getFileName().toString();
                                found.put(Identifier.fromNamespaceAndPath(namespace.getFileName().toString().replace("/", ""),
                                        name.substring(0, name.length() - 5)), JsonParser.parseString(Files.readString(file)));
                            }
                        }
                    }
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        } catch (URISyntaxException exception) {
            throw new IllegalStateException(exception);
        }
        return found;
    }

    /**
     * The JSON file at a class path location, or null when there is none.
     */
    @Nullable
    public static JsonElement readJson(String path) {
        InputStream stream = ResourceManager.class.getClassLoader().getResourceAsStream(path);
        if (stream == null) {
            return null;
        }
        try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
