/*
 * Runs a match-three style game in a 54-slot chest inventory: play fills the board with the
 * background item, hands the opening fill to BlockCrushLogic, then polls the player's click flag
 * every tick. A first click highlights a slot with a hidden enchantment glow, and a click on a
 * vertical or same-row horizontal neighbour swaps the two items, spends a move and calls the
 * logic's connection check. Clicks are honoured only while canClick is true, and a swap clears it.
 * Board, score, moves and the tile list are shared with BlockCrushLogic through the getters and
 * setters.
 */
package com.live.bemmamin.pocketgames.games.blockcrush;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.PlayerData;
import com.live.bemmamin.pocketgames.games.Game;
import com.live.bemmamin.pocketgames.games.IGame;
import com.live.bemmamin.pocketgames.utils.ItemUtil;
import com.live.bemmamin.pocketgames.utils.SoundUtil;
import com.live.bemmamin.pocketgames.utils.StringUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.ScoreUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class BlockCrush extends Game implements IGame {

    private final Main main;
    private final Player player;
    private final PlayerData pDat;

    private final ItemStack background = new ItemUtil(BlockCrushCfg.file, "GameItems.background").getItemStack();
    private final ItemStack movesCounterUnchanged = new ItemUtil(BlockCrushCfg.file, "GameItems.movesCounter").getItemStack();
    /**
     * Working copy shown to the player; the configured original keeps the %moves% placeholder so
     * each refresh can substitute the current count again.
     */
    private final ItemStack movesCounter = movesCounterUnchanged.clone();

    /**
     * Runs during field initialisation, before the constructor body, so the tile list already
     * exists when BlockCrushLogic is built.
     */
    private final List<ItemStack> tiles = loadResources();

    private final BlockCrushLogic logic;

    private Inventory game;
    private int score = 0;
    private boolean canClick = false;
    private int moves = BlockCrushCfg.file.getConfig().getInt("GameSettings.moves", 15);

    /**
     * Slot of the currently highlighted tile, or null when nothing is selected.
     */
    private Integer selected = null;

    public BlockCrush(Main main, Player player) {
        super(main);
        this.main = main;
        this.player = player;
        this.pDat = PlayerData.getPlayerData(player);

        // Built after main, player and pDat are assigned, since the logic receives this instance.
        this.logic = new BlockCrushLogic(this);
    }

    public void play() {
        game = Bukkit.createInventory(player, 54,
                StringUtil.translate(BlockCrushCfg.file.getConfig().getString("GameHeader")));
        player.openInventory(game);
        player.updateInventory();
        pDat.setInvClicked(false);
        ScoreUtil.displayScore(player, score, "inv_score");

        for (int i = 0; i < 54; i++)
            game.setItem(i, background);
        // false shows the configured starting move count without spending a move.
        setMovesItem(false);

        logic.animation();

        new BukkitRunnable() {
            public void run() {
                pDat.addTaskId(getTaskId());

                // Clicks that arrive while canClick is false are dropped by clearing the flag, so
                // input made during an animation is not replayed later.
                if (pDat.isInvClicked() && canClick) {
                    pDat.setInvClicked(false);
                    if (handleClick())
                        logic.connectionCalculation();
                } else
                    pDat.setInvClicked(false);

                // Cancellation is checked every tick regardless of clicks; it plays the lose
                // sound, reports the score and stops this timer.
                if (pDat.isCanceled()) {
                    SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.lose")).playSound(player, 1, 1);
                    gameOver(score, player, "BlockCrush", "points", true);
                    cancel();
                }
            }
        }.runTaskTimer(main, 0, 1);
    }

    private void setMovesItem(boolean decrement) {
        if (decrement)
            moves -= 1;

        ItemMeta itemMeta = movesCounterUnchanged.getItemMeta();
        itemMeta.setDisplayName(itemMeta.getDisplayName().replaceAll("%moves%", String.valueOf(moves)));
        if (itemMeta.hasLore()) {
            List<String> lore = new ArrayList<>();
            for (String line : itemMeta.getLore())
                lore.add(line.replaceAll("%moves%", String.valueOf(moves)));
            itemMeta.setLore(lore);
        }

        movesCounter.setItemMeta(itemMeta);
        // Stack size is clamped to 1..127, e.g. 0 moves still shows one item and 200 moves shows
        // 127; the real count is only in the name and lore.
        movesCounter.setAmount(moves > 127 ? 127 : (moves < 1 ? 1 : moves));
        // The counter goes into the player's own inventory at the configured slot, 13 by default,
        // not onto the game board.
        player.getInventory().setItem(BlockCrushCfg.file.getConfig().getInt("GameItems.movesCounter.slot", 13), movesCounter);
    }

    void handleGlow(boolean glow, List<Integer> slots) {
        for (Integer slot : slots) {
            ItemStack item = game.getItem(slot);
            ItemMeta itemMeta = item.getItemMeta();

            if (glow) {
                // The glow is an ARROW_DAMAGE enchantment with its text hidden; items already in
                // the requested state are skipped so their meta is not rewritten.
                if (itemMeta.hasEnchant(Enchantment.ARROW_DAMAGE))
                    continue;
                itemMeta.addEnchant(Enchantment.ARROW_DAMAGE, 0, true);
                itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            } else {
                if (!itemMeta.hasEnchant(Enchantment.ARROW_DAMAGE))
                    continue;
                itemMeta.removeEnchant(Enchantment.ARROW_DAMAGE);
                itemMeta.removeItemFlags(ItemFlag.HIDE_ENCHANTS);
            }

            item.setItemMeta(itemMeta);
        }
        player.updateInventory();
    }

    private boolean handleClick() {
        if (selected == null) {
            handleGlow(true, Collections.singletonList(pDat.getSlot()));
            selected = pDat.getSlot();
            return false;
        } else {
            // Same slot deselects; a vertical neighbour (±9) or a horizontal neighbour (±1) in the
            // same row swaps; any other slot moves the selection. The row test blocks wrap-around:
            // slots 17 and 18 differ by 1, but 17/9 is 1 and 18/9 is 2, so clicking 18 only
            // reselects.
            if (pDat.getSlot() == selected) {
                handleGlow(false, Collections.singletonList(selected));
                selected = null;
                return false;
            } else if (Arrays.asList(selected - 9, selected + 9).contains(pDat.getSlot())
                    || (Arrays.asList(selected - 1, selected + 1).contains(pDat.getSlot()) && selected / 9 == pDat.getSlot() / 9)) {
                setMovesItem(true);

                ItemStack clicked = game.getItem(selected);
                ItemStack target = game.getItem(pDat.getSlot());

                // Glow is removed before the swap, so neither item carries the highlight into its
                // new slot.
                handleGlow(false, Arrays.asList(selected, pDat.getSlot()));

                game.setItem(selected, target);
                game.setItem(pDat.getSlot(), clicked);
                selected = null;
                // This class never sets canClick back to true itself; input stays blocked until
                // setCanClick is called.
                canClick = false;
                // true tells the timer to run the logic's connection check on the new layout.
                return true;
            } else {
                handleGlow(false, Collections.singletonList(selected));
                selected = pDat.getSlot();
                handleGlow(true, Collections.singletonList(selected));
                return false;
            }
        }
    }

    private List<ItemStack> loadResources() {
        ConfigurationSection configurationSection = BlockCrushCfg.file.getConfig().getConfigurationSection("GameItems.Blocks");
        List<ItemStack> tiles = new ArrayList<>();

        // One tile per direct key under GameItems.Blocks, in the section's key order.
        configurationSection.getKeys(false).forEach(key -> tiles.add(new ItemUtil(BlockCrushCfg.file, "GameItems.Blocks." + key).getItemStack()));
        return tiles;
    }

    public Main getMain() {
        return main;
    }

    public Player getPlayer() {
        return player;
    }

    public PlayerData getPDat() {
        return pDat;
    }

    public ItemStack getBackground() {
        return background;
    }

    public List<ItemStack> getTiles() {
        return tiles;
    }

    public BlockCrushLogic getLogic() {
        return logic;
    }

    public Inventory getGame() {
        return game;
    }

    public int getScore() {
        return score;
    }

    public boolean isCanClick() {
        return canClick;
    }

    public int getMoves() {
        return moves;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public void setMoves(int moves) {
        this.moves = moves;
    }
}
