// Stand-in for the loader's loading step and its mixin service: reads each META-INF/neoforge.mods.toml
// on the class path, applies the mixin configs it names, then constructs the class annotated @Mod with
// its mod id. Of the mixin features, only @Inject at HEAD is applied.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.neoforged.fml.common.Mod;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class ModLoader {
    private static final Map<String, List<Injection>> INJECTIONS = new HashMap<>();
    private static boolean loaded;

    private record Injection(Object mixin, Method handler) {
    }

    /** Loads every mod once, as the game does at start. */
    public static synchronized void loadMods() throws Exception {
        if (loaded) return;
        loaded = true;
        ClassLoader loader = ModLoader.class.getClassLoader();
        for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            Config toml = new TomlParser().parse(url);
            for (Config mixins : toml.<List<Config>>getOrElse("mixins", List.of())) {
                applyMixins(loader, mixins.get("config"));
            }
            // The mod's classes sit in the same class-path folder as its META-INF.
            Path root = Path.of(url.toURI()).getParent().getParent();
            for (Config mod : toml.<List<Config>>get("mods")) {
                construct(loader, root, mod.get("modId"));
            }
        }
    }

    /** Runs the handlers injected at the head of {@code owner.method}, as the transformed method would. */
    public static void injectHead(Class<?> owner, String method, Object... args) {
        for (Injection injection : INJECTIONS.getOrDefault(owner.getName() + "." + method, List.of())) {
            Object[] handlerArgs = Arrays.copyOf(args, args.length + 1);
            // Handlers always get a non-cancellable CallbackInfo here, even where Mixin's @Inject
            // would allow cancelling.
            handlerArgs[args.length] = new CallbackInfo(method, false);
            try {
                injection.handler().invoke(injection.mixin(), handlerArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void applyMixins(ClassLoader loader, String configName) throws Exception {
        JsonObject config;
        try (InputStream in = loader.getResourceAsStream(configName)) {
            config = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String pkg = config.get("package").getAsString();
        for (JsonElement name : config.getAsJsonArray("mixins")) {
            String className = pkg + "." + name.getAsString();
            ClassNode node;
            try (InputStream in = loader.getResourceAsStream(className.replace('.', '/') + ".class")) {
                node = read(in.readAllBytes());
            }
            // @Mixin is kept in the class file only, so its targets are read from there.
            List<?> targets = (List<?>) value(node.invisibleAnnotations, Type.getDescriptor(Mixin.class));
            Class<?> mixinClass = Class.forName(className, true, loader);
            Object mixin = null;
            for (Method handler : mixinClass.getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                if (inject == null) continue;
                if (!"HEAD".equals(inject.at()[0].value())) {
                    throw new UnsupportedOperationException("Only HEAD injections are applied: " + handler);
                }
                if (mixin == null) {
                    Constructor<?> constructor = mixinClass.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    // Handlers run on one shared instance of the mixin class, unlike Mixin, which
                    // merges them into the target class and runs them on the target object.
                    mixin = constructor.newInstance();
                }
                handler.setAccessible(true);
                for (Object target : targets) {
                    for (String method : inject.method()) {
                        // The descriptor is dropped, so a selector matches every overload of that
                        // name, unlike Mixin.
                        INJECTIONS.computeIfAbsent(((Type) target).getClassName() + "." + method.split("\\(")[0],
                                k -> new ArrayList<>()).add(new Injection(mixin, handler));
                    }
                }
            }
        }
    }

    private static void construct(ClassLoader loader, Path root, String modId) throws Exception {
        List<Path> classFiles;
        try (Stream<Path> files = Files.walk(root)) {
            classFiles = files.filter(f -> f.toString().endsWith(".class")).toList();
        }
        for (Path file : classFiles) {
            ClassNode node = read(Files.readAllBytes(file));
            if (modId.equals(value(node.visibleAnnotations, Type.getDescriptor(Mod.class)))) {
                // Only a no-argument constructor is used, whereas the game's loader can also pass
                // the mod's event bus and container.
                Class.forName(node.name.replace('/', '.'), true, loader).getDeclaredConstructor().newInstance();
            }
        }
    }

    private static ClassNode read(byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE);
        return node;
    }

    /** The "value" of the annotation with this descriptor, or null. */
    private static Object value(List<AnnotationNode> annotations, String descriptor) {
        for (AnnotationNode annotation : annotations == null ? List.<AnnotationNode>of() : annotations) {
            if (annotation.desc.equals(descriptor) && annotation.values != null) {
                return annotation.values.get(annotation.values.indexOf("value") + 1);
            }
        }
        return null;
    }
}
