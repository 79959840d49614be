// Stand-in for Forge 47's mod loader (FML discovery and loading stages), the host's glue, not a Forge API.
package host;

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
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Finds the mods on the classpath (META-INF/mods.toml), constructs them and fires the loading events. */
public final class Mods {
    private static final Logger LOGGER = LoggerFactory.getLogger("Mods");
    /**
     * A line regex rather than the full TOML parse FML does: only modId = "..." lines with a
     * double-quoted value give an id.
     */
    private static final Pattern MOD_ID = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    private static final String MOD_DESC = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER_DESC = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    /** Each loaded mod's event bus, by mod id, in load order. */
    public static final Map<String, IEventBus> BUSES = new LinkedHashMap<>();
    /** Configs the mods registered through ModLoadingContext. */
    public static final List<ModConfig> CONFIGS = new ArrayList<>();
    /** Configs live in runDir/config. */
    public static Path runDir = Path.of(System.getProperty("host.runDir", "."));
    /** The running server (set by the launcher), used for PacketDistributor.ALL / DIMENSION. */
    public static MinecraftServer server;
    private static boolean loaded, baked;

    private record Root(List<String> modIds, List<String> classes) {
    }

    private Mods() {
    }

    /** Loads every mod once per JVM; later calls do nothing. */
    public static synchronized void load(Dist dist) {
        if (loaded) return;
        loaded = true;
        FMLEnvironment.dist = dist;
        ClassLoader loader = Mods.class.getClassLoader();
        List<Root> roots = findRoots(loader);
        Map<String, Class<?>> modClasses = new LinkedHashMap<>();
        Map<String, List<Class<?>>> subscribers = new LinkedHashMap<>();
        for (Root root : roots) {
            for (String id : root.modIds()) {
                BUSES.put(id, new EventBus());
                subscribers.put(id, new ArrayList<>());
            }
            String defaultId = root.modIds().get(0);
            for (String name : root.classes()) {
                Class<?> cls;
                try {
                    cls = Class.forName(name, false, loader);
                } catch (ClassNotFoundException | LinkageError e) {
                    LOGGER.warn("Skipping class {}: {}", name, e.toString());
                    continue;
                }
                Mod mod = cls.getAnnotation(Mod.class);
                if (mod != null) modClasses.put(mod.value(), cls);
                Mod.EventBusSubscriber sub = cls.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub != null && Arrays.asList(sub.value()).contains(dist)) {
                    String id = sub.modid().isEmpty() ? defaultId : sub.modid();
                    if (subscribers.containsKey(id)) subscribers.get(id).add(cls);
                    else LOGGER.warn("{} subscribes for unknown mod {}", name, id);
                }
            }
        }
        LOGGER.info("Loading mods: {}", BUSES.keySet());

