// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// StatusEffectSpriteManager: the status effect icons.
package net.minecraft;

public class class_4074 extends class_4075 {
	public class_4074(class_1060 textures) {
		super(textures, class_2960.method_60656("textures/atlas/mob_effects.png"), class_2960.method_60656("mob_effects"));
	}

	public class_1058 getSprite(class_6880<class_1291> effect) {
		return method_18667(class_7923.field_41174.method_10221(effect.comp_349()));
	}
}
