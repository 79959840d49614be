// Stand-in for Minecraft 1.20.1's net.minecraft.client.Minecraft (host not served by any registry).
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;

/** The client: one instance, made by the host with {@link #init(int, int)}. No window, no rendering thread. */
public class Minecraft {
    private static Minecraft instance;

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Entity f_91075_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    public final GameRenderer f_91063_ = new GameRenderer();
    public final LevelRenderer f_91060_ = new LevelRenderer();
    private final Window window;
    private final SoundManager soundManager = new SoundManager();
    private final net.minecraft.client.renderer.texture.TextureManager textureManager =
            new net.minecraft.client.renderer.texture.TextureManager();
    private final LanguageManager languageManager = new LanguageManager("en_us");
    private final ResourceManager resourceManager = ResourceManager.classpath("assets");
    private final java.util.Map<Object, EntityRenderer<?>> renderers = new java.util.HashMap<>();
    private final ClientPacketListener connection = new ClientPacketListener(this);

    private Minecraft(int guiWidth, int guiHeight) {
        this.window = new Window(guiWidth, guiHeight);
    }

    /** Glue: creates the client with the given GUI-scaled window size. */
    public static Minecraft init(int guiWidth, int guiHeight) {
        instance = new Minecraft(guiWidth, guiHeight);
        return instance;
    }

    public static Minecraft m_91087_() {
        if (instance == null) throw new IllegalStateException("No client: Minecraft.init was not called");
        return instance;
    }

    public ResourceManager m_91098_() {
        return resourceManager;
    }

    public LanguageManager m_91102_() {
        return languageManager;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    /** getTextureManager */
    public net.minecraft.client.renderer.texture.TextureManager m_91097_() {
        return textureManager;
    }

    public Window m_91268_() {
        return window;
    }

    /** Glue: the client side of the connection; server packets are handled here. */
    public ClientPacketListener m_91403_() {
        return connection;
    }

    /** setCameraEntity */
    public void m_91118_(Entity entity) {
        f_91075_ = entity;
    }

    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    /** Runs the task at once (the caller is taken to be the client thread). */
    public void execute(Runnable task) {
        task.run();
    }

    /** Glue: one client tick: key mappings, open screen, level, sounds. */
    public void tick() {
        KeyMapping.tickAll();
        if (f_91080_ != null) f_91080_.m_86600_();
        if (f_91073_ != null) f_91073_.tick();
        soundManager.tick();
    }

    /** Glue: one frame: every client entity with a registered renderer is drawn (GeckoLib draws are recorded). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void render() {
        software.bernie.geckolib.renderer.GeoRenderLog.LINES.clear();
        if (f_91073_ == null) return;
        for (Entity e : new java.util.ArrayList<>(f_91073_.entities())) {
            net.minecraft.client.renderer.entity.EntityRendererProvider provider =
                    net.minecraft.client.renderer.entity.EntityRenderers.PROVIDERS.get(e.m_6095_());
            if (provider == null) continue;
            EntityRenderer renderer = renderers.computeIfAbsent(e.m_6095_(),
                    t -> provider.create(new net.minecraft.client.renderer.entity.EntityRendererProvider.Context()));
            renderer.m_7392_(e, e.m_146908_(), 1f, new com.mojang.blaze3d.vertex.PoseStack(), null, 0xF000F0);
        }
    }
}
