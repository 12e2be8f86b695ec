/*
 * Drives the juicing process for a JuicerBlock: tick picks the lowest input slot holding an apple
 * per JuicerRecipes.isApple, keeps a one-item copy as ingredient, and counts progress up to
 * JuicerRecipes.PROCESS_TICKS only while plan finds room in the output slots. On completion
 * commitOutput writes the planned outputs back, one input item is consumed and a sound plays.
 * Every state change goes through synchronize, which calls method_5431 to clear the
 * displayedOutputs cache and, where field_9236 is false, call method_8413. method_11007 and
 * method_11014 save and restore the process fields, and the per-side methods let field_11033 reach
 * only outputs and other sides insert only apples.
 */
package dev.melribex.block;

import com.cobblemon.mod.common.CobblemonItems;

import dev.melribex.MelriBex;
import dev.melribex.data.JuicerRecipes;
import dev.melribex.screen.JuicerScreenHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.IntStream;

import net.minecraft.class_1262;
import net.minecraft.class_1278;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3908;
import net.minecraft.class_3913;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

public final class JuicerBlockEntity extends class_2586 implements class_1278, class_3908 {
    // Slots 0-8 are inputs, 9-17 are outputs.
    private final class_2371<class_1799> items = class_2371.method_10213(JuicerRecipes.TOTAL_SLOTS, class_1799.field_8037);
    /**
     * Shared static index arrays; method_5494 hands out clones so callers cannot alter them.
     */
    private static final int[] INPUTS = IntStream.range(0, JuicerRecipes.INPUTS).toArray();
    private static final int[] OUTPUTS = IntStream.range(JuicerRecipes.INPUTS, JuicerRecipes.TOTAL_SLOTS).toArray();
    /**
     * Ticks spent on the current ingredient; kept within 0 to PROCESS_TICKS when written through
     * properties or read from nbt.
     */
    private int progress;
    /**
     * -1 means no slot is being processed; otherwise an input slot index.
     */
    private int workingSlot = -1;
    /**
     * tick compares this copy with the slot's stack via method_31577 each tick, so swapping the
     * slot for a different item restarts the work.
     */
    private class_1799 ingredient = class_1799.field_8037;
    private boolean running;
    /**
     * Cache for displayedOutputs, set back to null by method_5431 and method_11014.
     */
    private List<class_1799> visibleOutputs;
    /**
     * World time of the last method_11014 call; renderProgress measures elapsed ticks from it.
     */
    private long clientSyncTime;
    /**
     * Index 0 reads and writes progress, any other index reads PROCESS_TICKS and ignores writes;
     * handed to JuicerScreenHandler.
     */
    private final class_3913 properties = new class_3913() {
        @Override
        public int method_17390(int index) {
            return index == 0 ? progress : JuicerRecipes.PROCESS_TICKS;
        }

        @Override
        public void method_17391(int index, int value) {
            if (index == 0) {
                progress = class_3532.method_15340(value, 0, JuicerRecipes.PROCESS_TICKS);
            }
        }

        @Override
        public int method_17389() {
            return 2;
        }
    };

    public JuicerBlockEntity(class_2338 pos, class_2680 state) {
        super(MelriBex.JUICER_ENTITY, pos, state);
    }

    public class_1799 ingredient() {
        return ingredient;
    }

    public boolean running() {
        return running;
    }

    public int progress() {
        return progress;
    }

    /**
     * One count-1 copy per distinct item across the output slots, in slot order: outputs holding
     * juice x5, empty, juice x3, leftovers x1 give [juice, leftovers].
     */
    public List<class_1799> displayedOutputs() {
        if (visibleOutputs == null) {
            var result = new ArrayList<class_1799>();
            for (var slot : OUTPUTS) {
                var stack = items.get(slot);
                if (!stack.method_7960() && result.stream().noneMatch(old -> old.method_31574(stack.method_7909()))) {
                    result.add(stack.method_46651(1));
                }
            }
            visibleOutputs = List.copyOf(result);
        }
        return visibleOutputs;
    }

    /**
     * Only where field_9236 is true and running, the ticks since the last sync are added, capped
     * at 10, plus delta: progress 40, 3 ticks, delta 0.5 and a PROCESS_TICKS of 100 give 0.435.
     */
    public float renderProgress(float delta) {
        var elapsed = field_11863 != null && field_11863.field_9236 && running
            ? Math.min(10L, field_11863.method_8510() - clientSyncTime) + delta
            : 0.0;
        return (float) class_3532.method_15350((progress + elapsed) / JuicerRecipes.PROCESS_TICKS, 0.0, 1.0);
    }

