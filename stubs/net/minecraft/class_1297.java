// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// Entity: position, world, UUID, data tracker and NBT save/load.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class class_1297 {
	private static final AtomicInteger NEXT_ID = new AtomicInteger();
	private final int id = NEXT_ID.incrementAndGet();
	private UUID uuid = UUID.randomUUID();
	private class_1937 world;
	private double x, y, z;
	private boolean removed;
	private boolean invisible;
	private class_1297 vehicle;
	protected final class_2945 field_6011;
	public int field_6012;

	protected class_1297(class_1937 world) {
		this.world = world;
		class_2945.class_9222 builder = new class_2945.class_9222(this);
		initDataTracker(builder);
		this.field_6011 = builder.method_56994();
	}

	protected void initDataTracker(class_2945.class_9222 builder) {
	}

	protected void readCustomDataFromNbt(class_2487 nbt) {
	}

	protected void writeCustomDataToNbt(class_2487 nbt) {
	}

	/** Saves the entity: the stand-in writes its UUID and position, then the custom data. */
	public class_2487 method_5647(class_2487 nbt) {
		// Writes the position as separate X, Y and Z doubles, unlike Minecraft, which saves a Pos
		// list along with motion, rotation and more.
		nbt.method_25927("UUID", uuid);
		nbt.method_10549("X", x);
		nbt.method_10549("Y", y);
		nbt.method_10549("Z", z);
		writeCustomDataToNbt(nbt);
		return nbt;
	}

	public void method_5651(class_2487 nbt) {
		if (nbt.method_25928("UUID")) uuid = nbt.method_25926("UUID");
		x = nbt.method_10574("X");
		y = nbt.method_10574("Y");
		z = nbt.method_10574("Z");
		readCustomDataFromNbt(nbt);
	}

	public int method_5628() { return id; }

	public UUID method_5667() { return uuid; }

	public void method_5826(UUID uuid) { this.uuid = uuid; }

	public String method_5845() { return uuid.toString(); }

	public class_1937 method_37908() { return world; }

	public void setWorld(class_1937 world) { this.world = world; }

	public MinecraftServer method_5682() { return world == null ? null : world.method_8503(); }

	public class_2945 method_5841() { return field_6011; }

	public double method_23317() { return x; }

	public double method_23318() { return y; }

	public double method_23321() { return z; }

	public class_243 method_19538() { return new class_243(x, y, z); }

	public void method_5814(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

	public class_243 method_33571() { return new class_243(x, y + 1.62, z); }

	/**
	 * Always gives (0, 0, 1) and ignores tickDelta, unlike Minecraft, which derives the vector
	 * from the entity's pitch and yaw.
	 */
	public class_243 method_5828(float tickDelta) { return new class_243(0, 0, 1); }

	public class_243 method_5836(float tickDelta) { return method_33571(); }

	public class_243 method_30950(float tickDelta) { return method_19538(); }

	public double method_23320() { return y + 1.62; }

	public float method_36454() { return 0; }

	public boolean method_5681() { return false; }

	public class_238 method_5829() { return new class_238(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3); }

	public double method_5649(double x, double y, double z) { double dx = this.x - x, dy = this.y - y, dz = this.z - z; return dx * dx + dy * dy + dz * dz; }

	public double method_5707(class_243 pos) { return method_5649(pos.field_1352, pos.field_1351, pos.field_1350); }

	public double method_5858(class_1297 other) { return method_5649(other.x, other.y, other.z); }

	/**
	 * Ignores its arguments here; in Minecraft this sets the entity's velocity.
	 */
	public void method_18800(double x, double y, double z) {
	}

	public boolean method_5805() { return !removed; }

	public boolean method_31481() { return removed; }

	public void method_31472() { removed = true; }

	public boolean method_5767() { return invisible; }

	public boolean method_5715() { return false; }

	public boolean method_7325() { return false; }

	public class_1297 method_5854() { return vehicle; }

	public class_3419 method_5634() { return class_3419.field_15254; }

	public void method_5773() {
	}
}
