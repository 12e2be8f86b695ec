/*
 * Draws the vacuum as a body model plus per-mode parts that spin about their pivots, loaded from
 * vacuum_parts.json in register. When the item renders in either chosen display mode, the nozzle
 * tip is transformed by the current pose and stored for every player holding that exact stack.
 * After entities render, those tips are mapped back to world space into MUZZLES, which
 * renderedNozzle reads. Both maps are cleared before entities each frame, so they hold only the
 * current frame's tips.
 */
package dev.melribex.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.melribex.MelriBex;
import dev.melribex.data.VacuumAnimation;
import dev.melribex.item.FieldVacuumItem;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.model.loading.v1.FabricBakedModelManager;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_7833;
import net.minecraft.class_811;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Renders the vacuum body with its animated mode parts and records each held vacuum's nozzle tip. */
@Environment(EnvType.CLIENT)
public final class VacuumModelRenderer {
	/**
	 * A part model id and the pivot its rotation turns around.
	 */
	@Environment(EnvType.CLIENT)
	private record Part(class_2960 model, double x, double y, double z) {
	}

	private static final class_2960 BODY = MelriBex.id("item/vacuum/body");
	/**
	 * Indexed by mode. Render clamps the index to 0..2, so the JSON must define at least three
	 * modes.
	 */
	private static final List<List<Part>> MODES = new ArrayList<>();

	@Environment(EnvType.CLIENT)
	private record Held(UUID player, class_1268 hand) {
	}

	/**
	 * World-space nozzle positions, filled in AFTER_ENTITIES for the current frame.
	 */
	private static final Map<Held, class_243> MUZZLES = new HashMap<>();
	// Transformed directly at item-model render time.
	private static final Map<Held, Vector3f> RENDERED_TIPS = new HashMap<>();

	public static class_243 renderedNozzle(UUID player, class_1268 hand) {
		// Returns null if no tip was recorded this frame for that player and hand.
		return MUZZLES.get(new Held(player, hand));
	}

	private VacuumModelRenderer() {
	}

	public static void register() {
		WorldRenderEvents.BEFORE_ENTITIES.register(context -> {
			MUZZLES.clear();
			RENDERED_TIPS.clear();
		});
		// Convert the captured view-space tips back to world positions.
		WorldRenderEvents.AFTER_ENTITIES.register(context -> {
			if (context.matrixStack() == null) {
				return;
			}
			// The tips were captured under this pose's top matrix. Its inverse undoes it, and
			// adding the camera position gives world coordinates.
			Matrix4f inverse = new Matrix4f(context.matrixStack().method_23760().method_23761()).invert();
			class_243 camera = context.camera().method_19326();
			RENDERED_TIPS.forEach((held, tip) -> {
				Vector3f world = inverse.transformPosition(new Vector3f(tip));
				MUZZLES.put(held, camera.method_1031(world.x, world.y, world.z));
			});
		});
		// A missing resource or malformed JSON becomes an IllegalStateException and aborts
		// register.
		try (var reader = new InputStreamReader(Objects.requireNonNull(
				VacuumModelRenderer.class.getResourceAsStream("/assets/cobblemon_oak_package/vacuum_parts.json")),
				StandardCharsets.UTF_8)) {
			for (var mode : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("modes")) {
				List<Part> parts = new ArrayList<>();
				for (var element : mode.getAsJsonArray()) {
					JsonObject o = element.getAsJsonObject();
					var p = o.getAsJsonArray("pivot");
					parts.add(new Part(MelriBex.id(o.get("model").getAsString()), p.get(0).getAsDouble(),
							p.get(1).getAsDouble(), p.get(2).getAsDouble()));
				}
				MODES.add(List.copyOf(parts));
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot load the authored vacuum parts", e);
		}
		// The body and every part are added so the draw step can fetch each baked model by id.
		ModelLoadingPlugin.register(context -> {
			context.addModels(BODY);
			MODES.forEach(parts -> parts.forEach(part -> context.addModels(part.model)));
		});

		BuiltinItemRendererRegistry.INSTANCE.register(MelriBex.FIELD_VACUUM, (stack, mode, matrices,
				vertices, light, overlay) -> {
			var client = class_310.method_1551();
			// Without a world, time is 0 and the parts stop rotating.
			double time = client.field_1687 == null ? 0.0
					: client.field_1687.method_8510() + client.method_60646().method_60637(false);
			if (client.field_1687 != null && (mode == class_811.field_4323
					|| mode == class_811.field_4320)) {
				// Nozzle tip in item-model space, recorded for every player holding this stack.
				Vector3f tip = matrices.method_23760().method_23761().transformPosition(
						new Vector3f(0.5F, 0.40625F, 0.046875F));
				for (var player : client.field_1687.method_18456()) {
					for (var hand : class_1268.values()) {
						// Compares by identity, so only the stack instance being rendered matches.
						// Equal but separate stacks do not.
						if (player.method_5998(hand) == stack) {
							RENDERED_TIPS.put(new Held(player.method_5667(), hand), tip);
						}
					}
				}
			}
			draw(stack, BODY, matrices, vertices, light, overlay);
			// The mode is clamped: mode 5 uses entry 2 and mode -1 uses entry 0.
			List<Part> parts = MODES.get(Math.max(0, Math.min(2, FieldVacuumItem.mode(stack))));
			for (int i = 0; i < parts.size(); i++) {
				Part part = parts.get(i);
				matrices.method_22903();
				try {
					// Translate to the pivot, rotate by rotation(time, i), then translate back, so
					// part i turns about its own pivot.
					matrices.method_22904(part.x, part.y, part.z);
					matrices.method_22907(class_7833.field_40716.rotationDegrees(VacuumAnimation.rotation(time, i)));
					matrices.method_22904(-part.x, -part.y, -part.z);
					draw(stack, part.model, matrices, vertices, light, overlay);
				} finally {
					matrices.method_22909();
				}
			}
		});
	}

	private static void draw(class_1799 stack, class_2960 id, class_4587 matrices,
			class_4597 vertices, int light, int overlay) {
		var client = class_310.method_1551();
		matrices.method_22903();
		try {
			// The half-unit offset is applied under field_4315, with the baked model looked up by
			// id.
			matrices.method_22904(0.5, 0.5, 0.5);
			client.method_1480().method_23179(stack, class_811.field_4315, false, matrices, vertices,
					light, overlay, ((FabricBakedModelManager) client.method_1554()).getModel(id));
		} finally {
			matrices.method_22909();
		}
	}
}
