// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// PlayerEntity: inventory, hunger, open screen and chat messages.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

public abstract class class_1657 extends class_1309 {
	private final class_1661 inventory = new class_1661(this);
	protected class_1702 field_7493 = new class_1702();
	public final class_1723 field_7498;
	public class_1703 field_7512;
	private final List<class_2561> messages = new ArrayList<>();
	private boolean creative;
	private boolean spectator;
	private boolean sneaking;

	protected class_1657(class_1937 world, java.util.UUID uuid, String name) {
		super(world);
		method_5826(uuid);
		this.field_7498 = new class_1723(inventory);
		this.field_7512 = field_7498;
	}

	@Override
	protected void initDataTracker(class_2945.class_9222 builder) {
		super.initDataTracker(builder);
	}

	@Override
	protected void writeCustomDataToNbt(class_2487 nbt) {
		super.writeCustomDataToNbt(nbt);
	}

	@Override
	protected void readCustomDataFromNbt(class_2487 nbt) {
		super.readCustomDataFromNbt(nbt);
	}

	public class_1661 method_31548() { return inventory; }

	public class_1702 method_7344() { return field_7493; }

	@Override public class_1799 method_6118(class_1304 slot) {
		return switch (slot) {
			case field_6173 -> inventory.method_7391();
			case field_6171 -> inventory.field_7544.get(0);
			case field_6169 -> inventory.field_7548.get(3);
			case field_6174 -> inventory.field_7548.get(2);
			case field_6172 -> inventory.field_7548.get(1);
			case field_6166 -> inventory.field_7548.get(0);
			default -> class_1799.field_8037;
		};
	}

	@Override public void method_5673(class_1304 slot, class_1799 stack) {
		switch (slot) {
			case field_6173 -> inventory.field_7547.set(inventory.field_7545, stack);
			case field_6171 -> inventory.field_7544.set(0, stack);
			case field_6169 -> inventory.field_7548.set(3, stack);
			case field_6174 -> inventory.field_7548.set(2, stack);
			case field_6172 -> inventory.field_7548.set(1, stack);
			case field_6166 -> inventory.field_7548.set(0, stack);
			default -> { }
		}
	}

	public void method_7353(class_2561 message, boolean overlay) { messages.add(message); }

	/** The messages this player has received, oldest first. */
	public List<class_2561> messages() { return messages; }

	/**
	 * Stays false here, since nothing sets creative; in Minecraft this follows the player's game
	 * mode.
	 */
	public boolean method_7337() { return creative; }

	@Override public boolean method_7325() { return spectator; }

	public void setSpectator(boolean spectator) { this.spectator = spectator; }

	@Override public boolean method_5715() { return sneaking; }

	public boolean method_7294() { return !spectator; }

	public boolean method_7332(boolean ignoreHunger) { return ignoreHunger || creative || field_7493.method_7587(); }

	/** Drops a stack in front of the player as an item entity. */
	public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
		if (stack.method_7960()) return null;
		class_1542 entity = new class_1542(method_37908(), method_23317(), method_23318() + 1.3, method_23321(), stack);
		entity.method_6982(40);
		if (retainOwnership) entity.method_48349(method_5667());
		method_37908().method_8649(entity);
		return entity;
	}

	public OptionalInt method_17355(class_3908 factory) { return OptionalInt.empty(); }

	public void method_7346() { field_7512 = field_7498; }

	/**
	 * Always true here, unlike Minecraft, which reads the part's bit from the player's tracked
	 * model-part flags.
	 */
	public boolean method_7348(class_1664 part) { return true; }

	public boolean method_31550() { return false; }

	@Override
	public void method_5773() {
		super.method_5773();
		inventory.method_7381();
		field_7493.update(this);
	}
}
