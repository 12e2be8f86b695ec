package dev.melribex.mixin;

import dev.melribex.client.VacuumClient;
import dev.melribex.client.VacuumInput;

import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_304.class)
public abstract class VacuumKeyBindingMixin {
    @Shadow @Final private static Map<String, class_304> field_1657;
    @Shadow @Final private static Map<class_3675.class_306, class_304> field_1658;
    @Shadow private class_3675.class_306 field_1655;
    @Shadow private boolean field_1653;
    @Shadow private int field_1661;

    /**
     * A binding whose key is currently captured by the vacuum input never reports a press,
     * and its pending press state is cleared.
     */
    @Inject(method = { "isPressed", "wasPressed" }, at = @At("HEAD"), cancellable = true)
    private void oak$ignoreCapturedPress(CallbackInfoReturnable<Boolean> cir) {
        if (!VacuumInput.owns(field_1655)) return;
        // Pending state is cleared, not just hidden. Presses made while the key is captured are
        // dropped and are not reported once capture ends.
        field_1653 = false;
        field_1661 = 0;
        cir.setReturnValue(false);
    }

    /**
     * After the key index is rebuilt, if the menu binding holds its key's slot, hand that slot
     * to another binding on the same key instead.
     */
    @Inject(method = "updateKeysByCode", at = @At("TAIL"))
    private static void oak$preserveOtherShortcut(CallbackInfo ci) {
        class_304 menu = VacuumClient.MENU;
        if (menu == null) return;
        class_3675.class_306 key = KeyBindingHelper.getBoundKeyOf(menu);
        // Acts only when the menu binding won the slot. If another binding already holds the key,
        // the index is left as it is.
        if (field_1658.get(key) != menu) return;

        // If no other binding shares the key, the key ends up with no entry at all.
        field_1658.remove(key);
        // If several bindings share the key, the last one in field_1657's iteration order keeps
        // the slot.
        for (class_304 binding : field_1657.values()) {
            if (binding != menu && KeyBindingHelper.getBoundKeyOf(binding).equals(key)) {
                field_1658.put(key, binding);
            }
        }
    }
}
