/*
 * Runs a two-block-tall, horizontally facing machine whose lower half holds an OakPcBlockEntity
 * and whose upper half only forwards to it. On the server, using either half sends the player to
 * ResearchService, which opens the screen or collects output depending on where the hit lands. A
 * server ticker asks the service every 20 game ticks to refresh that entity's output. When a PC
 * holding a token is broken or replaced, the output is packed into an item stack once and spawned
 * as an item entity, while the normal loot for the lower half is suppressed so the parcel is not
 * doubled. When a stack is placed, its PC_OUTPUT component is restored into the new entity.
 */
package dev.melribex.block;

import com.mojang.serialization.MapCodec;

import dev.melribex.MelriBex;
import dev.melribex.server.ResearchService;

import java.io.IOException;
import java.util.List;

import net.minecraft.class_10;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_181;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2320;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2415;
import net.minecraft.class_243;
import net.minecraft.class_2470;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_2756;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_8567;

public final class OakPcBlock extends class_2320 implements class_2343 {
    /**
     * Returned by method_53969; builds instances from block settings through the constructor.
     */
    public static final MapCodec<OakPcBlock> CODEC = method_54094(OakPcBlock::new);
    public static final class_2753 FACING = class_2741.field_12481;
    /**
     * Outline boxes in sixteenths of a block, indexed by the FACING-to-index mapping in
     * method_9530; upper boxes are one pixel shorter and shallower than the lower ones.
     */
    private static final class_265[] LOWER = {
            method_9541(1, 0, 1, 15, 16, 16), method_9541(0, 0, 1, 15, 16, 15),
            method_9541(1, 0, 0, 15, 16, 15), method_9541(1, 0, 1, 16, 16, 15)};
    private static final class_265[] UPPER = {
            method_9541(1, 0, 5, 15, 15, 16), method_9541(0, 0, 1, 11, 15, 15),
            method_9541(1, 0, 0, 15, 15, 11), method_9541(5, 0, 1, 16, 15, 15)};

