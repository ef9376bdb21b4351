package com.live.bemmamin.pocketgames.games.flow;

import com.live.bemmamin.pocketgames.utils.ItemUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * One Flow level: rows of 9 characters, '#' for background, '.' for a cell to fill and a letter for
 * a glowing pipe end of that colour. A pipe is drawn from one end, cell by cell, to the other end
 * of its colour; the level is completed when every colour is connected and no cell is left.
 */
public class FlowLevel {

    private final List<String> rows;
    private final Map<Character, ItemStack> pipes;
    private final ItemStack fill, background;
    private final Map<Integer, Character> ends = new HashMap<>();
    private final Map<Character, List<Integer>> connections = new HashMap<>();
    private final List<Integer> unfinishedPipe = new ArrayList<>();
    private Inventory game;
    private Character selected;
    private int selectedEnd, currentPosition;

    FlowLevel(List<String> rows, Map<Character, ItemStack> pipes, ItemStack fill, ItemStack background) {
        this.rows = rows;
        this.pipes = pipes;
        this.fill = fill;
        this.background = background;
    }

    /**
     * The level mirrored left to right, or upside down.
     */
    FlowLevel mirrored(boolean horizontally) {
        List<String> mirrored = new ArrayList<>();
        for (String row : rows)
            if (horizontally) mirrored.add(new StringBuilder(row).reverse().toString());
            else mirrored.add(0, row);
        return new FlowLevel(mirrored, pipes, fill, background);
    }

    public void setLevel(Inventory game) {
        this.game = game;
        ends.clear();
        connections.clear();
        unfinishedPipe.clear();
        selected = null;
        for (int slot = 0; slot < game.getSize(); slot++) {
            int row = slot / 9, column = slot % 9;
            char c = row < rows.size() && column < rows.get(row).length() ? rows.get(row).charAt(column) : '#';
            if (c == '.') game.setItem(slot, fill);
            else if (pipes.containsKey(c)) {
                ends.put(slot, c);
                game.setItem(slot, ItemUtil.addGlow(pipes.get(c)));
            } else game.setItem(slot, background);
        }
    }

    public boolean isPipeEnd(int slot) {
        return ends.containsKey(slot);
    }

    /**
     * Clears the cells of a pipe that was started and not connected.
     */
    public boolean removeUnFinishedPipe() {
        boolean removed = !unfinishedPipe.isEmpty();
        unfinishedPipe.forEach(slot -> game.setItem(slot, fill));
        unfinishedPipe.clear();
        return removed;
    }

    public void setSelected(ItemStack item, int slot) {
        selected = ends.get(slot);
        selectedEnd = slot;
    }

    /**
     * Clears the pipe that already connects the selected colour, so it can be drawn again.
     */
    public boolean removeConnection() {
        List<Integer> pipe = connections.remove(selected);
        if (pipe == null) return false;
        pipe.forEach(slot -> game.setItem(slot, fill));
        return true;
    }

    public void setCurrentPosition(int slot) {
        currentPosition = slot;
    }

    public boolean hasSelected() {
        return selected != null;
    }

    /**
     * A cell next to the pipe's head, in the same row or column.
     */
    public boolean isValidMove(int slot) {
        return isNeighbour(currentPosition, slot);
    }

    public ItemStack getSelectedUnEnchanted() {
        return pipes.get(selected);
    }

    public void addPipePiece(int slot) {
        unfinishedPipe.add(slot);
    }

    /**
     * True when the pipe's head at slot touches the other end of its colour; the pipe then stays
     * and nothing is selected.
     */
    public boolean connectionCheck(int slot) {
        for (Map.Entry<Integer, Character> end : ends.entrySet()) {
            if (end.getValue() != selected || end.getKey() == selectedEnd || !isNeighbour(slot, end.getKey())) continue;
            connections.put(selected, new ArrayList<>(unfinishedPipe));
            unfinishedPipe.clear();
            selected = null;
            return true;
        }
        return false;
    }

    public boolean isCompleted() {
        return connections.keySet().containsAll(ends.values()) && Arrays.stream(game.getContents()).noneMatch(fill::equals);
    }

    private static boolean isNeighbour(int slot, int other) {
        return Math.abs(slot - other) == 9 || (Math.abs(slot - other) == 1 && slot / 9 == other / 9);
    }
}
