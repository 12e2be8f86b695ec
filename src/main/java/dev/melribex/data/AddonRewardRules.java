/*
 * Weights an addon reward by parcel kind: relic integration gives 4 for yellow or 1 otherwise,
 * satchel upgrade ids give 55 or 35, anything else 0.
 */
package dev.melribex.data;

public final class AddonRewardRules {
    private AddonRewardRules() {}

    public static int weight(ParcelKind kind, String id, String integration) {
        if ("random_relic".equals(integration)) return kind == ParcelKind.YELLOW ? 4 : 1;
        if (id.startsWith("reward_satchel_") && id.endsWith("_upgrade"))
            return kind == ParcelKind.YELLOW ? 55 : 35;
        return 0;
    }
}
