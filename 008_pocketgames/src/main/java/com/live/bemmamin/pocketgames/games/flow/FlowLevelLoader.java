/*
 * Turns the Flow configuration into playable levels. loadLevels builds the pipe, fill and
 * background items once and groups one FlowLevel per configured grid by difficulty.
 * selectAndRandomize then picks one level per difficulty, in easy, medium, hard order, into the
 * list that getLevels returns. It needs an earlier loadLevels call that returned true, because it
 * reads the list of every difficulty.
 */
package com.live.bemmamin.pocketgames.games.flow;

import com.live.bemmamin.pocketgames.utils.ItemUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

/**
 * Reads the levels of FlowCfg (Levels.easy, medium and hard) and picks one of each, in that order,
 * mirrored at random.
 */
public class FlowLevelLoader {

    /**
     * Its order is both the loading order and the play order of the selected levels.
     */
    private static final List<String> DIFFICULTIES = Arrays.asList("easy", "medium", "hard");
    private final Map<String, List<FlowLevel>> levelsByDifficulty = new HashMap<>();
    private final List<FlowLevel> levels = new ArrayList<>();

    /**
     * False when a difficulty has no level.
     */
    public boolean loadLevels() {
        Map<Character, ItemStack> pipes = new HashMap<>();
        ConfigurationSection pipeSection = FlowCfg.file.getConfig().getConfigurationSection("GameItems.pipes");
        if (pipeSection != null)
            for (String key : pipeSection.getKeys(false))
                pipes.put(key.charAt(0), new ItemUtil(FlowCfg.file, "GameItems.pipes." + key).getItemStack());
        ItemStack fill = new ItemUtil(FlowCfg.file, "GameItems.fill").getItemStack();
        ItemStack background = new ItemUtil(FlowCfg.file, "GameItems.background").getItemStack();

        for (String difficulty : DIFFICULTIES) {
            ConfigurationSection section = FlowCfg.file.getConfig().getConfigurationSection("Levels." + difficulty);
            // Returns on the first difficulty without levels, leaving the difficulties before it
            // already stored in the map.
            if (section == null || section.getKeys(false).isEmpty()) return false;
            List<FlowLevel> list = new ArrayList<>();
            for (String key : section.getKeys(false))
                list.add(new FlowLevel(section.getStringList(key), pipes, fill, background));
            levelsByDifficulty.put(difficulty, list);
        }
        return true;
    }

    public void selectAndRandomize() {
        levels.clear();
        ThreadLocalRandom random = ThreadLocalRandom.current();
        for (String difficulty : DIFFICULTIES) {
            List<FlowLevel> list = levelsByDifficulty.get(difficulty);
            FlowLevel level = list.get(random.nextInt(list.size()));
            // The two independent coin flips give each picked grid one of four forms: as written,
            // reversed left to right, upside down, or both.
            if (random.nextBoolean()) level = level.mirrored(true);
            if (random.nextBoolean()) level = level.mirrored(false);
            levels.add(level);
        }
    }

    public List<FlowLevel> getLevels() {
        return levels;
    }
}
