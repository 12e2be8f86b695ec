// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// Blocks: the vanilla blocks the mod names (ids chosen by the stand-in), plus wheat
// for the stand-in world.
package net.minecraft;

public final class class_2246 {
	public static final class_2248 field_10124 = register("air", new Plain(class_4970.class_2251.method_9637()));
	public static final class_2248 field_10293 = register("wheat", new Wheat(class_4970.class_2251.method_9637()));
	public static final class_2248 field_16999 = register("sweet_berry_bush", new Aged(class_4970.class_2251.method_9637()));
	public static final class_2248 field_28675 = register("cave_vines", new Berries(class_4970.class_2251.method_9637()));
	public static final class_2248 field_28676 = register("cave_vines_plant", new Berries(class_4970.class_2251.method_9637()));
	/**
	 * Sugar cane, bamboo, cactus, kelp and the torchflower and pitcher crops get no properties
	 * here, while Minecraft's versions carry an age property.
	 */
	public static final class_2248 field_10424 = register("sugar_cane", new Plain(class_4970.class_2251.method_9637()));
	public static final class_2248 field_10211 = register("bamboo", new Plain(class_4970.class_2251.method_9637()));
	public static final class_2248 field_10029 = register("cactus", new Plain(class_4970.class_2251.method_9637()));
	public static final class_2248 field_9993 = register("kelp", new Plain(class_4970.class_2251.method_9637()));
	public static final class_2248 field_10463 = register("kelp_plant", new Plain(class_4970.class_2251.method_9637()));
	public static final class_2248 field_42728 = register("torchflower_crop", new Plain(class_4970.class_2251.method_9637()));
	public static final class_2248 field_43227 = register("pitcher_crop", new Plain(class_4970.class_2251.method_9637()));
	public static final class_2248 field_42734 = register("torchflower", new Plain(class_4970.class_2251.method_9637()));
	public static final class_2248 field_46282 = register("short_grass", new Plain(class_4970.class_2251.method_9637()));
	public static final class_2248 field_46283 = register("tall_grass", new class_2320(class_4970.class_2251.method_9637()));

	private static class_2248 register(String name, class_2248 block) {
		return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(name), block);
	}

	/** A block with no properties. */
	static final class Plain extends class_2248 {
		Plain(class_2251 settings) {
			super(settings);
		}
	}

	/** Wheat: ripe, it drops wheat and two seeds; before, its seeds. */
	static final class Wheat extends class_2302 {
		Wheat(class_2251 settings) {
			super(settings, null);
		}

		@Override protected java.util.List<class_1799> method_9560(class_2680 state, class_8567.class_8568 builder) {
			// A ripe crop always drops one wheat and two seeds here, while Minecraft's loot table
			// gives one wheat plus a random number of seeds.
			return method_9825(state) ? java.util.List.of(new class_1799(class_1802.field_8861), new class_1799(class_1802.field_8317, 2)) : super.method_9560(state, builder);
		}
	}

	/** A bush aged 0 to 3. */
	static final class Aged extends class_2248 {
		Aged(class_2251 settings) {
			super(settings);
		}

		@Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(class_2741.field_12497); }
	}

	/** A vine that holds berries or not. */
	static final class Berries extends class_2248 {
		Berries(class_2251 settings) {
			super(settings);
		}

		@Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(class_2741.field_28716); }
	}
}
