package com.alvenex.airtacticalarsenal.radar;

import com.alvenex.airtacticalarsenal.config.ShahedConfig;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.CompletableFuture;

import javax.imageio.ImageIO;

import net.minecraft.Util;
import net.minecraft.server.level.ServerLevel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * In-game map maintenance, ticked from the server. Each refresh cycle decodes the persisted PNG,
 * re-samples every pixel that lies in a loaded chunk and overwrites only pixels that changed:
 *
 * <pre>IDLE → DECODING → SCANNING → ENCODING → IDLE</pre>
 *
 * <p>Decoding and encoding run on the vanilla worker pool; the scan runs within the tick budget.
 * A cycle in which nothing changed produces no PNG.
 */
final class MapRefresher {

    private static final Logger LOGGER = LoggerFactory.getLogger("ATA-MapRefresh");

    private enum State { IDLE, DECODING, SCANNING, ENCODING }

    private final int size, step, originX, originZ;

    private State state = State.IDLE;
    /**
     * Set at construction, so the first refresh waits a full interval.
     */
    private long lastDoneMs = System.currentTimeMillis();
    private CompletableFuture<int[]> decoding;
    private CompletableFuture<byte[]> encoding;
    private int[] pixels;
    private int index, changed;

    MapRefresher(int size, int step, int originX, int originZ) {
        this.size = size; this.step = step; this.originX = originX; this.originZ = originZ;
    }

    boolean isActive() { return state != State.IDLE; }

    boolean isDue() {
        int minutes = ShahedConfig.getMapRefreshMinutes();
        // The long literal keeps minutes * 60000 from overflowing int. Zero or negative minutes
        // disable refreshing.
        return state == State.IDLE && minutes > 0
                && System.currentTimeMillis() - lastDoneMs >= minutes * 60_000L;
    }

    /** Drop any in-flight cycle and restart the timer. */
    void cancel() {
        // In-flight futures are only dropped, not cancelled; their results are never read.
        state = State.IDLE;
        decoding = null;
        encoding = null;
        pixels = null;
        markFresh();
    }

    /** Stamp now as the start of the refresh interval. */
    void markFresh() { lastDoneMs = System.currentTimeMillis(); }

    /** Start a cycle from the persisted PNG's bytes (decode happens on the worker). No PNG → skip. */
    void start(byte[] png) {
        if (png == null) { markFresh(); return; }
        decoding = CompletableFuture.supplyAsync(() -> decode(png, size), Util.m_183991_());
        state = State.DECODING;
    }

    /**
     * Advance at most {@code budgetMs}; returns the encoded PNG bytes once per changed cycle,
     * or null otherwise (idle, mid-flight, nothing changed or encoding failed).
     */
    byte[] tick(ServerLevel level, long budgetMs) {
        long start = System.currentTimeMillis();
        // Arrow cases do not fall through, so each state change takes effect on the next tick.
        switch (state) {
            case DECODING -> {
                if (!decoding.isDone()) return null;
                pixels = decoding.getNow(null);
                decoding = null;
                // Decoding failed or the size did not match: the cycle ends without a PNG and the
                // timer restarts.
                if (pixels == null) { finish(); return null; }
                index = 0; changed = 0;
                state = State.SCANNING;
            }
            case SCANNING -> {
                MapPixelSampler.Sample tmp = new MapPixelSampler.Sample();
                int total = size * size;
                while (index < total) {
                    // Row-major, the same pixel order MapScanJob uses.
                    int wx = originX + (index % size) * step;
                    int wz = originZ + (index / size) * step;
                    int c = MapPixelSampler.sampleLoaded(level, wx, wz, step, tmp);
                    // 0 means the chunk is not loaded, so the decoded pixel is kept. Sampled
                    // colours are opaque and compare exactly against getRGB's ARGB values.
                    if (c != 0 && c != pixels[index]) { pixels[index] = c; changed++; }
                    index++;
                    // Time is checked every 256 pixels; index and changed carry over to the next
                    // tick.
                    if ((index & 0xFF) == 0 && System.currentTimeMillis() - start > budgetMs) return null;
                }
                if (changed == 0) { pixels = null; finish(); return null; }
                // The array passes to the encoder, and the field is cleared so nothing else
                // touches it while encoding runs.
                int[] pending = pixels;
                pixels = null;
                encoding = CompletableFuture.supplyAsync(() -> encode(pending, size), Util.m_183991_());
                state = State.ENCODING;
            }
            case ENCODING -> {
                if (!encoding.isDone()) return null;
                byte[] png = encoding.getNow(null);
                encoding = null;
                // The interval restarts when the cycle ends, even if encoding returned null.
                finish();
                return png;
            }
            default -> { return null; }
        }
        return null;
    }

    private void finish() {
        state = State.IDLE;
        markFresh();
    }

    static int[] decode(byte[] png, int size) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(png));
            // A PNG of any other size cannot map onto the grid, so the cycle is skipped.
            if (img == null || img.getWidth() != size || img.getHeight() != size) return null;
            return img.getRGB(0, 0, size, size, null, 0, size);
        } catch (Exception e) {
            LOGGER.warn("[ATA] Failed to decode map for refresh", e);
            return null;
        }
    }

    static byte[] encode(int[] pixels, int size) {
        try {
            BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
            img.setRGB(0, 0, size, size, pixels, 0, size);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ImageIO.write(img, "PNG", baos);
            return baos.toByteArray();
        } catch (Exception e) {
            LOGGER.error("[ATA] Failed to encode map", e);
            return null;
        }
    }
}
