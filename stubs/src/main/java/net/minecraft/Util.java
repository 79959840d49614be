// Stand-in for Minecraft 1.20.1's net.minecraft.Util (host not served by any registry).
package net.minecraft;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class Util {
    private static final AtomicInteger WORKERS = new AtomicInteger();
    /**
     * A fixed thread pool here; the game's background executor is a ForkJoinPool.
     */
    private static final ExecutorService BACKGROUND = Executors.newFixedThreadPool(
            Math.max(1, Math.min(Runtime.getRuntime().availableProcessors() - 1, 7)), r -> {
                Thread t = new Thread(r, "Worker-Main-" + WORKERS.incrementAndGet());
                t.setDaemon(true);
                return t;
            });

    public static ExecutorService m_183991_() {
        return BACKGROUND;
    }
}
