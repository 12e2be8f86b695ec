// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// KeyBinding: every binding by id, and by bound key once the keys are updated.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_304 {
	private static final Map<String, class_304> field_1657 = new HashMap<>();
	private static final Map<class_3675.class_306, class_304> field_1658 = new HashMap<>();
	private class_3675.class_306 field_1655;
	private boolean field_1653;
	private int field_1661;

	public class_304(String id, class_3675.class_307 type, int code, String category) {
		this.field_1655 = type.method_1447(code);
		field_1657.put(id, this);
		field_1658.put(field_1655, this);
	}

	public static void method_1426() {
		field_1658.clear();
		for (class_304 binding : field_1657.values()) field_1658.put(binding.field_1655, binding);
	}

	/** What Fabric's accessor reads for KeyBindingHelper.getBoundKeyOf. */
	public class_3675.class_306 fabric_getBoundKey() { return field_1655; }

	public boolean method_1417(int key, int scan) { return field_1655.equals(class_3675.method_15985(key, scan)); }

	public boolean method_1433(int button) { return field_1655.equals(class_3675.class_307.field_1672.method_1447(button)); }

	public boolean method_1415() { return field_1655.code() == -1; }

	public boolean method_1434() { return field_1653; }

	public boolean method_1436() {
		if (field_1661 == 0) return false;
		field_1661--;
		return true;
	}

	public void method_23481(boolean pressed) { field_1653 = pressed; }

	public class_2561 method_16007() { return class_2561.method_43470(field_1655.toString()); }
}
