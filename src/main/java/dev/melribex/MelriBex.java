/*
 * Registers the mod's content with the game and wires its server behaviour. The static fields
 * register every particle, data component, item, block, block entity type, screen handler type,
 * status effect and creative tab when the class loads. onInitialize then hooks network receivers,
 * Cobblemon and server events, and the melribex commands, most of which forward to a per-server
 * PackageService. That service exists only between SERVER_STARTED and SERVER_STOPPED, and
 * service() throws outside that window. The tick and datapack-reload hooks check the map before
 * calling it, but the join, disconnect, capture and payload handlers call it directly.
 */
package dev.melribex;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.mojang.serialization.Codec;

import dev.melribex.block.JuicerBlock;
import dev.melribex.block.JuicerBlockEntity;
import dev.melribex.block.OakPcBlock;
import dev.melribex.block.OakPcBlockEntity;
import dev.melribex.data.EvBankData;
import dev.melribex.data.JuiceFlavor;
import dev.melribex.data.ParcelKind;
import dev.melribex.data.PcOutput;
import dev.melribex.effect.EnergeticEffect;
import dev.melribex.item.AppleJuiceItem;
import dev.melribex.item.EvBankItem;
import dev.melribex.item.EvBattleCartridgeItem;
import dev.melribex.item.FieldVacuumItem;
import dev.melribex.item.PackageItem;
import dev.melribex.item.PokeSpecsItem;
import dev.melribex.network.EvBankPayloads;
import dev.melribex.network.OakPayloads;
import dev.melribex.network.ResearchPayloads;
import dev.melribex.network.SpecsPayload;
import dev.melribex.network.VacuumPayloads;
import dev.melribex.screen.EvBankScreenHandler;
import dev.melribex.screen.JuicerScreenHandler;
import dev.melribex.server.EvBankCombatRewards;
import dev.melribex.server.MountJuiceService;
import dev.melribex.server.PackageService;
import dev.melribex.server.SpecsService;
import dev.melribex.server.VacuumService;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.class_1269;
import net.minecraft.class_1291;
import net.minecraft.class_1747;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2400;
import net.minecraft.class_2498;
import net.minecraft.class_2561;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_4844;
import net.minecraft.class_4970;
import net.minecraft.class_6880;
import net.minecraft.class_7701;
import net.minecraft.class_7923;
import net.minecraft.class_9135;
import net.minecraft.class_9331;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MelriBex implements ModInitializer {
	/**
	 * Namespace for every identifier built by id() and the name of the shared logger, so changing
	 * it renames all registered content.
	 */
	public static final String MOD_ID = "cobblemon_oak_package";
	public static final class_2400 VACUUM_WIND = class_2378.method_10230(class_7923.field_41180, id("vacuum_wind"),
			FabricParticleTypes.simple());
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	/**
	 * Item data component holding a UUID; createPackage stamps it onto every package stack it
	 * builds.
	 */
	public static final class_9331<UUID> TOKEN = class_2378.method_10230(class_7923.field_49658, id("token"),
		class_9331.<UUID>method_57873().method_57881(class_4844.field_40825).method_57882(class_4844.field_48453).method_57880());
	/**
	 * Decoded values are limited to 0..2 by Codec.intRange, and FIELD_VACUUM stacks start in mode
	 * 0.
	 */
	public static final class_9331<Integer> VACUUM_MODE = class_2378.method_10230(class_7923.field_49658, id("vacuum_mode"),
			class_9331.<Integer>method_57873().method_57881(Codec.intRange(0, 2)).method_57882(class_9135.field_48550).method_57880());
	/**
	 * Each method_7889(1) item here and below is created with a stack limit of one, so tokens,
	 * modes and bank data stay per item.
	 */
	public static final class_1792 FIELD_VACUUM = class_2378.method_10230(class_7923.field_41178,
			id("field_vacuum"), new FieldVacuumItem(new class_1792.class_1793().method_7889(1).method_57349(VACUUM_MODE, 0)));
	public static final class_1792 POKE_SPECS = class_2378.method_10230(class_7923.field_41178,
			id("poke_specs"), new PokeSpecsItem(new class_1792.class_1793().method_7889(1)));
	/**
	 * EV_BANK stacks carry this component from creation, starting at EvBankData.EMPTY.
	 */
	public static final class_9331<EvBankData> EV_BANK_DATA = class_2378.method_10230(class_7923.field_49658, id("ev_bank_data"), class_9331.<EvBankData>method_57873().method_57881(EvBankData.CODEC).method_57882(EvBankData.PACKET_CODEC).method_57880());
	public static final class_1792 EV_BANK = class_2378.method_10230(class_7923.field_41178, id("poke_ev_bank"), new EvBankItem(new class_1792.class_1793().method_7889(1).method_57349(EV_BANK_DATA, EvBankData.EMPTY)));
	public static final class_1792 EV_BATTLE_CARTRIDGE = class_2378.method_10230(class_7923.field_41178, id("ev_battle_cartridge"), new EvBattleCartridgeItem(new class_1792.class_1793().method_7889(1)));
	/**
	 * The extended type decodes the opening data with EvBankPayloads.Opening.CODEC and hands it to
	 * the factory.
	 */
	public static final class_3917<EvBankScreenHandler> EV_BANK_SCREEN = class_2378.method_10230(
			class_7923.field_41187,
			id("poke_ev_bank"),
			new ExtendedScreenHandlerType<>(
				(syncId, playerInventory, opening) -> new EvBankScreenHandler(syncId, playerInventory, opening),
				EvBankPayloads.Opening.CODEC
			)
	);
	/**
	 * Component carrying PcOutput with both a persistent codec and a packet codec, so it survives
	 * saves and reaches clients.
	 */
	public static final class_9331<PcOutput> PC_OUTPUT = class_2378.method_10230(class_7923.field_49658, id("pc_output"), class_9331.<PcOutput>method_57873().method_57881(PcOutput.CODEC).method_57882(PcOutput.PACKET_CODEC).method_57880());
	public static final class_1792 PACKAGE = class_2378.method_10230(class_7923.field_41178,
			id("professor_oak_package"), new PackageItem(new class_1792.class_1793().method_7889(1)));
	public static final class_1792 BLUE_PACKAGE = class_2378.method_10230(class_7923.field_41178,
			id("blue_oak_package"), new PackageItem(new class_1792.class_1793().method_7889(1)));
	public static final class_1792 YELLOW_PACKAGE = class_2378.method_10230(class_7923.field_41178,
			id("yellow_oak_package"), new PackageItem(new class_1792.class_1793().method_7889(1)));
	/**
	 * The block, its block item and its block entity type all share the "oak_pc" id, and the
	 * entity type is built for OAK_PC only.
	 */
	public static final class_2248 OAK_PC = class_2378.method_10230(class_7923.field_41175, id("oak_pc"),
			new OakPcBlock(class_4970.class_2251.method_9637().method_9632(1.5F)
					.method_9626(class_2498.field_11533).method_22488()));
	public static final class_1792 OAK_PC_ITEM = class_2378.method_10230(class_7923.field_41178, id("oak_pc"),
			new class_1747(OAK_PC, new class_1792.class_1793()));
	public static final class_2591<OakPcBlockEntity> PC_ENTITY = class_2378.method_10230(class_7923.field_41181, id("oak_pc"),
			FabricBlockEntityTypeBuilder.create(OakPcBlockEntity::new, OAK_PC).build());
	public static final class_6880<class_1291> ENERGETIC = class_2378.method_47985(class_7923.field_41174, id("energetic"), new EnergeticEffect());

	/**
	 * The registry path comes from flavor.itemId(), so two flavors returning the same id would
	 * collide at registration.
	 */
	private static class_1792 registerJuice(JuiceFlavor flavor) {
		return class_2378.method_10230(class_7923.field_41178, id(flavor.itemId()), new AppleJuiceItem(flavor));
	}

	public static final class_1792 APPLE_JUICE = registerJuice(JuiceFlavor.APPLE);
	public static final class_1792 SWEET_APPLE_JUICE = registerJuice(JuiceFlavor.SWEET);
	public static final class_1792 TART_APPLE_JUICE = registerJuice(JuiceFlavor.TART);
	public static final class_1792 SYRUPY_APPLE_JUICE = registerJuice(JuiceFlavor.SYRUPY);
	public static final class_1792 CANDIED_APPLE_JUICE = registerJuice(JuiceFlavor.CANDIED);
	/**
	 * The juicer follows the same pattern as the PC: one "chen_mix" id for block, item, block
	 * entity type and screen handler type.
	 */
	public static final class_2248 CHEN_MIX = class_2378.method_10230(class_7923.field_41175, id("chen_mix"),
			new JuicerBlock(class_4970.class_2251.method_9637().method_9632(1.5F).method_9626(class_2498.field_11533).method_22488()));
	public static final class_1792 CHEN_MIX_ITEM = class_2378.method_10230(class_7923.field_41178, id("chen_mix"), new class_1747(CHEN_MIX, new class_1792.class_1793()));
	public static final class_2591<JuicerBlockEntity> JUICER_ENTITY = class_2378.method_10230(class_7923.field_41181, id("chen_mix"), FabricBlockEntityTypeBuilder.create(JuicerBlockEntity::new, CHEN_MIX).build());
	/**
	 * Unlike EV_BANK_SCREEN, this is a plain screen handler type, so JuicerScreenHandler receives
	 * no extra opening data.
	 */
	public static final class_3917<JuicerScreenHandler> JUICER_SCREEN = class_2378.method_10230(class_7923.field_41187, id("chen_mix"), new class_3917<>(JuicerScreenHandler::new, class_7701.field_40182));
	/**
	 * The starter package is the tab icon. Juice entries come from a loop over
	 * JuiceFlavor.values() through juiceItem, so every flavor appears without being listed by
	 * hand.
	 */
	public static final class_1761 CREATIVE_GROUP = class_2378.method_10230(class_7923.field_44687, id("oak_package"), FabricItemGroup.builder().method_47321(class_2561.method_43471("itemGroup.cobblemon_oak_package")).method_47320(() -> new class_1799(PACKAGE)).method_47317((context, entries) -> {
		entries.method_45421(PACKAGE); entries.method_45421(BLUE_PACKAGE); entries.method_45421(YELLOW_PACKAGE); entries.method_45421(OAK_PC_ITEM); entries.method_45421(FIELD_VACUUM); entries.method_45421(POKE_SPECS); entries.method_45421(CHEN_MIX_ITEM); entries.method_45421(EV_BANK); entries.method_45421(EV_BATTLE_CARTRIDGE); for (JuiceFlavor flavor : JuiceFlavor.values()) entries.method_45421(juiceItem(flavor));
	}).method_47324());
	/**
	 * Keyed by server identity rather than equals, one service per running server instance;
	 * entries are added on start and removed on stop.
	 */
	private static final Map<MinecraftServer, PackageService> SERVICES = new IdentityHashMap<>();

	/**
	 * An exhaustive switch over the enum, so adding a JuiceFlavor without a case here fails to
	 * compile instead of returning null.
	 */
	public static class_1792 juiceItem(JuiceFlavor flavor) {
		return switch (flavor) {
			case APPLE -> APPLE_JUICE;
			case SWEET -> SWEET_APPLE_JUICE;
			case TART -> TART_APPLE_JUICE;
			case SYRUPY -> SYRUPY_APPLE_JUICE;
			case CANDIED -> CANDIED_APPLE_JUICE;
		};
	}

	public static class_2960 id(String path) {
		return class_2960.method_60655(MOD_ID, path);
	}

	/**
	 * Fails fast with IllegalStateException when no service exists, for example before
	 * SERVER_STARTED has run or after SERVER_STOPPED removed it.
	 */
	public static PackageService service(MinecraftServer server) {
		PackageService result = SERVICES.get(server);
		if (result == null) throw new IllegalStateException("Oak Package server is not ready");
		return result;
	}

	/**
	 * Shorthand that always produces the STARTER parcel kind.
	 */
	public static class_1799 createPackage(UUID token) {
		return createPackage(token, ParcelKind.STARTER);
	}

	public static class_1792 parcelItem(ParcelKind kind) {
		return switch (kind) { case STARTER -> PACKAGE; case BLUE -> BLUE_PACKAGE; case YELLOW -> YELLOW_PACKAGE; };
	}

	/**
	 * True for a stack of any of the three parcel items, regardless of whether a TOKEN is present.
	 */
	public static boolean isPackage(class_1799 stack) {
		return stack.method_31574(PACKAGE) || stack.method_31574(BLUE_PACKAGE) || stack.method_31574(YELLOW_PACKAGE);
	}

	/**
	 * Builds a single stack of the item chosen by parcelItem and attaches the token, so the kind
	 * picks the item and the UUID ties the stack to service data.
	 */
	public static class_1799 createPackage(UUID token, ParcelKind kind) {
		class_1799 stack = new class_1799(parcelItem(kind));
		stack.method_57379(TOKEN, token);
		return stack;
	}

	@Override
	public void onInitialize() {
		// Only the specs payload type is registered as server-to-client directly here; the other
		// payload families are set up by their own register() calls.
		PayloadTypeRegistry.playS2C().register(SpecsPayload.ID, SpecsPayload.CODEC);
		SpecsService.register();
		OakPayloads.register();
		MountJuiceService.register();
		EvBankPayloads.register();
		EvBankCombatRewards.register();
		// The action is handed to the server thread with execute, and it is applied only if the
		// player's field_7512 currently holds an EvBankScreenHandler. An action arriving after the
		// bank screen has closed is dropped.
		ServerPlayNetworking.registerGlobalReceiver(EvBankPayloads.Action.ID, (payload, context) -> context.server().execute(() -> { if(context.player().field_7512 instanceof EvBankScreenHandler bank) bank.action(context.player(),payload); }));
		ResearchPayloads.register();
		VacuumPayloads.register();
		// Unlike the EV bank receiver, this one passes the payload straight to
		// VacuumService.select without scheduling it on the server thread.
		ServerPlayNetworking.registerGlobalReceiver(VacuumPayloads.Mode.ID,(payload,context)->VacuumService.select(context.player(),payload));
		// Block clicks with the vacuum are turned into item use unless a harvest is running
		net.fabricmc.fabric.api.event.player.UseBlockCallback.EVENT.register((player,world,hand,hit)->{
			// Spectators holding the vacuum get field_5814 without starting use. Clicks with any
			// other item, or any click while VacuumService.harvesting() is true, fall through with
			// field_5811 so normal block handling runs.
			if (!VacuumService.harvesting() && player.method_5998(hand).method_31574(FIELD_VACUUM)) {
				if (player.method_7325()) return class_1269.field_5814;
				player.method_6019(hand);
				return class_1269.method_29236(world.field_9236);
			}
			return class_1269.field_5811;
		});
		// Each capture is forwarded to the research tracker of the capturing player's server; this
		// throws if that server has no service yet.
		CobblemonEvents.POKEMON_CAPTURED.subscribe(event -> service(event.getPlayer().method_5682()).research().captured(event.getPlayer(), event.getPokemon()));
		// Construction failure is rethrown as IllegalStateException so startup visibly fails
		// instead of running with no service registered.
		ServerLifecycleEvents.SERVER_STARTED.register(server -> {
			try {
				SERVICES.put(server, new PackageService(server));
			} catch (Exception ex) {
				throw new IllegalStateException("Cannot safely start Oak Package", ex);
			}
		});
		// Dropping the entry makes service() throw and the guarded tick and reload hooks skip for
		// this server afterwards.
		ServerLifecycleEvents.SERVER_STOPPED.register(SERVICES::remove);
		// Reloads only after a successful datapack reload on a server with a live service; errors
		// are logged so a bad reload does not propagate out of the event.
		ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, manager, success) -> {
			if (success && SERVICES.containsKey(server)) try { service(server).reload(); } catch (Exception ex) { LOGGER.error("Oak reload failed", ex); }
		});
		// Guarded with containsKey because ticks can occur while no service is registered.
		ServerTickEvents.END_SERVER_TICK.register(server -> { if (SERVICES.containsKey(server)) service(server).tick(); });
		// Join and disconnect are not guarded, so they rely on the service having been created at
		// SERVER_STARTED.
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> service(server).join(handler.field_14140));
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> service(server).disconnect(handler.field_14140));
		// Pending parcels are re-delivered to the new player object after respawn; failures are
		// logged rather than thrown.
		ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
			try { service(newPlayer.method_5682()).deliverPending(newPlayer); } catch (Exception ex) { LOGGER.error("Cannot restore Oak package", ex); }
		});
		// These four receivers call service() directly from the networking callback, without
		// scheduling on the server thread as the EV bank receiver does.
		ServerPlayNetworking.registerGlobalReceiver(OakPayloads.Confirm.ID, (payload, context) -> service(context.server()).confirm(context.player(), payload));
		ServerPlayNetworking.registerGlobalReceiver(OakPayloads.ConfirmPart.ID, (payload, context) -> service(context.server()).stageChoices(context.player(), payload));
		ServerPlayNetworking.registerGlobalReceiver(OakPayloads.Cancel.ID, (payload, context) -> service(context.server()).cancel(context.player(), payload.session()));
		ServerPlayNetworking.registerGlobalReceiver(ResearchPayloads.Action.ID, (payload, context) -> service(context.server()).research().action(context.player(), payload));

		// Operator-level (2) command. Brigadier merges repeated "melribex" literals into one
		// tree, so the second registration below adds its subcommands beside give and reload.
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(class_2170.method_9247("melribex")
				.requires(source -> source.method_9259(2))
				.then(class_2170.method_9247("give").then(class_2170.method_9244("player", class_2186.method_9308())
						.executes(context -> {
							// Counts only players whose issue call returned normally. A failure
							// logs, sends an error to the command source and continues with the
							// next target, so with three targets and one failure the feedback and
							// return value are both 2.
							int count = 0;
							for (class_3222 player : class_2186.method_9312(context, "player")) {
								try { service(context.getSource().method_9211()).issue(player, false); count++; }
								catch (Exception ex) { LOGGER.error("Cannot issue Oak package", ex); context.getSource().method_9213(class_2561.method_43471("oak.error.storage")); }
							}
							// Copies the final count into an effectively final local so the
							// feedback lambda can capture it.
							int granted = count;
							context.getSource().method_9226(() -> class_2561.method_43469("oak.command.given", granted), true);
							return count;
						})))
				.then(class_2170.method_9247("reload").executes(context -> {
					try { service(context.getSource().method_9211()).reload(); context.getSource().method_9226(() -> class_2561.method_43471("oak.command.reloaded"), true); return 1; }
					catch (Exception ex) { LOGGER.error("Oak reload failed", ex); context.getSource().method_9213(class_2561.method_43470("Oak: " + ex.getMessage())); return 0; }
				}))));
		// This callback adds the progress subcommands and the blue and yellow give variants under
		// the same operator-level literal.
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			dispatcher.register(class_2170.method_9247("melribex").requires(source -> source.method_9259(2))
				.then(class_2170.method_9247("progress").then(class_2170.method_9244("player", class_2186.method_9308())
					.then(class_2170.method_9247("max").executes(c -> completeProgress(c, Set.of(ParcelKind.BLUE, ParcelKind.YELLOW))))
						.then(class_2170.method_9247("blue").executes(c -> completeProgress(c, Set.of(ParcelKind.BLUE)))).then(class_2170.method_9247("yellow").executes(c -> completeProgress(c, Set.of(ParcelKind.YELLOW)))))));
			// The loop attaches a "blue" and a "yellow" literal under give <player>, next to the
			// plain give <player>, which still issues a starter parcel. These variants send no
			// success feedback and only return the number of players rewarded.
			for (ParcelKind kind : List.of(ParcelKind.BLUE, ParcelKind.YELLOW)) dispatcher.register(class_2170.method_9247("melribex").requires(source -> source.method_9259(2))
				.then(class_2170.method_9247("give").then(class_2170.method_9244("player", class_2186.method_9308())
					.then(class_2170.method_9247(kind.name().toLowerCase(java.util.Locale.ROOT)).executes(context -> {
						int count = 0;
						for (class_3222 player : class_2186.method_9312(context, "player")) {
							try { service(player.method_5682()).giveReward(player, kind); count++; }
							catch (Exception ex) { LOGGER.error("Cannot issue reward package", ex); context.getSource().method_9213(class_2561.method_43471("oak.error.storage")); }
						}
						return count;
					})))));
		});
	}

	/**
	 * Shared by the max, blue and yellow progress subcommands, which differ only in the set of
	 * parcel kinds passed in. Each target is handled on its own, so one failing player does not
	 * stop the rest.
	 */
	private static int completeProgress(com.mojang.brigadier.context.CommandContext<class_2168> context, Set<ParcelKind> kinds) throws com.mojang.brigadier.exceptions.CommandSyntaxException {
		int count = 0;
		for (class_3222 player : class_2186.method_9312(context, "player")) {
			try { service(player.method_5682()).research().completeProgress(player, kinds); count++; }
			catch (Exception ex) { LOGGER.error("Cannot complete Oak research progress", ex); context.getSource().method_9213(class_2561.method_43471("oak.error.storage")); }
		}
		// For the same reason as in the give command, count is copied into a final local before
		// the feedback lambda. With two targets that both succeed, the message reports 2 and the
		// command returns 2.
		int completed = count;
		context.getSource().method_9226(() -> class_2561.method_43469("oak.command.progress_completed", completed), true);
		return count;
	}
}
