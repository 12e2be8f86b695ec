package dev.melribex.data;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Cart pricing against a budget. */
public final class CartRules {
  private CartRules() {
  }

  /** Selection names an offer and one of its variants. */
  public record Choice(String offer, String variant) { }

  public record Rule(int cost, Set<String> variants) { }

  /** Each offer may be chosen once; returns the total cost, which never exceeds the budget. */
  public static int validate(int budget, List<Choice> cart, Map<String, Rule> offers) {
    if (budget < 1 || cart.isEmpty()) {
      throw new IllegalArgumentException("invalid_cart");
    }
    // Every offer costs at least 1, so a cart with more entries than the budget can never fit.
    if (cart.size() > budget) {
      throw new IllegalArgumentException("over_budget");
    }
    Set<String> offersSelected = new HashSet<>();
    // Summed as long so large costs cannot wrap before the budget check; the final int cast holds
    // since total never exceeds budget.
    long total = 0;
    for (Choice selection : cart) {
      Rule offer = offers.get(selection.offer());
      // add returns false for an offer already chosen, rejecting duplicates.
      if (offer == null || offer.cost() < 1 || !offersSelected.add(selection.offer())
          || !offer.variants().contains(selection.variant())) {
        throw new IllegalArgumentException("invalid_cart");
      }
      total += offer.cost();
      if (total > budget) {
        throw new IllegalArgumentException("over_budget");
      }
    }
    return (int) total;
  }
}