    /**
     * The default state faces field_11043 and is the lower half, so a bare default state is the
     * half that carries the block entity.
     */
    public OakPcBlock(final class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(FACING, class_2350.field_11043).method_11657(field_10929, class_2756.field_12607));
    }

    @Override
    public MapCodec<OakPcBlock> method_53969() {
        return CODEC;
    }

    @Override
    protected class_1269 method_55766(final class_2680 state, final class_1937 world, final class_2338 pos, final class_1657 player, final class_3965 hit) {
        if (player instanceof class_3222 serverPlayer) {
            final class_2338 base = state.method_11654(field_10929) == class_2756.field_12609 ? pos.method_10074() : pos;
            final ResearchService service = MelriBex.service(serverPlayer.method_5682()).research();
            if (inOutput(state, base, hit)) {
                service.collect(serverPlayer, base);
            } else {
                service.open(serverPlayer, base);
            }
        }
        return class_1269.field_5812;
    }

    /**
     * Hit test for the output slot: the offset is taken from the horizontal center and bottom of
     * the base block, so y spans both halves, measured from the lower half's floor.
     */
    public static boolean inOutput(final class_2680 state, final class_2338 base, final class_3965 hit) {
        final class_243 offset = hit.method_17784().method_1023(base.method_10263() + 0.5, base.method_10264(), base.method_10260() + 0.5);
        // Hit position rotated into the block's own frame, so the screen side always maps to low z
        final double x = switch (state.method_11654(FACING)) {
            case field_11034 -> offset.field_1350 + 0.5;
            case field_11035 -> 0.5 - offset.field_1352;
            case field_11039 -> 0.5 - offset.field_1350;
            default -> offset.field_1352 + 0.5;
        };
        final double z = switch (state.method_11654(FACING)) {
            case field_11034 -> 0.5 - offset.field_1352;
            case field_11035 -> 0.5 - offset.field_1350;
            case field_11039 -> offset.field_1352 + 0.5;
            default -> offset.field_1350 + 0.5;
        };
        // The slot is the middle half of the width, y between 0.25 and 0.6875, and at most 0.22
        // deep from the front; for example, with the default facing, a hit at base plus (0.5, 0.5,
        // 0.1) gives x = 0.5 and z = 0.1, so it counts as output.
        return x >= 0.25 && x <= 0.75 && offset.field_1351 >= 0.25 && offset.field_1351 <= 0.6875 && z <= 0.22;
    }

    @Override
    public class_2586 method_10123(final class_2338 pos, final class_2680 state) {
        return state.method_11654(field_10929) == class_2756.field_12607 ? new OakPcBlockEntity(pos, state) : null;
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(final class_1937 world, final class_2680 state, final class_2591<T> type) {
        if (world.field_9236 || type != MelriBex.PC_ENTITY) {
            return null;
        }
        return (lambdaWorld, lambdaPos, lambdaState, blockEntity) -> {
            if (lambdaWorld.method_8510() % 20L == 0L) {
                MelriBex.service(lambdaWorld.method_8503()).research().refreshOutput((OakPcBlockEntity) blockEntity);
            }
        };
    }

    @Override
    protected void method_9515(final class_2689.class_2690<class_2248, class_2680> builder) {
        super.method_9515(builder);
        builder.method_11667(FACING);
    }

    @Override
    public class_2680 method_9605(final class_1750 context) {
        final class_2680 state = super.method_9605(context);
        return state == null ? null : state.method_11657(FACING, context.method_8042().method_10153());
    }

    @Override
    public void method_9567(final class_1937 world, final class_2338 pos, final class_2680 state,
            final class_1309 placer, final class_1799 stack) {
        // The upper half is written above with flag 3 before the output is restored; an
        // IOException aborts placement as an unchecked exception rather than losing the parcel
        // silently.
        world.method_8652(pos.method_10084(), state.method_11657(field_10929, class_2756.field_12609), 3);
        if (!world.field_9236 && world.method_8321(pos) instanceof OakPcBlockEntity pc) {
            try {
                MelriBex.service(world.method_8503()).research().restoreOutput(pc, stack.method_57824(MelriBex.PC_OUTPUT));
            } catch (final IOException ex) {
                throw new IllegalStateException("Cannot restore Oak PC parcel", ex);
            }
        }
    }

    /**
     * Packs only while the cached stack is empty, so breaking followed by replacement reuses one
     * packed stack instead of asking the service twice.
     */
    private static void preparePacked(final class_1937 world, final OakPcBlockEntity pc) {
        if (pc.packed().method_7960()) {
            try {
                pc.packed(MelriBex.service(world.method_8503()).research().packOutput(pc));
            } catch (final IOException ex) {
                throw new IllegalStateException("Cannot preserve Oak PC parcel", ex);
            }
        }
    }

    @Override
    public class_2680 method_9576(final class_1937 world, final class_2338 pos, final class_2680 state, final class_1657 player) {
        final class_2338 base = state.method_11654(field_10929) == class_2756.field_12609 ? pos.method_10074() : pos;
        if (!world.field_9236 && world.method_8321(base) instanceof OakPcBlockEntity pc && pc.token() != null) {
            preparePacked(world, pc);
        }
        return super.method_9576(world, pos, state, player);
    }

    @Override
    protected List<class_1799> method_9560(final class_2680 state, final class_8567.class_8568 builder) {
        if (state.method_11654(field_10929) == class_2756.field_12607) {
            class_2586 entity = builder.method_51876(class_181.field_1228);
            final class_243 origin = builder.method_51876(class_181.field_24424);
            if (entity == null && origin != null) {
                entity = builder.method_51870().method_8321(class_2338.method_49638(origin));
            }
            if (entity instanceof OakPcBlockEntity pc && pc.token() != null) {
                return List.of();
            }
        }
        return super.method_9560(state, builder);
    }

    @Override
    protected void method_9536(final class_2680 state, final class_1937 world, final class_2338 pos, final class_2680 newState, final boolean moved) {
        if (!state.method_27852(newState.method_26204()) && !world.field_9236
                && world.method_8321(pos) instanceof OakPcBlockEntity pc && pc.token() != null && !pc.outputDropped()) {
            preparePacked(world, pc);
            pc.markOutputDropped();
            final class_1542 item = new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, pc.packed().method_7972());
            item.method_6988();
            world.method_8649(item);
        }
        super.method_9536(state, world, pos, newState, moved);
    }

    @Override
    protected boolean method_9695(final class_2680 floor, final class_1922 world, final class_2338 pos) {
        return floor.method_26206(world, pos, class_2350.field_11036);
    }

    @Override
    protected class_265 method_9530(final class_2680 state, final class_1922 world, final class_2338 pos, final class_3726 context) {
        final int index = switch (state.method_11654(FACING)) {
            case field_11043 -> 0;
            case field_11035 -> 2;
            case field_11034 -> 1;
            case field_11039 -> 3;
            default -> throw new IllegalStateException("PC facing must be horizontal");
        };
        return (state.method_11654(field_10929) == class_2756.field_12607 ? LOWER : UPPER)[index];
    }

    @Override
    protected boolean method_9516(final class_2680 state, final class_10 type) {
        return false;
    }

    @Override
    protected class_2680 method_9598(final class_2680 state, final class_2470 rotation) {
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(final class_2680 state, final class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }
}
