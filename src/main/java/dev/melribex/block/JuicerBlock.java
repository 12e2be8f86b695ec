/*
 * Block whose work is done by JuicerBlockEntity: method_10123 creates that entity, method_31645
 * gives it JuicerBlockEntity.tick as a ticker only where world.field_9236 is false, and
 * method_55766 passes it to player.method_17355 on that same side. The tick code writes this
 * block's ACTIVE property back whenever it differs from its own active result, so ACTIVE follows
 * the entity. FACING is set at placement and carried through rotation and mirroring. When the
 * position changes to a different block, method_9536 hands the entity to class_1264.method_5451
 * before the superclass runs.
 */
package dev.melribex.block;

import com.mojang.serialization.MapCodec;

import dev.melribex.MelriBex;

import net.minecraft.class_10;
import net.minecraft.class_1264;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2415;
import net.minecraft.class_2464;
import net.minecraft.class_2470;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2753;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

public final class JuicerBlock extends class_2237 {
    /**
     * Built from the settings constructor and returned by method_53969.
     */
    public static final MapCodec<JuicerBlock> CODEC = method_54094(JuicerBlock::new);
    public static final class_2753 FACING = class_2741.field_12481;
    public static final class_2746 ACTIVE = class_2741.field_12548;
    /**
     * One box whose second coordinate runs to 17 while the others stop at 16; method_9530 returns
     * it for every state, world and context.
     */
    private static final class_265 SHAPE = method_9541(0.0, 0.0, 0.0, 16.0, 17.0, 16.0);

    public JuicerBlock(class_4970.class_2251 settings) {
        super(settings);
        // Starting state for the block: FACING field_11043 with ACTIVE false, which tick flips
        // later.
        method_9590(method_9564().method_11657(FACING, class_2350.field_11043).method_11657(ACTIVE, false));
    }

    @Override
    protected MapCodec<JuicerBlock> method_53969() { return CODEC; }
    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(FACING, ACTIVE); }
    @Override
    public class_2680 method_9605(class_1750 context) {
        // Starts from the default state, so a placed block always begins with ACTIVE false; FACING
        // takes method_10153 of the context's method_8042 value, not that value itself.
        return method_9564().method_11657(FACING, context.method_8042().method_10153());
    }
    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }
    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }
    @Override
    protected class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }
    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return SHAPE; }
    @Override
    protected boolean method_9516(class_2680 state, class_10 type) { return false; }
    @Override
    protected boolean method_9498(class_2680 state) { return true; }
    @Override
    protected int method_9572(class_2680 state, class_1937 world, class_2338 pos) {
        // The result is computed by class_1703.method_7608 from the block entity at pos, so it
        // follows the entity's slots rather than anything stored in the state.
        return class_1703.method_7608(world.method_8321(pos));
    }
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) { return new JuicerBlockEntity(pos, state); }
    @Override
    public <T extends class_2586> class_5558<T> method_31645(
        class_1937 world,
        class_2680 state,
        class_2591<T> type
    ) {
        // No ticker is returned when world.field_9236 is true, so tick runs on one side only and
        // the other side learns progress through synchronize.
        return world.field_9236 ? null : method_31618(type, MelriBex.JUICER_ENTITY,
            (tickWorld, tickPos, tickState, entity) -> JuicerBlockEntity.tick(tickWorld, tickPos, tickState,
                entity));
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // The entity is only passed on where field_9236 is false, but the returned result is still
        // chosen from field_9236 on both sides, even when no JuicerBlockEntity is found.
        if (!world.field_9236 && world.method_8321(pos) instanceof JuicerBlockEntity juicer) {
            player.method_17355(juicer);
        }
        return class_1269.method_29236(world.field_9236);
    }

    @Override
    protected void method_9536(
        class_2680 state,
        class_1937 world,
        class_2338 pos,
        class_2680 newState,
        boolean moved
    ) {
        // Only a change to another block gets here; a state change of FACING or ACTIVE alone, such
        // as the method_8652 call tick makes, keeps the entity and its contents.
        if (!state.method_27852(newState.method_26204())) {
            if (world.method_8321(pos) instanceof JuicerBlockEntity juicer) {
                class_1264.method_5451(world, pos, juicer);
                // Both calls run before super.method_9536, while method_8321 still returns this
                // entity.
                world.method_8455(pos, this);
            }
            super.method_9536(state, world, pos, newState, moved);
        }
    }
}