        ModLoadingContext context = ModLoadingContext.get();
        for (String id : BUSES.keySet()) {
            context.activeModId = id;
            if (modClasses.containsKey(id)) construct(modClasses.get(id));
            for (Class<?> cls : subscribers.get(id)) {
                Mod.EventBusSubscriber sub = cls.getAnnotation(Mod.EventBusSubscriber.class);
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? BUSES.get(id) : MinecraftForge.EVENT_BUS).register(cls);
            }
        }

        registerVanilla(ForgeRegistries.BLOCKS, Blocks.VANILLA);
        registerVanilla(ForgeRegistries.ITEMS, net.minecraft.world.item.Items.VANILLA);
        registerVanilla(ForgeRegistries.ENTITY_TYPES, EntityType.VANILLA);
        for (int i = 0; i < ForgeRegistries.ALL.size(); i++) {
            IForgeRegistry<?> registry = ForgeRegistries.ALL.get(i);
            postToMods(() -> new RegisterEvent(registry));
        }

        for (ModConfig config : CONFIGS) {
            if (config.getType() == ModConfig.Type.CLIENT && !dist.isClient()) continue;
            if (config.getSpec() instanceof ForgeConfigSpec spec)
                spec.load(runDir.resolve("config").resolve(config.getFileName()));
            context.activeModId = config.getModId();
            BUSES.get(config.getModId()).post(new ModConfigEvent.Loading(config));
        }

        // All setup events run one after another on the calling thread, while FML hands
        // FMLCommonSetupEvent and FMLClientSetupEvent to the mods in parallel.
        postToMods(FMLCommonSetupEvent::new);
        if (dist.isClient()) {
            postToMods(FMLClientSetupEvent::new);
            postToMods(EntityRenderersEvent.RegisterRenderers::new);
            postToMods(RegisterKeyMappingsEvent::new);
            postToMods(RegisterGuiOverlaysEvent::new);
        }
        context.activeModId = null;
    }

    /** Model baking, once per JVM after the client exists: one model per block state and item, then the mods may swap them. */
    public static synchronized void bakeModels() {
        if (baked) return;
        baked = true;
        List<ResourceLocation> locations = new ArrayList<>();
        for (Block block : ForgeRegistries.BLOCKS.getValues())
            for (BlockState state : block.m_49965_().m_61056_()) locations.add(BlockModelShaper.m_110895_(state));
        for (ResourceLocation id : ForgeRegistries.ITEMS.getKeys()) locations.add(new ModelResourceLocation(id, "inventory"));
        Map<ResourceLocation, BakedModel> models = new LinkedHashMap<>();
        // Each location gets a placeholder model built from its name alone; no blockstate or model
        // JSON is read, as the game's model bakery would do.
        for (ResourceLocation at : locations) models.put(at, new BakedModel.Of(at));
        postToMods(() -> new ModelEvent.ModifyBakingResult(models));
        ModLoadingContext.get().activeModId = null;
    }

    /** Vanilla entries the stand-in classes list, under minecraft:<name> unless the key names a namespace. */
    private static <V> void registerVanilla(IForgeRegistry<V> registry, Map<String, ? extends V> vanilla) {
        for (Map.Entry<String, ? extends V> e : vanilla.entrySet()) {
            ResourceLocation id = e.getKey().contains(":") ? new ResourceLocation(e.getKey())
                    : new ResourceLocation("minecraft", e.getKey());
            if (!registry.containsKey(id)) registry.register(id, e.getValue());
        }
    }

    private static void postToMods(Supplier<Event> event) {
        // Each mod gets a fresh event object from the supplier, in load order, with activeModId
        // set to that mod while its bus runs, so mod code that asks ModLoadingContext for the
        // active mod sees itself.
        for (Map.Entry<String, IEventBus> e : BUSES.entrySet()) {
            ModLoadingContext.get().activeModId = e.getKey();
            e.getValue().post(event.get());
        }
    }

    /** @Mod classes take no arguments or the FMLJavaModLoadingContext. */
    private static void construct(Class<?> cls) {
        try {
            Constructor<?> ctor;
            Object[] args;
            try {
                ctor = cls.getDeclaredConstructor();
                args = new Object[0];
            } catch (NoSuchMethodException e) {
                ctor = cls.getDeclaredConstructor(FMLJavaModLoadingContext.class);
                args = new Object[]{FMLJavaModLoadingContext.get()};
            }
            ctor.setAccessible(true);
            ctor.newInstance(args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException r) throw r;
            if (cause instanceof Error err) throw err;
            throw new IllegalStateException("Constructing " + cls.getName() + " failed", cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct mod class " + cls.getName(), e);
        }
    }

    /** Every classpath root holding META-INF/mods.toml: its mod ids and the classes carrying @Mod / @EventBusSubscriber. */
    private static List<Root> findRoots(ClassLoader loader) {
        List<Root> roots = new ArrayList<>();
        try {
            Enumeration<URL> urls = loader.getResources("META-INF/mods.toml");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                List<String> ids = new ArrayList<>();
                try (InputStream in = url.openStream()) {
                    // mod ids come from the [[mods]] tables; [[dependencies.*]] tables name other mods
                    String toml = new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\[\\[dependencies")[0];
                    Matcher m = MOD_ID.matcher(toml);
                    while (m.find()) ids.add(m.group(1));
                }
                if (ids.isEmpty()) continue;
                roots.add(new Root(ids, "jar".equals(url.getProtocol()) ? jarClasses(url) : dirClasses(url)));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return roots;
    }

    private static List<String> dirClasses(URL toml) throws IOException {
        Path root;
        try {
            root = Path.of(toml.toURI()).getParent().getParent();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        List<String> out = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator)
                if (annotated(Files.readAllBytes(p))) out.add(className(root.relativize(p).toString().replace('\\', '/')));
        }
        return out;
    }

    private static List<String> jarClasses(URL toml) throws IOException {
        List<String> out = new ArrayList<>();
        JarURLConnection conn = (JarURLConnection) toml.openConnection();
        conn.setUseCaches(false);
        try (JarFile jar = conn.getJarFile()) {
            for (JarEntry e : (Iterable<JarEntry>) jar.stream()::iterator) {
                if (!e.getName().endsWith(".class")) continue;
                try (InputStream in = jar.getInputStream(e)) {
                    if (annotated(in.readAllBytes())) out.add(className(e.getName()));
                }
            }
        }
        return out;
    }

    /** Class bytes naming one of the two annotations (as Forge scans class files before loading them). */
    private static boolean annotated(byte[] bytes) {
        // ISO-8859-1 maps each byte to one char, so the descriptor text is found by a plain
        // substring search; unlike FML's class-file scan, this also matches a class that only
        // mentions the annotation type, and getAnnotation in load filters those out.
        String s = new String(bytes, StandardCharsets.ISO_8859_1);
        return s.contains(MOD_DESC) || s.contains(SUBSCRIBER_DESC);
    }

    private static String className(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }
}