    public static void tick(class_1937 world, class_2338 pos, class_2680 state, JuicerBlockEntity entity) {
        var changed = false;
        // Re-select when no slot is held, the index is out of range, the slot is empty or its item
        // no longer matches ingredient.
        if (entity.workingSlot < 0
            || entity.workingSlot >= JuicerRecipes.INPUTS
            || entity.items.get(entity.workingSlot).method_7960()
            || !class_1799.method_31577(entity.ingredient, entity.items.get(entity.workingSlot))) {
            // changed only becomes true if there was something to reset.
            changed = entity.workingSlot >= 0 || entity.progress != 0 || !entity.ingredient.method_7960();
            entity.workingSlot = -1;
            entity.progress = 0;
            entity.ingredient = class_1799.field_8037;
            for (var i : INPUTS) {
                if (JuicerRecipes.isApple(entity.items.get(i))) {
                    entity.workingSlot = i;
                    entity.ingredient = entity.items.get(i).method_46651(1);
                    break;
                }
            }
            changed |= entity.workingSlot >= 0;
        }
        // Requiring canFinish means full outputs pause the count without resetting progress.
        var active = entity.workingSlot >= 0 && entity.canFinish();
        if (active) {
            entity.progress++;
            if (entity.progress >= JuicerRecipes.PROCESS_TICKS) {
                // Whether leftovers appear is rolled only at completion; canFinish already
                // reserved room for them whenever the chance is above zero.
                var chance = JuicerRecipes.leftoversChance(entity.ingredient);
                var leftovers = JuicerRecipes.producesLeftovers(chance, world.field_9229.method_43058());
                // If the outputs do not fit, nothing is consumed and progress stays at or above
                // PROCESS_TICKS, so the next active tick retries.
                if (entity.commitOutput(leftovers)) {
                    entity.items.get(entity.workingSlot).method_7934(1);
                    entity.progress = 0;
                    entity.workingSlot = -1;
                    entity.ingredient = class_1799.field_8037;
                    changed = true;
                    world.method_8396(
                        null,
                        pos,
                        class_7923.field_41172.method_10223(class_2960.method_60655("cobblemon", "pc.drop")),
                        class_3419.field_15245,
                        0.35F,
                        1.0F
                    );
                }
            }
        }
        if (entity.running != active) {
            entity.running = active;
            changed = true;
        }
        // Flag 3 is passed to method_8652, and only when ACTIVE actually differs.
        if (state.method_11654(JuicerBlock.ACTIVE) != active) {
            world.method_8652(pos, state.method_11657(JuicerBlock.ACTIVE, active), 3);
        }
        // Besides real changes, an active juicer syncs on ticks where world time is divisible by
        // 10, the same span renderProgress caps its extrapolation to.
        if (changed || (active && world.method_8510() % 10 == 0)) entity.synchronize();
    }

    public boolean canFinish() {
        return plan(JuicerRecipes.leftoversChance(ingredient) > 0).isPresent();
    }

    /**
     * Works on copies of the output slots, fitting juice first and then, if asked, one leftovers
     * item; the real slots are never touched, and an empty Optional means something did not fit.
     */
    private Optional<class_2371<class_1799>> plan(boolean leftovers) {
        var copy = class_2371.method_10213(JuicerRecipes.OUTPUTS, class_1799.field_8037);
        for (var i = 0; i < JuicerRecipes.OUTPUTS; i++) copy.set(i, items.get(i + JuicerRecipes.INPUTS).method_7972());
        if (!insert(copy, JuicerRecipes.juice(ingredient))) return Optional.empty();
        if (leftovers && !insert(copy, new class_1799(CobblemonItems.LEFTOVERS))) return Optional.empty();
        return Optional.of(copy);
    }

    /**
     * Two passes: first tops up matching stacks to the smaller of 64 and the item's limit, then
     * fills empty slots. With 3 juice and a slot holding 63 of a 64-limit item, 1 tops it up and 2
     * go to the first empty slot. Mutates both arguments and returns true only if the whole stack
     * fit.
     */
    private static boolean insert(class_2371<class_1799> inventory, class_1799 stack) {
        for (var i = 0; i < inventory.size() && !stack.method_7960(); i++) {
            var old = inventory.get(i);
            if (!old.method_7960() && class_1799.method_31577(old, stack)) {
                var amount = Math.min(
                    stack.method_7947(),
                    Math.min(64, old.method_7914()) - old.method_7947()
                );
                if (amount > 0) {
                    old.method_7933(amount);
                    stack.method_7934(amount);
                }
            }
        }
        for (var i = 0; i < inventory.size() && !stack.method_7960(); i++) {
            if (inventory.get(i).method_7960()) {
                var amount =
                    Math.min(stack.method_7947(), Math.min(64, stack.method_7914()));
                inventory.set(i, stack.method_46651(amount));
                stack.method_7934(amount);
            }
        }
        return stack.method_7960();
    }

