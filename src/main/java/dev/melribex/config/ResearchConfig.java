/*
 * Loads the research setting for how many random offers to show, creating the JSON file with the
 * default of 9 when it is absent.
 */
package dev.melribex.config;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public record ResearchConfig(int randomOffers) {
    public static ResearchConfig defaults() {
        return new ResearchConfig(9);
    }

    public static ResearchConfig load() throws IOException {
        Path file = FabricLoader.getInstance().getConfigDir()
                .resolve("cobblemon_oak_research.json");
        ResearchConfig result;
        // The freshly written default still goes through the range check below.
        if (!Files.exists(file)) {
            result = defaults();
            Files.writeString(file, OakConfig.GSON.toJson(result));
        } else {
            result = OakConfig.GSON.fromJson(Files.readString(file), ResearchConfig.class);
        }
        // The accepted range is 3 to 27 inclusive; for example 2, 28, or a null parse result all
        // throw IOException.
        if (result == null || result.randomOffers < 3 || result.randomOffers > 27) {
            throw new IOException("Invalid Oak research configuration");
        }
        return result;
    }
}
