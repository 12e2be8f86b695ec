// Stand-in for Cobblemon 1.7, written from the mod's call sites.
// A Pokémon: species, level, EVs, ball, owner, held items and persistent data.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.reactive.SettableObservable;
import com.cobblemon.mod.common.api.storage.StoreCoordinates;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokeball.PokeBall;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

import java.util.UUID;

public class Pokemon {
	private UUID uuid = UUID.randomUUID();
	private Species species;
	private int level = 5;
	private boolean shiny;
	private Gender gender = Gender.MALE;
	private class_2561 nickname;
	private PokeBall caughtBall;
	private UUID owner;
	private class_3222 ownerPlayer;
	private boolean hiddenAbility;
	private class_1799 heldItem = class_1799.field_8037;
	private class_1799 cosmeticItem = class_1799.field_8037;
	private UUID tetheringId;
	private boolean battleClone;
	private int currentHealth = 20;
	private PokemonEntity entity;
	private StoreCoordinates<?> coordinates;
	private final class_2487 persistentData = new class_2487();
	private final EVs evs = new EVs(() -> onChange(null));

	public Pokemon(Species species, int level, PokeBall ball) {
		this.species = species;
		this.level = level;
		this.caughtBall = ball;
	}

	public UUID getUuid() { return uuid; }

	public Species getSpecies() { return species; }

	/**
	 * Returns a new FormData on each call, unlike Cobblemon, where the Pokémon keeps its own form.
	 */
	public FormData getForm() { return new FormData(); }

	/**
	 * Always empty in this stub, whereas Cobblemon derives aspects such as shiny from the Pokémon.
	 */
	public java.util.Set<String> getAspects() { return java.util.Set.of(); }

	public int getLevel() { return level; }

	public boolean getShiny() { return shiny; }

	public Gender getGender() { return gender; }

	public class_2561 getNickname() { return nickname; }

	public class_5250 getDisplayName(boolean showTitle) { return nickname != null ? class_2561.method_43470(nickname.getString()) : (class_5250) species.getTranslatedName(); }

	public PokeBall getCaughtBall() { return caughtBall; }

	public EVs getEvs() { return evs; }

	public class_2487 getPersistentData() { return persistentData; }

	public UUID getOwnerUUID() { return owner; }

	public class_3222 getOwnerPlayer() { return ownerPlayer; }

	public void setOwner(class_3222 player) { ownerPlayer = player; owner = player == null ? null : player.method_5667(); }

	public boolean isWild() { return owner == null; }

	public boolean hasHiddenAbility() { return hiddenAbility; }

	public void setHiddenAbility(boolean hidden) { hiddenAbility = hidden; }

	public Ability getAbility() { return new Ability(hiddenAbility ? species.hiddenAbility() : "ordinary"); }

	public class_1799 heldItem() { return heldItem; }

	public class_1799 getCosmeticItem() { return cosmeticItem; }

	public UUID getTetheringId() { return tetheringId; }

	public boolean isBattleClone() { return battleClone; }

	public boolean isFainted() { return currentHealth <= 0; }

	public PokemonEntity getEntity() { return entity; }

	public void setEntity(PokemonEntity entity) { this.entity = entity; }

	/** Sends the Pokémon's entity back, if it is out. */
	public void recall() {
		if (entity != null) entity.method_31472();
		entity = null;
	}

	/**
	 * Gives a new observable on each call, so later setStoreCoordinates calls reach no earlier
	 * subscriber, unlike Cobblemon, which keeps one observable.
	 */
	public SettableObservable<StoreCoordinates<?>> getStoreCoordinates() { return new SettableObservable<>(coordinates); }

	public void setStoreCoordinates(StoreCoordinates<?> coordinates) { this.coordinates = coordinates; }

	/**
	 * Does nothing in this stub, whereas Cobblemon passes the change on to its listeners.
	 */
	public void onChange(Object packet) { }
}
