package com.live.bemmamin.autotrasher.trasher;

import com.live.bemmamin.autotrasher.Main;
import com.live.bemmamin.autotrasher.Variables;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;

public class ATRecipe {
	private final Main plugin;
	/**
	 * The recipe added by the last register, or null when none was added.
	 */
	private ShapedRecipe recipe;

	public ATRecipe(Main plugin) {
		this.plugin = plugin;
	}

	/**
	 * Handles registration of the recipe for the trasher item
	 */
	public void register() {
		try {
			//Versions below 1.12 get no namespaced key
			boolean illegalCasting = Stream.of("1.8", "1.9", "1.10", "1.11").anyMatch(Bukkit.getBukkitVersion()::startsWith);
			// A null key makes register use the keyless ShapedRecipe constructor; the key is the
			// plugin name followed by "trasherItem".
			NamespacedKey key = (illegalCasting ? null : new NamespacedKey(plugin, plugin.getDescription().getName()+"trasherItem"));
			this.register(key, Item.getTrasher());
		} catch (IllegalStateException ex) {
			//ignored, the recipe is then not registered
		}
	}
	
	/**
	 * Removes the recipe added by register, so that it can be registered again.
	 */
	public void unregister() {
		if (recipe == null)
			return;
		for (Iterator<Recipe> it = Bukkit.recipeIterator(); it.hasNext(); )
			if (it.next().getResult().equals(recipe.getResult()))
				it.remove();
		recipe = null;
	}

	/**
	 * Register a new recipe for the trasher item
	 * @param key the namespaced key, if possible
	 * @param trasher the item the recipe produces
	 */
	private void register(NamespacedKey key, ItemStack trasher) {
		Material[] mats = new Material[9];
		ShapedRecipe recipe = (key != null ? new ShapedRecipe(key, trasher) : new ShapedRecipe(trasher));
		recipe.shape("123", "456", "789");
		List<String> materials = Variables.getInstance().getRecipe();
		// The grid must be exactly three lines of three entries; any malformed line or unknown
		// material returns without adding the recipe.
		if (materials.size() != 3)
			return;
		String[] sub;
		for (int line = 0; line < 3; line++) {
			// Spaces are stripped before splitting, so "stone, dirt ,null" yields three entries.
			sub = materials.get(line).replaceAll(" ", "").split(",");
			if (sub.length != 3)
				return;
			for (int spot = 0; spot < 3; spot++) {
				String value = sub[spot];
				if (value.equalsIgnoreCase("null"))
					mats[((line * 3) + spot)] = Material.AIR;
				else {
					Material material = Material.matchMaterial(value);
					if (material == null)
						return;
					mats[((line * 3) + spot)] = material;
				}
			}
		}
		// Slot i uses shape character i+1, so mats[4] (middle, from line 1 spot 1) binds to '5'.
		for (int i = 0; i < 9; i++)
			recipe.setIngredient(Character.forDigit(i + 1, 10), mats[i]);
		Bukkit.getServer().addRecipe(recipe);
		this.recipe = recipe;
	}
}
