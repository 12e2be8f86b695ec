/*
 * Holds a PC's pending output as an owner, a token and a ParcelKind, plus a packed item stack and
 * a dropped flag, which are runtime-only. Only Owner, Token and Kind are written to NBT, and
 * output() changes them, marks the entity dirty, notifies block listeners and, on a server world,
 * flags the position for client resync. Both the initial chunk data and the update packet carry
 * the full saved NBT, so clients see the same three fields.
 */
package dev.melribex.block;

import dev.melribex.MelriBex;
import dev.melribex.data.ParcelKind;

import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_7225;

public final class OakPcBlockEntity extends class_2586 {
    private UUID owner;
    /**
     * A null token means there is no output; OakPcBlock checks this before packing or dropping.
     */
    private UUID token;
    private ParcelKind kind = ParcelKind.BLUE;
    /**
     * Empty until preparePacked fills it; because it is not saved, it is empty again after a
     * reload and is packed anew.
     */
    private class_1799 packed = class_1799.field_8037;
    /**
     * Also unsaved, so it only guards against double drops within one removal.
     */
    private boolean outputDropped;

    public class_1799 packed() {
        return packed;
    }

    public void packed(final class_1799 stack) {
        packed = stack;
    }

    public boolean outputDropped() {
        return outputDropped;
    }

    public void markOutputDropped() {
        outputDropped = true;
    }

    public OakPcBlockEntity(final class_2338 pos, final class_2680 state) {
        super(MelriBex.PC_ENTITY, pos, state);
    }

    public UUID owner() {
        return owner;
    }

    public UUID token() {
        return token;
    }

    public ParcelKind kind() {
        return kind;
    }

    public void output(final UUID owner, final UUID token, final ParcelKind kind) {
        this.owner = owner;
        this.token = token;
        this.kind = kind;
        method_5431();
        if (field_11863 != null) {
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 3);
            if (field_11863 instanceof class_3218 serverWorld) {
                serverWorld.method_14178().method_14128(field_11867);
            }
        }
    }

    @Override
    protected void method_11007(final class_2487 nbt, final class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        if (owner != null) {
            nbt.method_25927("Owner", owner);
        }
        if (token != null) {
            nbt.method_25927("Token", token);
        }
        nbt.method_10582("Kind", kind.name());
    }

    @Override
    protected void method_11014(final class_2487 nbt, final class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        owner = nbt.method_25928("Owner") ? nbt.method_25926("Owner") : null;
        token = nbt.method_25928("Token") ? nbt.method_25926("Token") : null;
        kind = nbt.method_10545("Kind") ? ParcelKind.parse(nbt.method_10558("Kind")) : ParcelKind.BLUE;
    }

    @Override
    public class_2487 method_16887(final class_7225.class_7874 registries) {
        return method_38244(registries);
    }

    public class_2622 toUpdatePacket() {
        return class_2622.method_38585(this);
    }

    @Override
    public class_2596 method_38235() {
        return toUpdatePacket();
    }
}
