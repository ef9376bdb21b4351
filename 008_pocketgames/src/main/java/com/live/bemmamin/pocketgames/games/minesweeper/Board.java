/*
 * Keeps a Minesweeper board of Tile objects, one per slot of the given inventory, and paints them
 * into it. init must run first: it creates the tiles, places the mines and stores each tile's
 * count of neighbouring mines. uncover uses that count to open empty areas, and updateTile uses it
 * to pick the covered, flag, empty or numbered item. isGameOver turns true once only mine tiles
 * stay covered.
 */
package com.live.bemmamin.pocketgames.games.minesweeper;

import com.live.bemmamin.pocketgames.utils.ItemUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The Minesweeper board: one tile per slot of the inventory, 9 wide. Uncovering a tile with no mine
 * around it also uncovers its neighbours.
 */
public class Board {
    private final Inventory inv;
    private final List<Tile> tiles = new ArrayList<>();
    /**
     * These templates are read from MinesweeperCfg when the board is built, so that config must
     * already be constructed.
     */
    private final ItemStack covered = new ItemUtil(MinesweeperCfg.getFile(), "GameItems.covered").getItemStack();
    private final ItemStack flag = new ItemUtil(MinesweeperCfg.getFile(), "GameItems.flag").getItemStack();
    private final ItemStack mine = new ItemUtil(MinesweeperCfg.getFile(), "GameItems.mine").getItemStack();
    private final ItemStack empty = new ItemUtil(MinesweeperCfg.getFile(), "GameItems.empty").getItemStack();
    private final ItemStack number = new ItemUtil(MinesweeperCfg.getFile(), "GameItems.number").getItemStack();

    public Board(Inventory inv) {
        this.inv = inv;
    }

    /**
     * Lays out the tiles, hides GameSettings.mines mines at random and counts the mines around each
     * tile.
     */
    public void init() {
        tiles.clear();
        for (int slot = 0; slot < inv.getSize(); slot++)
            tiles.add(new Tile(slot));

        List<Tile> shuffled = new ArrayList<>(tiles);
        Collections.shuffle(shuffled);
        // Defaults to 8 when the key is missing and is capped at one less than the tile count, so
        // at least one tile has no mine. A 54-slot inventory holds at most 53 mines.
        int mines = Math.min(MinesweeperCfg.getFile().getConfig().getInt("GameSettings.mines", 8), tiles.size() - 1);
        for (int i = 0; i < mines; i++)
            shuffled.get(i).setMine(true);

        for (Tile tile : tiles)
            tile.setMinesAround((int) neighbours(tile).stream().filter(Tile::isMine).count());
    }

    public Tile getTile(int slot) {
        return tiles.get(slot);
    }

    public void updateTiles() {
        tiles.forEach(this::updateTile);
    }

    public void updateTile(Tile tile) {
        ItemStack item;
        if (tile.isCovered())
            item = tile.isFlagged() ? flag : covered;
        else if (tile.getMinesAround() == 0)
            item = empty;
        else {
            // Cloned so the shared template keeps its %number% placeholder. A tile with 3 mines
            // around it becomes a stack of 3 named &e&l3 under the default name.
            item = number.clone();
            item.setAmount(tile.getMinesAround());
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(meta.getDisplayName().replace("%number%", String.valueOf(tile.getMinesAround())));
            item.setItemMeta(meta);
        }
        inv.setItem(tile.getSlot(), item);
    }

    /**
     * Uncovers the tile; a tile with no mine around it opens its covered, unflagged neighbours too.
     */
    public void uncover(Tile tile) {
        // Stops at uncovered tiles, which also ends the flood fill, and at mines, which this
        // method never opens.
        if (!tile.isCovered() || tile.isMine()) return;
        // The tile is uncovered before the recursion, so neighbours that reach back to it return
        // at once.
        tile.setCovered(false);
        tile.setFlagged(false);
        if (tile.getMinesAround() == 0)
            for (Tile neighbour : neighbours(tile))
                if (!neighbour.isFlagged()) uncover(neighbour);
    }

    public void showMines() {
        tiles.stream().filter(Tile::isMine).forEach(tile -> inv.setItem(tile.getSlot(), mine));
    }

    /**
     * True once every tile without a mine is uncovered.
     */
    public boolean isGameOver() {
        return tiles.stream().noneMatch(tile -> !tile.isMine() && tile.isCovered());
    }

    private List<Tile> neighbours(Tile tile) {
        List<Tile> neighbours = new ArrayList<>();
        int row = tile.getSlot() / 9, column = tile.getSlot() % 9;
        for (int r = row - 1; r <= row + 1; r++)
            for (int c = column - 1; c <= column + 1; c++)
                if ((r != row || c != column) && r >= 0 && c >= 0 && c < 9 && r * 9 + c < tiles.size())
                    neighbours.add(tiles.get(r * 9 + c));
        return neighbours;
    }
}
