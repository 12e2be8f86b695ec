/*
 * Tracks a fading vacuum stream for each nearby player and draws it as camera-facing ribbons. tick
 * runs once per client tick. It adds a Stream for each player within 96 blocks who is using the
 * vacuum, ramps the fade, records the hand, and raycasts from the nozzle to set the ribbon length.
 * render is called from WorldEffects' pass. It interpolates fade and length by the frame delta and
 * builds STRANDS wavy strands, each with a faint halo band. power exposes the same interpolated
 * fade to the held-item shake.
 */
package dev.melribex.client;

import dev.melribex.MelriBex;
import dev.melribex.data.VacuumAnimation;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.joml.Vector3f;

/** Client-owned, camera-facing turbulent contained vacuum rays. */
@Environment(EnvType.CLIENT)
public final class VacuumEffects {
	/**
	 * Keyed by player UUID. An entry outlives active use while it fades out, and tick drops it at
	 * fade 0, when its player changes world, or when the player is removed.
	 */
	private static final Map<UUID, Stream> STREAMS = new HashMap<>();

	private VacuumEffects() {
	}

	public static void register() {
		// The world pass is owned by WorldEffects.
	}

	static void render(WorldEffects.Scene context, class_4597.class_4598 consumers) {
		if (STREAMS.isEmpty()) {
			return;
		}
		class_310 client = class_310.method_1551();
		if (client.field_1687 == null || context.matrices() == null) {
			return;
		}
		float delta = context.delta();
		// Adding the partial tick keeps the turbulence moving smoothly between ticks.
		double time = client.field_1687.method_8510() + delta;
		class_4587 matrices = context.matrices();
		class_243 camera = context.camera();
		// Camera forward vector. A camera-relative point dotted with it gives that point's view
		// depth.
		Vector3f forward = new Vector3f(0.0F, 0.0F, -1.0F).rotate(context.rotation());
		class_243 view = new class_243(forward.x, forward.y, forward.z);
		class_4588 out = consumers.getBuffer(VacuumWindLayer.INSTANCE);
		class_4587.class_4665 entry = matrices.method_23760();
		for (Stream stream : STREAMS.values()) {
			// Lerp between ticks: previousFade 0.4, fade 0.56 and delta 0.5 give 0.48.
			double fade = stream.previousFade + (stream.fade - stream.previousFade) * delta;
			if (fade <= 0.0) {
				continue;
			}
			class_243 start = VacuumParticles.nozzle(stream.player, stream.hand, delta);
			class_243 direction = stream.player.method_5828(delta);
			// The cross with world up collapses when the player looks straight up or down, so a
			// fixed X axis replaces it.
			class_243 side = direction.method_1036(new class_243(0.0, 1.0, 0.0)).method_1029();
			if (side.method_1027() < 0.01) {
				side = new class_243(1.0, 0.0, 0.0);
			}
			class_243 up = side.method_1036(direction).method_1029();
			double length = stream.previousLength + (stream.length - stream.previousLength) * delta;
			if (length < 0.3) {
				continue;
			}
			int segments = VacuumAnimation.SEGMENTS;
			class_243[] points = new class_243[segments + 1];
			class_243[] widths = new class_243[segments + 1];
			double[] depths = new double[segments + 1];
			float[] alpha = new float[segments + 1];
			for (int strand = 0; strand < VacuumAnimation.STRANDS; strand++) {
				// Fade strands in between 0.75 and 2 blocks of view depth; closer segments are skipped below.
				for (int j = 0; j <= segments; j++) {
					double s = j / (double) segments;
					var p = VacuumAnimation.wind(s, length, time, strand);
					// Points are made camera-relative by subtracting the camera position.
					points[j] = start.method_1019(direction.method_1021(p.distance())).method_1019(side.method_1021(p.side())).method_1019(up.method_1021(p.up())).method_1020(camera);
					depths[j] = points[j].method_1026(view);
					// Depth 0.75 gives 0 and depth 2.0 gives 1. For example, depth 1.375 gives
					// (1.375 - 0.75) / 1.25 = 0.5, halving the strand opacity.
					alpha[j] = VacuumAnimation.opacity(s, time, strand)
							* (float) (fade * Math.clamp((depths[j] - 0.75) / 1.25, 0.0, 1.0));
				}
				for (int j = 0; j <= segments; j++) {
					// Central difference between neighbours, falling back to a one-sided
					// difference at both ends.
					class_243 tangent = points[Math.min(segments, j + 1)].method_1020(points[Math.max(0, j - 1)]);
					// Crossing the tangent with the camera-to-point vector gives a width
					// perpendicular to both, so the ribbon faces the camera. The half-width grows
					// from 0.024 at the nozzle to 0.064 at the far end.
					widths[j] = tangent.method_1036(points[j].method_22882()).method_1029().method_1021(0.024 + j / (double) segments * 0.04);
				}
				for (int j = 0; j < segments; j++) {
					// This also drops segments behind the camera, where depth is negative.
					if (depths[j] <= 0.75 || depths[j + 1] <= 0.75) {
						continue;
					}
					// A wider, faint band drawn around the core ribbon.
					ribbon(out, entry, points[j], points[j + 1], widths[j].method_1021(3.0), widths[j + 1].method_1021(3.0),
							alpha[j] * 0.12F, alpha[j + 1] * 0.12F);
					ribbon(out, entry, points[j], points[j + 1], widths[j], widths[j + 1], alpha[j], alpha[j + 1]);
				}
			}
		}
	}

