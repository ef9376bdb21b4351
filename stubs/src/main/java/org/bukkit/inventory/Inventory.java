// Stand-in for Bukkit's org.bukkit.inventory.Inventory: slots of item stacks with a title, a holder and viewers.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

/**
 * A concrete class with public constructors here; Bukkit's Inventory is an interface, and its
 * instances come from Bukkit.createInventory or the server.
 */
public class Inventory implements Iterable<ItemStack> {
    private final InventoryHolder holder;
    private final InventoryType type;
    private final String title;
    private final ItemStack[] items;
    private final List<HumanEntity> viewers = new ArrayList<>();

    /** A chest-like inventory; size is a multiple of 9 up to 90. */
    public Inventory(InventoryHolder holder, int size, String title) {
        if (size <= 0 || size % 9 != 0 || size > 90) {
            throw new IllegalArgumentException("Size for custom inventory must be a multiple of 9 between 9 and 90 slots (got " + size + ")");
        }
        this.holder = holder;
        this.type = InventoryType.CHEST;
        this.title = title == null ? type.getDefaultTitle() : title;
        this.items = new ItemStack[size];
    }

    public Inventory(InventoryHolder holder, InventoryType type) {
        this(holder, type, type.getDefaultTitle());
    }

    public Inventory(InventoryHolder holder, InventoryType type, String title) {
        this.holder = holder;
        this.type = type;
        this.title = title == null ? type.getDefaultTitle() : title;
        this.items = new ItemStack[type.getDefaultSize()];
    }

    public int getSize() { return items.length; }
    public InventoryType getType() { return type; }
    public InventoryHolder getHolder() { return holder; }
    public List<HumanEntity> getViewers() { return viewers; }
    /** The old (pre-1.14) API: the title the inventory was created with. */
    public String getTitle() { return title; }
    public String getName() { return title; }

    /** The stack in a slot (null when empty); a slot out of range throws ArrayIndexOutOfBoundsException. */
    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        // Keeps the caller's stack object and turns air into null; CraftBukkit stores a copy, so
        // later changes to the argument show up in the inventory only in this stub.
        items[index] = item == null || item.getType().isAir() ? null : item;
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    public void setContents(ItemStack[] contents) {
        if (contents.length > items.length) {
            throw new IllegalArgumentException("Invalid inventory size; expected " + items.length + " or less");
        }
        for (int i = 0; i < items.length; i++) {
            setItem(i, i < contents.length ? contents[i] : null);
        }
    }

    /** The slots addItem and first look at. */
    protected int storageSize() {
        return items.length;
    }

    /** Fills similar stacks first, then empty slots; returns what did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            ItemStack stack = stacks[i];
            int amount = stack.getAmount();
            int max = stack.getMaxStackSize();
            for (int s = 0; s < storageSize() && amount > 0; s++) {
                ItemStack at = items[s];
                if (at != null && at.isSimilar(stack) && at.getAmount() < max) {
                    int moved = Math.min(amount, max - at.getAmount());
                    at.setAmount(at.getAmount() + moved);
                    amount -= moved;
                }
            }
            for (int s = 0; s < storageSize() && amount > 0; s++) {
                if (items[s] == null) {
                    ItemStack put = stack.clone();
                    put.setAmount(Math.min(amount, max));
                    items[s] = put;
                    amount -= put.getAmount();
                }
            }
            if (amount > 0) {
                ItemStack left = stack.clone();
                left.setAmount(amount);
                leftover.put(i, left);
            }
        }
        return leftover;
    }

    /** Takes the amounts of similar stacks away; returns what was not found, by argument index. */
    public HashMap<Integer, ItemStack> removeItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            ItemStack stack = stacks[i];
            int amount = stack.getAmount();
            for (int s = 0; s < items.length && amount > 0; s++) {
                ItemStack at = items[s];
                if (at != null && at.isSimilar(stack)) {
                    int taken = Math.min(amount, at.getAmount());
                    amount -= taken;
                    if (taken == at.getAmount()) {
                        items[s] = null;
                    } else {
                        at.setAmount(at.getAmount() - taken);
                    }
                }
            }
            if (amount > 0) {
                ItemStack left = stack.clone();
                left.setAmount(amount);
                leftover.put(i, left);
            }
        }
        return leftover;
    }

    public boolean contains(Material material) {
        return first(material) >= 0;
    }

    public boolean contains(Material material, int amount) {
        return count(at -> at.getType() == material) >= amount;
    }

    /** Whether a slot holds a stack equal to item (amount included). */
    public boolean contains(ItemStack item) {
        return first(item) >= 0;
    }

    public boolean containsAtLeast(ItemStack item, int amount) {
        return count(at -> at.isSimilar(item)) >= amount;
    }

    public int first(Material material) {
        return firstMatch(at -> at.getType() == material);
    }

    public int first(ItemStack item) {
        return firstMatch(at -> at.equals(item));
    }

    /** The amount in the stacks that match. */
    private int count(Predicate<ItemStack> match) {
        int found = 0;
        for (ItemStack at : items) {
            if (at != null && match.test(at)) {
                found += at.getAmount();
            }
        }
        return found;
    }

    /** The first slot whose stack matches; -1 when none does. */
    private int firstMatch(Predicate<ItemStack> match) {
        for (int s = 0; s < items.length; s++) {
            if (items[s] != null && match.test(items[s])) {
                return s;
            }
        }
        return -1;
    }

    public void remove(ItemStack item) {
        for (int s = 0; s < items.length; s++) {
            if (items[s] != null && items[s].equals(item)) {
                items[s] = null;
            }
        }
    }

    public void clear() {
        java.util.Arrays.fill(items, null);
    }

    @Override
    public Iterator<ItemStack> iterator() {
        return java.util.Arrays.asList(getContents()).iterator();
    }
}