    /**
     * Plans again with the rolled leftovers result and copies the planned stacks into the real
     * output slots.
     */
    private boolean commitOutput(boolean leftovers) {
        var plan = plan(leftovers);
        if (plan.isEmpty()) return false;
        for (var i = 0; i < JuicerRecipes.OUTPUTS; i++) items.set(JuicerRecipes.INPUTS + i, plan.get().get(i));
        return true;
    }

    @Override
    public void method_5431() {
        super.method_5431();
        visibleOutputs = null;
        // The same state is passed as both old and new state with flag 2.
        if (field_11863 != null && !field_11863.field_9236) field_11863.method_8413(field_11867, method_11010(), method_11010(), 2);
    }

    private void synchronize() { method_5431(); }
    @Override
    public int method_5439() { return items.size(); }
    @Override
    public boolean method_5442() { return items.stream().allMatch(class_1799::method_7960); }
    @Override
    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : class_1799.field_8037;
    }
    @Override
    public class_1799 method_5434(int slot, int amount) {
        var stack = class_1262.method_5430(items, slot, amount);
        if (!stack.method_7960()) synchronize();
        return stack;
    }
    @Override
    public class_1799 method_5441(int slot) {
        var stack = class_1262.method_5428(items, slot);
        if (!stack.method_7960()) synchronize();
        return stack;
    }
    @Override
    public void method_5447(int slot, class_1799 stack) {
        items.set(slot, stack);
        // The stored stack itself has its count cut to the smaller of method_5444() and its own
        // limit.
        stack.method_58408(Math.min(method_5444(), stack.method_7914()));
        synchronize();
    }
    @Override
    public void method_5448() {
        // Clearing also drops the working slot, progress, ingredient and running flag, so tick
        // starts fresh.
        items.clear();
        workingSlot = -1;
        progress = 0;
        ingredient = class_1799.field_8037;
        running = false;
        synchronize();
    }
    @Override
    public boolean method_5443(class_1657 player) {
        // The value method_5649 gives for the block's centre must be at most 64.
        return field_11863 != null
            && field_11863.method_8321(field_11867) == this
            && player.method_5649(field_11867.method_10263() + 0.5, field_11867.method_10264() + 0.5, field_11867.method_10260() + 0.5) <= 64.0;
    }
    @Override
    public boolean method_5437(int slot, class_1799 stack) {
        // Only input slots accept items, and only apples.
        return slot >= 0 && slot < JuicerRecipes.INPUTS && JuicerRecipes.isApple(stack);
    }
    @Override
    public int[] method_5494(class_2350 side) {
        return (side == class_2350.field_11033 ? OUTPUTS : INPUTS).clone();
    }
    @Override
    public boolean method_5492(int slot, class_1799 stack, class_2350 side) {
        // Insertion is refused from field_11033, the side that exposes only outputs.
        return side != class_2350.field_11033 && method_5437(slot, stack);
    }
    @Override
    public boolean method_5493(int slot, class_1799 stack, class_2350 side) {
        // Extraction is limited to output slots whatever the side.
        return slot >= JuicerRecipes.INPUTS && slot < JuicerRecipes.TOTAL_SLOTS;
    }
    @Override
    public class_2561 method_5476() { return class_2561.method_43471("block.cobblemon_oak_package.chen_mix"); }
    @Override
    public class_1703 createMenu(int syncId, class_1661 inventory, class_1657 player) {
        return new JuicerScreenHandler(syncId, inventory, this, properties);
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        class_1262.method_5426(nbt, items, registries);
        nbt.method_10569("Progress", progress);
        nbt.method_10569("WorkingSlot", workingSlot);
        nbt.method_10556("Running", running);
        if (!ingredient.method_7960()) nbt.method_10566("Ingredient", ingredient.method_57358(registries));
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        items.clear();
        class_1262.method_5429(nbt, items, registries);
        // progress is clamped, and a missing WorkingSlot becomes -1; tick range-checks any other
        // value.
        progress = class_3532.method_15340(nbt.method_10550("Progress"), 0, JuicerRecipes.PROCESS_TICKS);
        workingSlot = nbt.method_10545("WorkingSlot") ? nbt.method_10550("WorkingSlot") : -1;
        running = nbt.method_10577("Running");
        ingredient = nbt.method_10545("Ingredient")
            ? class_1799.method_57360(
                registries,
                nbt.method_10562("Ingredient")
            ).orElse(class_1799.field_8037)
            : class_1799.field_8037;
        // Resetting the sync time on each load keeps renderProgress extrapolating from the newest
        // data.
        clientSyncTime = field_11863 == null ? 0L : field_11863.method_8510();
        visibleOutputs = null;
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registries) {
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
