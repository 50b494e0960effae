// Stand-in for FML's mod loading: finds the @Mod class and its @EventBusSubscriber classes, builds the buses, posts the
// registration and setup events, and keeps what the mod registered (registry entries, payloads, screens, keys, configs).
package host;

import com.simibubi.create.foundation.events.ClientEvents;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.stream.Stream;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    /** A registered payload: its codec, its handler and the side it goes to. */
    public record Payload<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toServer) {}

    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final List<ResourceKey<? extends Registry<?>>> REGISTRIES = List.of(Registries.BLOCK,
            Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.MENU, Registries.CREATIVE_MODE_TAB);
    private static final Map<ResourceKey<?>, Map<ResourceLocation, Object>> ENTRIES = new HashMap<>();
    private static final Map<CustomPacketPayload.Type<?>, Payload<?>> PAYLOADS = new LinkedHashMap<>();
    private static final Map<MenuType<?>, MenuScreens.ScreenConstructor<?, ?>> SCREENS = new LinkedHashMap<>();
    private static final List<KeyMapping> KEYS = new ArrayList<>();
    private static final List<ModConfig> CONFIGS = new ArrayList<>();
    private static IEventBus modBus;

    private ModLoader() {}

    /**
     * Loads the mods of every classpath root holding a META-INF/neoforge.mods.toml, on fresh buses: constructs each
     * {@code @Mod} class, registers its {@code @EventBusSubscriber} classes, then posts the registry and setup events.
     */
    public static void load() {
        // The event bus logs through log4j: use its plain console logger (no logging backend is on the classpath).
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        ENTRIES.clear();
        PAYLOADS.clear();
        SCREENS.clear();
        KEYS.clear();
        CONFIGS.clear();
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        // Create is present with the mod: its client handler applies the tooltip modifiers.
        NeoForge.EVENT_BUS.addListener(ItemTooltipEvent.class, ClientEvents::addToItemTooltip);
        // One mod bus serves every mod loaded here, unlike FML, which gives each mod container its
        // own, so a mod's listeners also hear the others' events.
        modBus = BusBuilder.builder().build();
        try {
            ClassLoader cl = ModLoader.class.getClassLoader();
            for (URL toml : Collections.list(cl.getResources(MODS_TOML))) {
                String s = toml.toString();
                List<Class<?>> mods = new ArrayList<>(), subscribers = new ArrayList<>();
                for (Map.Entry<String, URL> f : files(new URL(s.substring(0, s.length() - MODS_TOML.length())), "").entrySet()) {
                    if (!f.getKey().endsWith(".class") || !annotated(f.getValue())) continue;
                    String name = f.getKey().substring(0, f.getKey().length() - 6).replace('/', '.');
                    Class<?> c = Class.forName(name, false, cl);
                    if (c.isAnnotationPresent(Mod.class)) mods.add(c);
                    if (c.isAnnotationPresent(EventBusSubscriber.class)) subscribers.add(c);
                }
                for (Class<?> m : mods) {
                    String id = m.getAnnotation(Mod.class).value();
                    construct(m, new ModContainer(id));
                    for (Class<?> c : subscribers) {
                        EventBusSubscriber a = c.getAnnotation(EventBusSubscriber.class);
                        boolean ofMod = a.modid().isEmpty() ? c.getName().startsWith(m.getPackageName() + ".") : a.modid().equals(id);
                        if (ofMod && Arrays.asList(a.value()).contains(FMLEnvironment.dist))
                            (a.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // A new game reads its configs afresh: every value starts from its default.
        for (ModConfig c : CONFIGS)
            if (c.getSpec() instanceof ModConfigSpec spec) spec.getValues().values().forEach(ModLoader::reset);
        // Only these five registries get a RegisterEvent, unlike NeoForge, which posts one for
        // every registry, so entries of any other registry are never registered here.
        for (ResourceKey<? extends Registry<?>> key : REGISTRIES) modBus.post(new RegisterEvent(key));
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new FMLClientSetupEvent());
    }

    private static <T> void reset(ModConfigSpec.ConfigValue<T> value) {
        value.set(value.getDefault());
    }

    /** Whether a class file names the @Mod or @EventBusSubscriber annotation (checked before loading the class). */
    private static boolean annotated(URL classFile) throws IOException {
        try (InputStream in = classFile.openStream()) {
            String s = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
            return s.contains("Lnet/neoforged/fml/common/Mod;") || s.contains("Lnet/neoforged/fml/common/EventBusSubscriber;");
        }
    }

    /** Constructs a mod class, giving each constructor parameter the mod bus, the container or the dist. */
    private static void construct(Class<?> mod, ModContainer container) {
        for (Constructor<?> k : mod.getConstructors()) {
            Object[] args = Arrays.stream(k.getParameterTypes()).map(t -> t == IEventBus.class ? modBus
                    : t == ModContainer.class ? container : t == Dist.class ? FMLEnvironment.dist : null).toArray();
            if (Arrays.asList(args).contains(null)) continue;
            try {
                k.newInstance(args);
                return;
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException r) throw r;
                if (e.getCause() instanceof Error r) throw r;
                throw new IllegalStateException(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("No (IEventBus, ModContainer, Dist) constructor on " + mod.getName());
    }

    /**
     * The files under a classpath directory, by their path from the classpath root ({@code prefix} is the directory's
     * own path, e.g. "assets/", or "" for a root); works for folders and jars.
     */
    public static Map<String, URL> files(URL dir, String prefix) throws IOException {
        Map<String, URL> out = new TreeMap<>();
        if (dir.getProtocol().equals("jar")) {
            JarURLConnection c = (JarURLConnection) dir.openConnection();
            for (JarEntry e : Collections.list(c.getJarFile().entries()))
                if (!e.isDirectory() && e.getName().startsWith(prefix))
                    out.put(e.getName(), new URL("jar:" + c.getJarFileURL() + "!/" + e.getName()));
            return out;
        }
        try {
            Path root = Path.of(dir.toURI());
            try (Stream<Path> walk = Files.walk(root)) {
                for (Path p : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator)
                    out.put(prefix + root.relativize(p).toString().replace(File.separatorChar, '/'), p.toUri().toURL());
            }
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        return out;
    }

    /** The entries registered into a registry, by id, in registration order. */
    public static Map<ResourceLocation, Object> entries(ResourceKey<? extends Registry<?>> registry) {
        return ENTRIES.computeIfAbsent(registry, k -> new LinkedHashMap<>());
    }

    /** The entry registered under {@code id}, or null. */
    @SuppressWarnings("unchecked")
    public static <T> T entry(ResourceKey<? extends Registry<T>> registry, ResourceLocation id) {
        return (T) entries(registry).get(id);
    }

    public static Map<CustomPacketPayload.Type<?>, Payload<?>> payloads() {
        return PAYLOADS;
    }

    public static Map<MenuType<?>, MenuScreens.ScreenConstructor<?, ?>> screens() {
        return SCREENS;
    }

    /** The screen constructor registered for a menu type, or null. */
    @SuppressWarnings("unchecked")
    public static MenuScreens.ScreenConstructor<AbstractContainerMenu, ?> screenFor(MenuType<?> type) {
        return (MenuScreens.ScreenConstructor<AbstractContainerMenu, ?>) SCREENS.get(type);
    }

    public static List<KeyMapping> keyMappings() {
        return KEYS;
    }

    public static List<ModConfig> configs() {
        return CONFIGS;
    }
}
