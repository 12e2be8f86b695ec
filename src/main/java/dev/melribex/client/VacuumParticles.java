/*
 * Draws the vacuum's suction effects on the client as one particle type with two modes. Wind
 * streaks come from the registered factory, fly between two fixed points and animate through a
 * sprite set. Harvest icons, one per entry of a Harvested payload, carry an item's sprite toward
 * the player who harvested. Each Suction particle moves along the straight line from its start to
 * an end point, plus a spiral offset that shrinks to zero. With a target, the end is that target's
 * nozzle, recomputed each tick and, for harvest icons, each frame.
 */
package dev.melribex.client;

import dev.melribex.MelriBex;
import dev.melribex.network.VacuumPayloads;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.particle.v1.FabricSpriteProvider;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.minecraft.class_1058;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_2400;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_638;
import net.minecraft.class_703;

import org.joml.Vector3f;

@Environment(EnvType.CLIENT)
public final class VacuumParticles {
    private static class_4002 windSprites;

    private VacuumParticles() {}

    /**
     * The factory reuses the velocity arguments as the destination point, so spawners pass the end
     * position there. With no target, no icon and phase 0, these particles are wind streaks.
     */
    public static void register() {
        ParticleFactoryRegistry.getInstance().register(MelriBex.VACUUM_WIND, sprites -> {
            windSprites = sprites;
            return (t, w, x, y, z, vx, vy, vz) -> new Suction(w, new class_243(x, y, z), new class_243(vx, vy, vz),
                    null, null, sprites, 0);
        });
    }

    /**
     * Picks the hand the same way Suction's constructor does. It uses the active hand while the
     * player is using an item, else the main hand if it holds the field vacuum, otherwise the off
     * hand. Delta 1 gives the position at the current tick.
     */
    private static class_243 nozzle(class_1309 player) {
        return nozzle(player, player.method_6115() ? player.method_6058() : player.method_6047()
                .method_31574(MelriBex.FIELD_VACUUM) ? class_1268.field_5808 : class_1268.field_5810, 1);
    }

    /**
     * Returns the nozzle's world position for a hand at partial tick delta, trying three sources
     * in order. For the client's own player when the view check passes, it uses a shaken held-item
     * transform. Next it tries the position VacuumModelRenderer recorded for this player and hand,
     * then fixed offsets from the body.
     */
    static class_243 nozzle(class_1309 player, class_1268 hand, float delta) {
        class_243 look = player.method_5828(delta);
        class_243 right = look.method_1036(new class_243(0, 1, 0)).method_1029();
        // When look is nearly parallel to world up, the crossed vector is close to zero and cannot
        // be normalized reliably, so right is rebuilt from the angle method_36454 returns.
        if (right.method_1027() < .01) {
            right = new class_243(-Math.cos(Math.toRadians(player.method_36454())), 0,
                    -Math.sin(Math.toRadians(player.method_36454())));
        }
        class_243 up = right.method_1036(look).method_1029();
        // side is +1 or -1 and mirrors every sideways offset below; the off hand flips it, moving
        // the nozzle to the other side of the body.
        int side = player.method_6068() == class_1306.field_6183 ? 1 : -1;
        if (hand == class_1268.field_5810) {
            side = -side;
        }

        class_310 client = class_310.method_1551();
        // The offset is given in the item's local frame, where forward is negative z. After the
        // shake transform, x, y and -z map onto right, up and look. If the transform changed
        // nothing, a right-side nozzle sits 1.422 ahead, .454 right and .274 below method_5836's
        // point.
        if (player == client.field_1724 && client.field_1690.method_31044().method_31034()) {
            class_4587 m = new class_4587();
            VacuumHeldRenderer.applyShake(m, player, hand, delta);
            org.joml.Vector3f nose = m.method_23760().method_23761().transformPosition(
                    new org.joml.Vector3f(.454f * side, -.274f, -1.422f));
            return player.method_5836(delta).method_1019(look.method_1021(-nose.z)).method_1019(
                    right.method_1021(nose.x)).method_1019(up.method_1021(nose.y));
        }

        // Null means no recorded position for this player and hand, so the fixed offsets below are
        // used.
        class_243 model = VacuumModelRenderer.renderedNozzle(player.method_5667(), hand);
        if (model != null) return model;

        // Angle interpolated by delta between field_6220 and field_6283. It shifts the nozzle
        // .3125 sideways in the horizontal plane, on the side given by side, before the smaller
        // .0625 shift along right.
        double yaw = Math.toRadians(class_3532.method_17821(delta, player.field_6220, player.field_6283));
        return player.method_5836(delta).method_1031(0, -.245, 0).method_1019(look.method_1021(1.102))
                .method_1019(up.method_1021(.226)).method_1031(-Math.cos(yaw) * .3125 * side, 0,
                -Math.sin(yaw) * .3125 * side).method_1019(right.method_1021(.0625 * side));
    }

