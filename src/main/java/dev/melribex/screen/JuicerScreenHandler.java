/*
 * Builds the juicer's container view from eighteen machine slots backed by a shared inventory,
 * then the player's 27 main slots and 9 hotbar slots, with a two-value progress set kept
 * alongside. The first nine machine slots accept only apples and the next nine accept nothing.
 * Because slots are added in that order, handler indices are fixed: 0–8 input, 9–17 output, 18–44
 * main and 45–53 hotbar, and the shift-click ranges below depend on this.
 */
package dev.melribex.screen;

import dev.melribex.MelriBex;
import dev.melribex.data.JuicerRecipes;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3913;
import net.minecraft.class_3919;

public final class JuicerScreenHandler extends class_1703 {
   private final class_1263 inventory;
   private final class_3913 progress;

   /**
    * Uses a fresh local inventory of TOTAL_SLOTS and a two-value property set, so a handler built
    * this way starts empty.
    */
   public JuicerScreenHandler(int id, class_1661 playerInventory) {
      this(id, playerInventory, new class_1277(JuicerRecipes.TOTAL_SLOTS), new class_3919(2));
   }

   public JuicerScreenHandler(int id, class_1661 playerInventory, class_1263 inventory, class_3913 progress) {
      super(MelriBex.JUICER_SCREEN, id);
      this.method_17359(inventory, JuicerRecipes.TOTAL_SLOTS);
      this.method_17361(progress, 2);
      this.inventory = inventory;
      this.progress = progress;
      inventory.method_5435(playerInventory.field_7546);

      int x;
      // Input row: only apples may be inserted.
      for(x = 0; x < 9; ++x) {
         this.method_7621(new class_1735(inventory, x, 8 + x * 18, 28) {
            public boolean method_7680(class_1799 s) {
               return JuicerRecipes.isApple(s);
            }
         });
      }

      // Output row: nothing may be inserted.
      for(x = 0; x < 9; ++x) {
         // Output slot x maps to inventory index 9 + x, right after the inputs; for example, x = 3
         // is index 12, drawn at x-pixel 62.
         this.method_7621(new class_1735(inventory, 9 + x, 8 + x * 18, 94) {
            public boolean method_7680(class_1799 s) {
               return false;
            }
         });
      }

      for(int row = 0; row < 3; ++row) {
         for(x = 0; x < 9; ++x) {
            // Player indices 9–35 form the main grid; for example, row 1 with x 0 gives index 18
            // at y 152.
            this.method_7621(new class_1735(playerInventory, 9 + row * 9 + x, 8 + x * 18, 134 + row * 18));
         }
      }

      for(x = 0; x < 9; ++x) {
         // Hotbar uses player indices 0–8, drawn in one row at y 192 below the main grid.
         this.method_7621(new class_1735(playerInventory, x, 8 + x * 18, 192));
      }

      this.method_17360(progress);
   }

   public int progress() {
      return this.progress.method_17390(0);
   }

   public int duration() {
      // Clamped to at least 1 so progress divided by duration never divides by zero; a stored 0
      // becomes 1.
      return Math.max(1, this.progress.method_17390(1));
   }

   public boolean method_7597(class_1657 player) {
      return this.inventory.method_5443(player);
   }

   public void method_7595(class_1657 player) {
      super.method_7595(player);
      this.inventory.method_5432(player);
   }

   /**
    * Returns empty when nothing moved, otherwise a copy of the stack as it was before the move.
    * Machine slots (under 18) empty into player slots 18–53, trying from the end first. Apples
    * from the player go to inputs 0–8. Other items swap between main (18–44) and hotbar (45–53).
    */
   public class_1799 method_7601(class_1657 player, int index) {
      if (index >= 0 && index < this.field_7761.size()) {
         class_1735 slot = this.field_7761.get(index);
         if (!slot.method_7681()) {
            return class_1799.field_8037;
         } else {
            class_1799 stack = slot.method_7677();
            class_1799 original = stack.method_7972();
            if (index < 18) {
               if (!this.method_7616(stack, 18, 54, true)) {
                  return class_1799.field_8037;
               }
            } else if (JuicerRecipes.isApple(stack)) {
               if (!this.method_7616(stack, 0, 9, false)) {
                  return class_1799.field_8037;
               }
            } else if (index < 45) {
               if (!this.method_7616(stack, 45, 54, false)) {
                  return class_1799.field_8037;
               }
            } else if (!this.method_7616(stack, 18, 45, false)) {
               return class_1799.field_8037;
            }

            if (stack.method_7960()) {
               slot.method_53512(class_1799.field_8037);
            } else {
               slot.method_7668();
            }

            // An unchanged count means the merge placed nothing, so empty is returned.
            if (stack.method_7947() == original.method_7947()) {
               return class_1799.field_8037;
            } else {
               slot.method_7667(player, stack);
               return original;
            }
         }
      } else {
         return class_1799.field_8037;
      }
   }
}
