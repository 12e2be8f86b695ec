/*
 * Client side of the specs overlay, active only while the local player wears specs according to
 * SpecsService. While active, it feeds chunk loads, block changes and per-tick scanning into a
 * shared SpecsScan and keeps the ability entries the server last sent. register wires up every
 * hook. clear drops scan, overlay and ability state whenever the world changes, the player
 * disconnects, resources reload or the specs come off. The remaining getters expose scan and
 * overlay counters.
 */
package dev.melribex.client;

import com.cobblemon.mod.common.CobblemonBlockEntities;

import dev.melribex.MelriBex;
import dev.melribex.network.SpecsPayload;
import dev.melribex.server.SpecsService;

import java.util.Collection;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientChunkEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_5616;
import net.minecraft.class_638;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public final class SpecsClient {
    private static final SpecsScan SCAN = new SpecsScan();
    /**
     * world is the level that the scan and abilities belong to; lastPacket is that level's time at
     * the last accepted packet.
     */
    private static class_638 world; private static List<SpecsPayload.Entry> abilities = List.of(); private static long lastPacket;

    private SpecsClient() {}
    public static boolean active() { class_746 p = class_310.method_1551().field_1724; return p != null && SpecsService.wearing(p); }
    public static List<SpecsPayload.Entry> abilities() { return abilities; }
    public static List<class_2338> positions() { return SCAN.positions(); }
    static Collection<SpecsScan.Section> sections() { return SCAN.sections(); }
    public static long sectionScans() { return SCAN.scans; }
    public static long meshBuilds() { return SpecsOverlay.builds(); }
    public static long renderCpuNanos() { return SpecsOverlay.cpuNanos(); }
    public static int renderedBlocks() { return SpecsOverlay.rendered(); }
    public static int sectionDrawCalls() { return SpecsOverlay.drawCalls(); }
    public static int scannedLastTick() { return SCAN.visited; }
    public static void clear() { world = null; abilities = List.of(); SCAN.clear(); SpecsOverlay.clear(); }

    /**
     * Block and block-entity changes reach the scan only while specs are worn.
     */
    public static void blockChanged(class_2338 pos, class_2680 old, class_2680 state) { if (active()) SCAN.changed(pos, old, state); }
    public static void blockEntityChanged(class_2338 pos) { if (active()) SCAN.dirty(pos); }

    public static void register() {
        class_5616.method_32144(CobblemonBlockEntities.HABITAT_BLOCK, SpecsHabitatRenderer::new);
        ClientChunkEvents.CHUNK_LOAD.register((w, chunk) -> { if (active()) SCAN.load(w, chunk); });
        // Unloads are honored for the tracked world even while inactive, so sections of unloaded
        // chunks are dropped.
        ClientChunkEvents.CHUNK_UNLOAD.register((w, chunk) -> { if (w == world) SCAN.unload(chunk.method_12004().method_8324()); });
        // Frustum updates from shadow passes are skipped, so the scan keeps the camera's view.
        WorldRenderEvents.AFTER_SETUP.register(c -> { if (!ShaderPass.shadow()) SCAN.frustum(c.frustum()); });
        ClientPlayNetworking.registerGlobalReceiver(SpecsPayload.ID, (payload, context) -> {
            // A packet is ignored when there is no world, when specs are not worn, or when it is
            // for another dimension.
            if (context.client().field_1687 == null || !active() || !context.client().field_1687.method_27983().method_29177().equals(payload.dimension())) return;
            // A packet arriving in a new world first wipes the state that belonged to the old one.
            if (world != context.client().field_1687) { clear(); world = context.client().field_1687; }
            abilities = payload.entries(); lastPacket = world.method_8510();
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> clear());
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.field_1687 != world) { clear(); world = client.field_1687; }
            // clear runs only when something is still held, so an inactive client does no work on
            // each tick.
            if (!active() || client.field_1687 == null) { if (!SCAN.sections().isEmpty() || !abilities.isEmpty()) clear(); return; }
            SCAN.tick(client.field_1687, client.field_1724.method_33571());
            // Abilities expire 80 ticks after the last packet: after a packet at time 1000 they
            // are kept through 1080 and dropped at 1081.
            if (client.field_1687.method_8510() - lastPacket > 80) abilities = List.of();
        });
        ResourceManagerHelper.get(class_3264.field_14188).registerReloadListener(
                new SimpleSynchronousResourceReloadListener() {
                    public class_2960 getFabricId() { return MelriBex.id("specs_models"); }
                    // Clearing on reload drops any state that was built from the previous
                    // resources.
                    public void method_14491(class_3300 manager) { clear(); }
                });
    }
}