    /**
     * Ignores the payload when there is no world or the id does not resolve to a class_1309.
     * Otherwise it spawns one harvest particle per entry, aimed at the current nozzle and
     * targeting the player, so it keeps homing if they move.
     */
    public static void harvest(class_310 client, VacuumPayloads.Harvested payload) {
        if (client.field_1687 == null || !(client.field_1687.method_8469(payload.entityId())
                instanceof class_1309 player)) return;
        for (var harvest : payload.harvests()) {
            class_1058 icon = client.method_1480().method_4019(harvest.icon(), client.field_1687, player, 0)
                    .method_4711();
            // A random phase in [0, 2π) starts each spiral at a different angle, so icons
            // harvested together do not overlap.
            client.field_1713.method_3058(new Suction(client.field_1687, harvest.pos().method_46558(), nozzle(player),
                    player, icon, null, client.field_1687.field_9229.method_43058() * Math.PI * 2));
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class Suction extends class_4003 {
        /**
         * side and up are unit vectors perpendicular to the from-to path; the spiral offset is
         * drawn in the plane they span.
         */
        private final class_243 from, to, side, up;
        private final class_1309 target;
        private final class_1268 hand;
        private final class_4002 frames;
        private final double phase;
        private final boolean harvest;

        Suction(class_638 world, class_243 from, class_243 to, class_1309 target, class_1058 icon,
                                class_4002 frames, double phase) {
            // Velocity is zero because each tick sets the position directly.
            super(world, from.field_1352, from.field_1351, from.field_1350, 0, 0, 0);
            this.from = from;
            this.to = to;
            this.target = target;
            this.frames = frames;
            this.phase = phase;
            harvest = icon != null;
            // The hand is fixed at spawn. Without a target it defaults to the main hand and is
            // never read.
            hand = target == null ? class_1268.field_5808 : target.method_6115() ? target.method_6058()
                    : target.method_6047().method_31574(MelriBex.FIELD_VACUUM) ? class_1268.field_5808
                    : class_1268.field_5810;
            class_243 axis = from.method_1020(to).method_1029();
            // An almost vertical path (|y| above .95) would give a near-zero vector when crossed
            // with world up, so the x axis is used instead.
            side = axis.method_1036(Math.abs(axis.field_1351) > .95 ? new class_243(1, 0, 0)
                    : new class_243(0, 1, 0)).method_1029();
            up = side.method_1036(axis).method_1029();
            // Harvest icons live 12 ticks plus one per two blocks of distance, capped at 28. For
            // example, 20 blocks gives 12 + 10 = 22, while 40 would give 32 and is capped. Wind
            // always lives 24 ticks.
            field_3847 = harvest ? Math.min(28, 12 + (int) (from.method_1022(to) / 2)) : 24;
            field_17867 = harvest ? .18f : .2f;
            field_3841 = harvest ? 1 : .58f;
            field_3862 = false;
            if (harvest) method_18141(icon); else method_18142(frames);
        }

        @Override
        public void method_3070() {
            // Saves the current position as the previous one before moving, so rendering can
            // interpolate between ticks.
            field_3858 = field_3874;
            field_3838 = field_3854;
            field_3856 = field_3871;
            // Also ends as soon as a target stops being alive or is removed, instead of chasing a
            // stale nozzle.
            if (++field_3866 >= field_3847 || target != null && (!target.method_5805() || target.method_31481())) {
                method_3085();
                return;
            }
            double progress = (double) field_3866 / field_3847;
            class_243 end = target == null ? to : nozzle(target, hand, 1);
            // Radius falls linearly to zero at arrival. For wind it is .15 per block, capped at 2,
            // so 10 blocks starts at 1.5 and is .75 halfway.
            double spin = (1 - progress) * (harvest ? .3 : Math.min(2, from.method_1022(to) * .15));
            // Harvest icons make one turn over their life and wind makes two and a half. For wind
            // at progress .5 and phase 0, the angle is 2.5π, so the whole offset lies along up.
            double angle = phase + progress * Math.PI * (harvest ? 2 : 5);
            class_243 point = from.method_35590(end, progress)
                    .method_1019(side.method_1021(Math.cos(angle) * spin))
                    .method_1019(up.method_1021(Math.sin(angle) * spin));
            method_3063(point.field_1352, point.field_1351, point.field_1350);
            if (!harvest) {
                // Wind re-picks its frame by age. field_3841 follows .62·sin(π·progress): 0 at
                // both ends and .62 at the midpoint.
                method_18142(frames);
                field_3841 = (float) (.62 * Math.sin(Math.PI * progress));
            }
        }

        @Override
        public void method_3074(class_4588 buffer, class_4184 camera, float delta) {
            // Targeted harvest icons are placed each frame using the partial tick and the nozzle
            // at that same delta, so they track a moving player smoothly. Progress is clamped to 1
            // for the final frame.
            if (harvest && target != null) {
                double progress = Math.min(1, (field_3866 + delta) / field_3847);
                // The exponent 1.2 makes the icon start slowly and speed up toward the nozzle.
                double eased = Math.pow(progress, 1.2);
                class_243 end = nozzle(target, hand, delta);
                // The factor sin(π·progress)·(1 − progress) is zero at both the harvest point and
                // the nozzle.
                double spin = .18 * Math.sin(Math.PI * progress) * (1 - progress);
                double angle = phase + progress * Math.PI * 1.6;
                class_243 point = from.method_35590(end, eased)
                        .method_1019(side.method_1021(Math.cos(angle) * spin))
                        .method_1019(up.method_1021(Math.sin(angle) * spin));
                double x = field_3874;
                double y = field_3854;
                double z = field_3871;
                double px = field_3858;
                double py = field_3838;
                double pz = field_3856;
                float size = field_17867;
                // Render at the smoothly interpolated point, then restore the ticked state.
                try {
                    // With current and previous both set to the point and delta 0, the parent
                    // draws exactly there.
                    field_3858 = field_3874 = point.field_1352;
                    field_3838 = field_3854 = point.field_1351;
                    field_3856 = field_3871 = point.field_1350;
                    // Shrinks from .16 at the start to .16 × .65 = .104 on arrival.
                    field_17867 = .16f * (1 - (float) progress * .35f);
                    super.method_3074(buffer, camera, 0);
                } finally {
                    field_3874 = x;
                    field_3854 = y;
                    field_3871 = z;
                    field_3858 = px;
                    field_3838 = py;
                    field_3856 = pz;
                    field_17867 = size;
                }
                return;
            }
            // Wind streaks and targetless icons use the parent's normal interpolation.
            super.method_3074(buffer, camera, delta);
        }

        @Override
        public class_3999 method_18122() {
            return harvest ? class_3999.field_17827 : class_3999.field_17829;
        }
    }
}
