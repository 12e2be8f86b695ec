package dev.melribex.client;

import dev.melribex.network.OakPayloads;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_9129;

/**
 * Opens PackageScreen from the parcel catalogue: a single Open payload, or the OpenPart chunks of
 * one session joined in index order and decoded like an Open once the last one arrives.
 */
@Environment(EnvType.CLIENT)
public final class ParcelCatalogueClient {
	private static final List<byte[]> PARTS = new ArrayList<>();
	private static UUID session;

	private ParcelCatalogueClient() {
	}

	public static void register() {
		ClientPlayNetworking.registerGlobalReceiver(OakPayloads.Open.ID, (payload, context) -> context.client().method_1507(new PackageScreen(payload)));
		ClientPlayNetworking.registerGlobalReceiver(OakPayloads.OpenPart.ID, (payload, context) -> {
			// Part 0 starts a session. A part of another session, or one out of order, is dropped.
			if (payload.index() == 0) {
				session = payload.session();
				PARTS.clear();
			}
			if (!payload.session().equals(session) || payload.index() != PARTS.size()) return;
			PARTS.add(payload.bytes());
			if (!payload.last()) return;
			class_9129 joined = new class_9129(Unpooled.buffer(), context.client().field_1687.method_30349());
			try {
				PARTS.forEach(joined::writeBytes);
				session = null;
				PARTS.clear();
				context.client().method_1507(new PackageScreen(OakPayloads.Open.CODEC.decode(joined)));
			} finally {
				joined.release();
			}
		});
	}
}
