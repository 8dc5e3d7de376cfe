// Stand-in for Fabric Loader: a Java agent that weaves the mods' mixins with the real Mixin transformer.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {
    private static final Logger LOGGER = LoggerFactory.getLogger("MixinAgent");

    /** Classes of these packages are never mixin targets; most are loaded while Mixin itself works. */
    private static final String[] SKIPPED_PACKAGES = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/",
        "org/spongepowered/", "org/objectweb/asm/", "com/google/", "org/slf4j/",
        "net/fabricmc/loader/", "org/junit/", "org/apache/maven/",
    };

    private MixinAgent() {
    }

    /** Client and server share one JVM here; Mixin is told it runs on the server side. */
    public static void premain(String args, Instrumentation instrumentation) {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.SERVER);
        for (String config : mixinConfigs()) {
            Mixins.addConfiguration(config);
        }
        gotoPhase(MixinEnvironment.Phase.INIT);
        gotoPhase(MixinEnvironment.Phase.DEFAULT);

        IMixinTransformerFactory factory = ((MixinServiceStandIn) MixinService.getService()).getTransformerFactory();
        if (factory == null) {
            throw new IllegalStateException("Mixin did not offer a transformer factory to the stand-in service");
        }
        instrumentation.addTransformer(new MixinClassFileTransformer(factory.createTransformer()));
    }

    /** The names under "mixins" in every fabric.mod.json on the class path, each once. */
    private static Set<String> mixinConfigs() {
        Set<String> configs = new LinkedHashSet<>();
        try {
            Enumeration<URL> modJsons = ClassLoader.getSystemClassLoader().getResources("fabric.mod.json");
            while (modJsons.hasMoreElements()) {
                JsonArray mixins;
                URL modJson = modJsons.nextElement();
                try (Reader reader = new InputStreamReader(modJson.openStream(), StandardCharsets.UTF_8)) {
                    mixins = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("mixins");
                }
                if (mixins == null) {
                    continue;
                }
                for (JsonElement entry : mixins) {
                    // An entry is either "name.mixins.json" or {"config": "name.mixins.json", "environment": ...};
                    // the stand-in runs client and server in one JVM, so every config is loaded.
                    if (entry.isJsonObject()) {
                        JsonObject object = entry.getAsJsonObject();
                        configs.add(object.get("config").getAsString());
                    } else {
                        configs.add(entry.getAsString());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read fabric.mod.json", e);
        }
        return configs;
    }

    /** MixinEnvironment.gotoPhase is package-private; Fabric Loader calls it the same way. */
    private static void gotoPhase(MixinEnvironment.Phase phase) {
        try {
            Method method = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            method.setAccessible(true);
            method.invoke(null, phase);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not move Mixin to phase " + phase, e);
        }
    }

    private static final class MixinClassFileTransformer implements ClassFileTransformer {
        private final IMixinTransformer transformer;

        MixinClassFileTransformer(IMixinTransformer transformer) {
            this.transformer = transformer;
        }

        @Override
        public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined,
                ProtectionDomain protectionDomain, byte[] classfileBuffer) {
            if (loader == null || className == null || classBeingRedefined != null || isSkipped(className)) {
                return null;
            }
            String name = className.replace('/', '.');
            try {
                byte[] transformed = transformer.transformClassBytes(name, name, classfileBuffer);
                return transformed == null || Arrays.equals(transformed, classfileBuffer) ? null : transformed;
            } catch (Throwable t) {
                // The JVM ignores anything a ClassFileTransformer throws and loads the class unchanged,
                // so report it here or a broken mixin goes unnoticed.
                LOGGER.error("Mixin could not transform {}; it loads without its mixins", name, t);
                return null;
            }
        }

        private static boolean isSkipped(String className) {
            for (String prefix : SKIPPED_PACKAGES) {
                if (className.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }
    }
}
