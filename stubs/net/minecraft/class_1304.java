// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// EquipmentSlot.
package net.minecraft;

public enum class_1304 {
	field_6173, field_6171, field_6166, field_6172, field_6174, field_6169
}
