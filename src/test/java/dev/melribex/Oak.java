package dev.melribex;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.melribex.server.PackageService;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_3222;

/**
 * The mod started once per test run on the stand-in host, as the example starts it. fresh()
 * gives a test its own config and world folders and a new local player.
 */
final class Oak {
    private static Host host;
    static class_2168 source;

    private Oak() {
    }

    static synchronized Host host() throws Exception {
        if (host == null) {
            host = new Host(Files.createTempDirectory("oak-config"), Files.createTempDirectory("oak-world"));
        }
        return host;
    }

    /** A new server on new folders; config files may be put in place first. */
    static Host fresh(Path config) throws Exception {
        host().restart(config, Files.createTempDirectory("oak-world"));
        host.join("Player");
        host.tick(1);
        return host;
    }

    static Host fresh() throws Exception {
        return fresh(Files.createTempDirectory("oak-config"));
    }

    /** A new Pokémon in the owner's party. */
    static com.cobblemon.mod.common.pokemon.Pokemon party(class_3222 owner, com.cobblemon.mod.common.pokemon.Species species, int level, com.cobblemon.mod.common.pokeball.PokeBall ball) {
        var pokemon = new com.cobblemon.mod.common.pokemon.Pokemon(species, level, ball);
        pokemon.setOwner(owner);
        com.cobblemon.mod.common.Cobblemon.INSTANCE.getStorage().getParty(owner).add(pokemon);
        return pokemon;
    }

    /** Places the block item on top of the block below pos, as a right-click does. */
    static void place(String item, net.minecraft.class_2338 pos) {
        host.hold(item, 1);
        host.use(pos.method_10074());
    }

    static class_3222 player() {
        return host.player;
    }

    static PackageService service() {
        return MelriBex.service(host.server);
    }

    static Path folder() {
        return FabricLoader.getInstance().getConfigDir().resolve(MelriBex.MOD_ID);
    }

    /** Runs a command line as an operator; its feedback and errors stay in source. */
    static int run(String line) throws CommandSyntaxException {
        source = host.operator();
        return host.command(source, line);
    }

    /** The screen the client has open. */
    static Object screen() {
        return net.minecraft.class_310.method_1551().field_1755;
    }

    /** Presses the first active button of the open screen whose text contains the given text. */
    static void press(String text) {
        net.minecraft.class_437 screen = net.minecraft.class_310.method_1551().field_1755;
        for (Object child : screen.method_25396())
            if (child instanceof net.minecraft.class_4264 button && button.field_22763 && button.method_25369().getString().contains(text)) {
                button.method_25306();
                return;
            }
        throw new AssertionError("No button " + text + " on " + screen);
    }

    /** The payloads of this type the server sent to the local player, in order. */
    static <T> java.util.List<T> sent(Class<T> type) {
        return net.fabricmc.fabric.impl.networking.Loopback.SENT.stream().map(s -> s.payload()).filter(type::isInstance).map(type::cast).toList();
    }

    static String feedback() {
        return String.join("\n", source.feedback().stream().map(t -> t.getString()).toList());
    }

    static String errors() {
        return String.join("\n", source.errors().stream().map(t -> t.getString()).toList());
    }
}
