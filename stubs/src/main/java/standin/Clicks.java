// Stand-in server helper (not Bukkit API): what the game does with inventory clicks, drags and the crafting grid
// when no listener cancels them, for the console's `click`, `drag`, `craft` and `inv` lines.
package standin;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;

final class Clicks {
    private Clicks() {
    }

    /** Left: take, put, merge or swap with the cursor; right: take half, put one; shift: move to the other inventory. */
    static void click(Player p, InventoryView view, int raw, ClickType click) {
        Inventory inv = view.getInventory(raw);
        // A click outside the view does nothing here; the game drops the cursor's items.
        if (inv == null) return;
        int slot = view.convertSlot(raw);
        ItemStack current = inv.getItem(slot);
        ItemStack cursor = p.getItemOnCursor().getType().isAir() ? null : p.getItemOnCursor();
        if (click.isShiftClick()) {
            if (current == null) return;
            Inventory other = inv == view.getTopInventory() ? view.getBottomInventory() : view.getTopInventory();
            inv.setItem(slot, other.addItem(current.clone()).get(0));
        } else if (cursor == null) {
            if (current == null) return;
            int taken = click == ClickType.RIGHT ? (current.getAmount() + 1) / 2 : current.getAmount();
            p.setItemOnCursor(amount(current, taken));
            inv.setItem(slot, current.getAmount() > taken ? amount(current, current.getAmount() - taken) : null);
        } else if (current == null || current.isSimilar(cursor)) {
            int have = current == null ? 0 : current.getAmount();
            int put = Math.min(click == ClickType.RIGHT ? 1 : cursor.getAmount(), cursor.getMaxStackSize() - have);
            if (put <= 0) return;
            inv.setItem(slot, amount(cursor, have + put));
            p.setItemOnCursor(cursor.getAmount() > put ? amount(cursor, cursor.getAmount() - put) : null);
        } else {
            inv.setItem(slot, cursor);
            p.setItemOnCursor(current);
        }
    }

    /** Fires InventoryDragEvent; unless cancelled, the slots (empty or similar) get their share. Returns whether it was cancelled. */
    static boolean drag(Player p, List<Integer> slots, boolean right) {
        InventoryView view = p.getOpenInventory();
        ItemStack cursor = p.getItemOnCursor();
        if (cursor.getType().isAir() || slots.isEmpty()) return false;
        int each = right ? 1 : Math.max(1, cursor.getAmount() / slots.size());
        int left = cursor.getAmount();
        Map<Integer, ItemStack> items = new LinkedHashMap<>();
        for (int raw : slots) {
            ItemStack at = view.getItem(raw);
            if (left < each || (at != null && !at.isSimilar(cursor))) continue;
            // A slot's new amount is not capped here; the game fills each slot only up to the
            // item's maximum stack size.
            items.put(raw, amount(cursor, (at == null ? 0 : at.getAmount()) + each));
            left -= each;
        }
        InventoryDragEvent event = new InventoryDragEvent(view, left > 0 ? amount(cursor, left) : null, cursor.clone(), right, items);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return true;
        items.forEach(view::setItem);
        p.setItemOnCursor(event.getCursor());
        return false;
    }

    /** The result of the first shaped recipe whose shape, placed anywhere in the 3x3 grid, matches; null when none. */
    static ItemStack craft(String[] cells) {
        Material[] grid = new Material[9];
        for (int i = 0; i < 9; i++) {
            Material m = i < cells.length ? Material.matchMaterial(cells[i]) : null;
            grid[i] = m == null ? Material.AIR : m;
        }
        for (Iterator<Recipe> it = Bukkit.recipeIterator(); it.hasNext(); ) {
            Recipe recipe = it.next();
            // Shapeless recipes are skipped, though the game crafts them too.
            if (!(recipe instanceof ShapedRecipe)) continue;
            ShapedRecipe shaped = (ShapedRecipe) recipe;
            String[] shape = shaped.getShape();
            // Only the shape as written is tried, not its mirror image, which the game also
            // accepts.
            for (int dy = 0; dy + shape.length <= 3; dy++)
                for (int dx = 0; dx + shape[0].length() <= 3; dx++)
                    if (matches(shaped, shape, grid, dx, dy)) return shaped.getResult();
        }
        return null;
    }

    private static boolean matches(ShapedRecipe recipe, String[] shape, Material[] grid, int dx, int dy) {
        Map<Character, ItemStack> ingredients = recipe.getIngredientMap();
        for (int y = 0; y < 3; y++)
            for (int x = 0; x < 3; x++) {
                boolean inShape = y >= dy && y - dy < shape.length && x >= dx && x - dx < shape[0].length();
                ItemStack need = inShape ? ingredients.get(shape[y - dy].charAt(x - dx)) : null;
                Material want = need == null ? Material.AIR : need.getType();
                if (want.isAir() != grid[y * 3 + x].isAir() || (!want.isAir() && want != grid[y * 3 + x])) return false;
            }
        return true;
    }

    static ItemStack amount(ItemStack stack, int amount) {
        ItemStack copy = stack.clone();
        copy.setAmount(amount);
        return copy;
    }

    /** TYPE x N "name" [lore | lore], colour codes stripped; "nothing" for an empty slot or cursor. */
    static String describe(ItemStack item) {
        if (item == null || item.getType().isAir()) return "nothing";
        StringBuilder sb = new StringBuilder(item.getType().name()).append(" x ").append(item.getAmount());
        if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) sb.append(" \"").append(item.getItemMeta().getDisplayName()).append('"');
        if (item.hasItemMeta() && item.getItemMeta().hasLore()) sb.append(" [").append(String.join(" | ", item.getItemMeta().getLore())).append(']');
        return ChatColor.stripColor(sb.toString());
    }
}
