// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// Vec3d.
package net.minecraft;

/**
 * Immutable 3D vector; this stub omits the equals and hashCode that Minecraft's Vec3d defines, so
 * vectors with equal coordinates are unequal here and do not match as map or set keys by value.
 */
public class class_243 {
	public static final class_243 field_1353 = new class_243(0, 0, 0);
	public final double field_1352;
	public final double field_1351;
	public final double field_1350;

	public class_243(double x, double y, double z) {
		this.field_1352 = x;
		this.field_1351 = y;
		this.field_1350 = z;
	}

	public static class_243 method_24953(class_2382 pos) { return new class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5); }

	public class_243 method_1019(class_243 o) { return new class_243(field_1352 + o.field_1352, field_1351 + o.field_1351, field_1350 + o.field_1350); }

	public class_243 method_1020(class_243 o) { return new class_243(field_1352 - o.field_1352, field_1351 - o.field_1351, field_1350 - o.field_1350); }

	public class_243 method_1023(double x, double y, double z) { return new class_243(field_1352 - x, field_1351 - y, field_1350 - z); }

	public class_243 method_1031(double x, double y, double z) { return new class_243(field_1352 + x, field_1351 + y, field_1350 + z); }

	public class_243 method_1021(double f) { return new class_243(field_1352 * f, field_1351 * f, field_1350 * f); }

	public double method_1026(class_243 o) { return field_1352 * o.field_1352 + field_1351 * o.field_1351 + field_1350 * o.field_1350; }

	public double method_1027() { return method_1026(this); }

	public double method_1033() { return Math.sqrt(method_1027()); }

	public class_243 method_1029() { double l = method_1033(); return l < 1.0E-4 ? field_1353 : method_1021(1 / l); }

	public double method_1028(double x, double y, double z) { double dx = field_1352 - x, dy = field_1351 - y, dz = field_1350 - z; return dx * dx + dy * dy + dz * dz; }

	public double method_1025(class_243 o) { return method_1028(o.field_1352, o.field_1351, o.field_1350); }

	public double method_1022(class_243 o) { return Math.sqrt(method_1025(o)); }

	public class_243 method_1036(class_243 o) { return new class_243(field_1351 * o.field_1350 - field_1350 * o.field_1351, field_1350 * o.field_1352 - field_1352 * o.field_1350, field_1352 * o.field_1351 - field_1351 * o.field_1352); }

	public class_243 method_22882() { return method_1021(-1); }

	public class_243 method_35590(class_243 to, double delta) { return new class_243(class_3532.method_16436(delta, field_1352, to.field_1352), class_3532.method_16436(delta, field_1351, to.field_1351), class_3532.method_16436(delta, field_1350, to.field_1350)); }

	@Override public String toString() { return "(" + field_1352 + ", " + field_1351 + ", " + field_1350 + ")"; }
}
