// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ServerPlayerEntity.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.UUID;

public class class_3222 extends class_1657 {
	private final MinecraftServer server;
	private final String name;
	public class_3244 field_13987;
	private int permissionLevel;

	public class_3222(MinecraftServer server, class_3218 world, UUID uuid, String name) {
		super(world, uuid, name);
		this.server = server;
		this.name = name;
		this.field_13987 = new class_3244(server, this);
	}

	public String name() { return name; }

	@Override public MinecraftServer method_5682() { return server; }

	public class_3218 method_51469() { return (class_3218) method_37908(); }

	public int permissionLevel() { return permissionLevel; }

	public void setPermissionLevel(int level) { permissionLevel = level; }

	public void method_7346() {
		if (field_7512 != field_7498) field_7512.method_7595(this);
		super.method_7346();
	}

	/** Opens the factory's menu on the server; the client side hears of it through the host. */
	@Override
	public java.util.OptionalInt method_17355(class_3908 factory) {
		if (factory == null) return java.util.OptionalInt.empty();
		if (field_7512 != field_7498) method_7346();
		class_1703 handler = factory.createMenu(1, method_31548(), this);
		if (handler == null) return java.util.OptionalInt.empty();
		field_7512 = handler;
		ScreenOpenings.opened(this, factory, handler);
		return java.util.OptionalInt.of(handler.field_7763);
	}
}