	/**
	 * One quad per segment, emitted as a-wA, a+wA, b+wB, b-wB. Alpha is given per end and blended
	 * between the ends.
	 */
	private static void ribbon(class_4588 out, class_4587.class_4665 entry, class_243 a, class_243 b, class_243 widthA,
			class_243 widthB, float alphaA, float alphaB) {
		vertex(out, entry, a.method_1020(widthA), alphaA);
		vertex(out, entry, a.method_1019(widthA), alphaA);
		vertex(out, entry, b.method_1019(widthB), alphaB);
		vertex(out, entry, b.method_1020(widthB), alphaB);
	}

	public static double power(class_1309 player, class_1268 hand, float delta) {
		Stream s = STREAMS.get(player.method_5667());
		// Returns 0 when the player has no stream or when the stream belongs to the other hand.
		return s != null && s.hand == hand ? s.previousFade + (s.fade - s.previousFade) * delta : 0.0;
	}

	private static void vertex(class_4588 out, class_4587.class_4665 entry, class_243 v, float alpha) {
		out.method_56824(entry, (float) v.field_1352, (float) v.field_1351, (float) v.field_1350)
				.method_22915(0.76F, 0.89F, 1.0F, alpha);
	}

	public static void tick(class_310 client) {
		if (client.field_1687 == null || client.field_1724 == null) {
			// With no world or local player, every stream is discarded.
			STREAMS.clear();
			return;
		}
		for (var p : client.field_1687.method_18456()) {
			if (p.method_6115() && p.method_6030().method_31574(MelriBex.FIELD_VACUUM)
					&& p.method_5858(client.field_1724) < 96.0 * 96.0) {
				STREAMS.computeIfAbsent(p.method_5667(), id -> new Stream(p));
			}
		}
		STREAMS.values().removeIf(s -> {
			if (s.player.method_37908() != client.field_1687 || s.player.method_31481()) {
				return true;
			}
			boolean active = s.player.method_6115() && s.player.method_6030().method_31574(MelriBex.FIELD_VACUUM)
					&& s.player.method_5858(client.field_1724) < 96.0 * 96.0;
			s.previousFade = s.fade;
			// Fade rises by 0.16 per tick while active and falls by 0.12 otherwise, clamped to
			// 0..1. It takes 7 ticks to reach full and 9 ticks to vanish from full.
			s.fade = Math.max(0.0F, Math.min(1.0F, s.fade + (active ? 0.16F : -0.12F)));
			if (s.fade == 0.0F) {
				return true;
			}
			if (active) {
				// The hand is updated only while active, so a fading stream keeps its last hand.
				s.hand = s.player.method_6058();
			}
			class_243 start = VacuumParticles.nozzle(s.player, s.hand, 1.0F);
			class_243 end = start.method_1019(s.player.method_5828(1.0F).method_1021(VacuumAnimation.VISUAL_RANGE));
			class_3965 hit = client.field_1687.method_17742(new class_3959(start, end, class_3959.class_3960.field_17558,
					class_3959.class_242.field_1348, s.player));
			s.previousLength = s.length;
			// The length is capped at VISUAL_RANGE and measured from the nozzle to the block hit
			// point.
			s.length = Math.min(VacuumAnimation.VISUAL_RANGE, start.method_1022(hit.method_17784()));
			// A new stream starts with length 0. Copying the first length stops the first frame
			// from growing out of zero.
			if (s.previousLength == 0.0) {
				s.previousLength = s.length;
			}
			return false;
		});
	}

	/** Returns the number of tracked vacuum streams, including ones still fading out. */
	public static int activeCount() {
		return STREAMS.size();
	}

	/**
	 * Per-player stream state. Each value keeps its previous-tick copy for interpolation in
	 * render.
	 */
	@Environment(EnvType.CLIENT)
	private static final class Stream {
		final class_1657 player;
		class_1268 hand;
		float fade, previousFade;
		double length, previousLength;

		Stream(class_1657 player) {
			this.player = player;
			hand = player.method_6058();
		}
	}
}
