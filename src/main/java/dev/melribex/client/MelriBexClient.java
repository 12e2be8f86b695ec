/*
 * Registers the mod's client side at startup: overlays, renderers, screens, extra models, render
 * layers for its blocks and items, and two network receivers. The receivers send server packets to
 * whichever screen is current. Research snapshots open or update a ResearchScreen. A result for
 * the same session either closes a PackageScreen or reports a rejection to a ResearchScreen.
 */
package dev.melribex.client;

import dev.melribex.MelriBex;
import dev.melribex.data.ParcelKind;
import dev.melribex.data.PcOutput;
import dev.melribex.network.OakPayloads;
import dev.melribex.network.ResearchPayloads;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.object.builder.v1.client.model.FabricModelPredicateProviderRegistry;
import net.minecraft.class_1921;
import net.minecraft.class_2561;
import net.minecraft.class_3929;
import net.minecraft.class_5616;

@Environment(EnvType.CLIENT)
public final class MelriBexClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		WorldEffects.register();
		EnergyHungerOverlay.register();
		MountJuiceClient.register();
		JuiceDrinkAnimation.register();
		EvBankClient.register();
		EvBattleCartridgeRenderer.register();
		ModelLoadingPlugin.register(context -> context.addModels(JuicerRenderer.ROTOR, MelriBex.id("item/poke_specs_frame")));
		BlockRenderLayerMap.INSTANCE.putBlock(MelriBex.CHEN_MIX, class_1921.method_23581());
		class_3929.method_17542(MelriBex.JUICER_SCREEN, JuicerScreen::new);
		class_5616.method_32144(MelriBex.JUICER_ENTITY, JuicerRenderer::new);
		SpecsClient.register();
		VacuumClient.initialize();
		BlockRenderLayerMap.INSTANCE.putBlock(MelriBex.OAK_PC, class_1921.method_23581());
		FabricModelPredicateProviderRegistry.register(MelriBex.OAK_PC_ITEM, MelriBex.id("pc_output"),
			(stack, world, entity, seed) -> {
				PcOutput output = stack.method_57824(MelriBex.PC_OUTPUT);
				// Item model predicate value: 0 when the stack has no PcOutput component, 1 for a
				// YELLOW parcel, and 0.5 for any other kind.
				return output == null ? 0F : output.kind() == ParcelKind.YELLOW ? 1F : 0.5F;
			});
		class_5616.method_32144(MelriBex.PC_ENTITY, OakPcRenderer::new);
		ClientPlayNetworking.registerGlobalReceiver(ResearchPayloads.Snapshot.ID, (payload, context) -> {
			// A snapshot that is opening and not expired replaces the current screen; any other
			// snapshot only refreshes a ResearchScreen that is already open and is dropped
			// otherwise.
			if (payload.opening() && !payload.expired()) {
				context.client().method_1507(new ResearchScreen(payload));
			} else if (context.client().field_1755 instanceof ResearchScreen screen) {
				screen.update(payload);
			}
		});
		ParcelCatalogueClient.register();
		ClientPlayNetworking.registerGlobalReceiver(OakPayloads.Result.ID, (payload, context) -> {
			// Results are matched by session id, so a late reply for a screen that has since been
			// replaced does nothing.
			if (context.client().field_1755 instanceof PackageScreen screen && screen.session().equals(payload.session())) {
				// finish() runs before the screen is dropped so that PackageScreen's method_25432
				// sees finished set and sends no Cancel for a session the server has already
				// resolved.
				screen.finish();
				context.client().method_1507(null);
				if (context.player() != null) {
					context.player().method_7353(class_2561.method_43471(payload.message()), false);
				}
			} else if (context.client().field_1755 instanceof ResearchScreen researchScreen && researchScreen.session().equals(payload.session())) {
				researchScreen.rejected(payload.message());
			}
		});
	}
}
