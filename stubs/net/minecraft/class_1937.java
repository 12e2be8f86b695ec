// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// World: block states and block entities by position in 16x16x16 sections, entities, time and
// ticking block entities.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class class_1937 implements class_4538 {
	public final boolean field_9236;
	public final class_5819 field_9229 = class_5819.method_43047();
	private final class_5321<class_1937> key;
	private final Map<Long, class_2818> chunks = new HashMap<>();
	private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
	protected final List<class_1297> entities = new ArrayList<>();
	private long time;

	protected class_1937(class_5321<class_1937> key, boolean client) {
		this.key = key;
		this.field_9236 = client;
	}

	public class_5321<class_1937> method_27983() { return key; }

	public abstract MinecraftServer method_8503();

	public class_5455 method_30349() { return class_5455.INSTANCE; }

	public long method_8510() { return time; }

	public void setTime(long time) { this.time = time; }

	/**
	 * The height bounds are fixed for every world here, while Minecraft reads the bottom and
	 * height from the dimension type.
	 */
	public int method_31607() { return -64; }

	public int method_31600() { return 320; }

	/** The chunk at chunk coordinates, made on first use (the stand-in keeps every chunk loaded). */
	public class_2818 chunk(int chunkX, int chunkZ) {
		return chunks.computeIfAbsent(((long) chunkX << 32) ^ (chunkZ & 0xFFFFFFFFL), k -> new class_2818(this, chunkX, chunkZ));
	}

	class_2818 loadedChunk(int chunkX, int chunkZ) {
		return chunks.get(((long) chunkX << 32) ^ (chunkZ & 0xFFFFFFFFL));
	}

	public boolean method_22340(class_2338 pos) { return pos.method_10264() >= method_31607() && pos.method_10264() < method_31600(); }

	@Override
	public class_2680 method_8320(class_2338 pos) {
		// Positions outside the height range give plain air here, while Minecraft answers void
		// air.
		if (!method_22340(pos)) return class_2246.field_10124.method_9564();
		class_2818 chunk = loadedChunk(pos.method_10263() >> 4, pos.method_10260() >> 4);
		return chunk == null ? class_2246.field_10124.method_9564() : chunk.get(pos);
	}

	@Override
	public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }

	public void method_8544(class_2338 pos) {
		class_2586 removed = blockEntities.remove(pos);
		if (removed != null) removed.method_11012();
	}

	/** Sets a state; the old block's replacement hook runs and the new block gets its entity. */
	public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
		// The flags are ignored. There are no neighbour updates, no added-block hook and no sync
		// to clients, as Minecraft would give according to its flags. Only the old block's
		// replacement hook and the block entity handling run.
		if (!method_22340(pos)) return false;
		pos = pos.method_10062();
		class_2680 old = chunk(pos.method_10263() >> 4, pos.method_10260() >> 4).set(pos, state);
		if (old == state) return false;
		old.method_26204().method_9536(old, this, pos, state, false);
		if (state.method_26204() instanceof class_2343 provider) {
			class_2586 existing = blockEntities.get(pos);
			if (existing != null && existing.method_11017().method_20526(state)) existing.method_31664(state);
			else {
				class_2586 entity = provider.method_10123(pos, state);
				if (entity != null) {
					entity.method_31662(this);
					blockEntities.put(pos, entity);
				} else blockEntities.remove(pos);
			}
		}
		return true;
	}

	public boolean method_8501(class_2338 pos, class_2680 state) { return method_8652(pos, state, 3); }

	/** Breaks a block as a player does: the break hook, the state change, then the drops. */
	public boolean method_22352(class_2338 pos, boolean drop, class_1657 player) {
		class_2680 state = method_8320(pos);
		if (state.method_26215()) return false;
		class_2586 entity = method_8321(pos);
		class_2680 broken = state.method_26204().method_9576(this, pos, state, player);
		boolean removed = method_8652(pos, class_2246.field_10124.method_9564(), 3);
		if (removed && drop) state.method_26204().method_9556(this, player, pos, broken, entity, player == null ? class_1799.field_8037 : player.method_6047());
		return removed;
	}

	/**
	 * This does nothing here, while Minecraft passes the change on to its listeners.
	 */
	public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
	}

	public void method_8455(class_2338 pos, class_2248 block) {
	}

	public boolean method_8649(class_1297 entity) {
		entity.setWorld(this);
		entities.add(entity);
		return true;
	}

	public List<class_1297> entities() { return entities; }

	public class_1297 method_8469(int id) { return entities.stream().filter(e -> e.method_5628() == id).findFirst().orElse(null); }

	public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
		List<T> result = new ArrayList<>();
		for (class_1297 entity : List.copyOf(entities)) {
			if (type.isInstance(entity) && !entity.method_31481() && box.method_1008(entity.method_23317(), entity.method_23318(), entity.method_23321()) && predicate.test(type.cast(entity))) result.add(type.cast(entity));
		}
		return result;
	}

	public boolean method_8505(class_1657 player, class_2338 pos) { return method_22340(pos); }

	public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
	}

	public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
	}

	/** Steps along the ray and answers the first non-air block. */
	public class_3965 method_17742(class_3959 context) {
		class_243 delta = context.end.method_1020(context.start);
		int steps = Math.max(1, (int) Math.ceil(delta.method_1033() * 8));
		for (int i = 0; i <= steps; i++) {
			class_243 point = context.start.method_1019(delta.method_1021((double) i / steps));
			class_2338 pos = class_2338.method_49638(point);
			if (!method_8320(pos).method_26215()) return new class_3965(point, class_2350.field_11036, pos, false);
		}
		return class_3965.method_17778(context.end, class_2350.field_11036, class_2338.method_49638(context.end));
	}

	/** One tick: time, block entity tickers, entities. */
	public void tick() {
		time++;
		for (class_2586 entity : List.copyOf(blockEntities.values())) tickBlockEntity(entity);
		for (class_1297 entity : List.copyOf(entities)) if (!entity.method_31481()) entity.method_5773();
		entities.removeIf(class_1297::method_31481);
	}

	@SuppressWarnings("unchecked")
	private <T extends class_2586> void tickBlockEntity(T entity) {
		class_2680 state = entity.method_11010();
		if (!(state.method_26204() instanceof class_2343 provider)) return;
		class_5558<T> ticker = provider.method_31645(this, state, (class_2591<T>) entity.method_11017());
		if (ticker != null && !entity.method_11015()) ticker.tick(this, entity.method_11016(), state, entity);
	}
}
