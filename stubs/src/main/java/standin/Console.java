// Stand-in server console (not Bukkit API): `java standin.Console PLUGIN...` starts the server in the current
// folder, ticks 20 times a second and runs each line typed on stdin:
//   NAME: /command args     player NAME runs it (joins on first use)     /command args   the console runs it
//   NAME: tab /command args the completions offered (a trailing space completes an empty argument)
//   NAME: quit | op NAME | deop NAME | perm NAME node [true|false] | tick N | stop
// plus the player actions and server lines in the two switches below. End of input stops the server.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.entity.Player;

public final class Console {
    private static final Pattern PLAYER_LINE = Pattern.compile("([A-Za-z0-9_]{1,16}): (.*)");
    private static final String EOF = "\u0000EOF";

    private Console() {
    }

    public static void main(String[] args) throws InterruptedException {
        File[] plugins = new File[args.length];
        for (int i = 0; i < args.length; i++) plugins[i] = new File(args[i]);
        StandIn s = StandIn.start(new File("."), plugins);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ignored) {
            }
            lines.add(EOF);
        }, "StandIn console reader");
        reader.setDaemon(true);
        reader.start();
        long nextTick = System.nanoTime();
        while (!s.isStopped()) {
            String line = lines.poll(Math.max(0, nextTick - System.nanoTime()), TimeUnit.NANOSECONDS);
            if (line != null) {
                if (line.equals(EOF)) line = "stop";
                System.out.println("> " + line);
                run(s, line);
            } else {
                s.server().tick();
                nextTick += 50_000_000L;
            }
        }
        System.exit(0);
    }

    /** Runs one console line as typed. */
    public static void run(StandIn s, String line) {
        line = line.replace("\r", "").stripLeading();
        if (line.isBlank() || line.startsWith("#")) return;
        Server server = s.server();
        Matcher m = PLAYER_LINE.matcher(line);
        if (m.matches()) {
            player(s, s.player(m.group(1)), m.group(2));
            return;
        }
        if (line.startsWith("/")) {
            server.dispatchCommand(server.getConsoleSender(), line.substring(1).trim());
            return;
        }
        String[] a = line.trim().split("\\s+");
        switch (a[0]) {
            case "op":
            case "deop": {
                OfflinePlayer p = server.getOfflinePlayer(a[1]);
                p.setOp(a[0].equals("op"));
                System.out.println("[server] " + (a[0].equals("op") ? "Made " + a[1] + " a server operator" : "Made " + a[1] + " no longer a server operator"));
                break;
            }
            case "perm": {
                boolean value = a.length < 4 || Boolean.parseBoolean(a[3]);
                s.player(a[1]).addAttachment(null, a[2], value);
                System.out.println("[server] Set " + a[2] + " to " + value + " for " + a[1]);
                break;
            }
            case "tick":
                s.tick(Integer.parseInt(a[1]));
                break;
            case "stop":
                s.stop();
                break;
            // server lines of the plug-ins' jobs: one case each
            case "setblock": {
                // setblock X Y Z MATERIAL[:DATA]: sets a block of the first world (legacy data value optional).
                String[] type = a[4].split(":");
                org.bukkit.block.Block block = server.getWorlds().get(0).getBlockAt(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                block.setType(org.bukkit.Material.matchMaterial(type[0]));
                if (type.length > 1) block.setData(Byte.parseByte(type[1]));
                System.out.println("[server] " + block.getType() + (type.length > 1 ? ":" + type[1] : "") + " at " + a[1] + " " + a[2] + " " + a[3]);
                break;
            }
            case "spawn": {
                // spawn TYPE X Y Z: an entity of TYPE (e.g. PIG) in the first world.
                org.bukkit.entity.Entity e = server.getWorlds().get(0).spawnEntity(new org.bukkit.Location(server.getWorlds().get(0),
                        Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4])), org.bukkit.entity.EntityType.valueOf(a[1].toUpperCase()));
                System.out.println("[server] " + e.getType() + " at " + a[2] + " " + a[3] + " " + a[4]);
                break;
            }
            case "entities":
                // entities: where each entity of the first world is and how fast it moves.
                for (org.bukkit.entity.Entity e : server.getWorlds().get(0).getEntities())
                    System.out.println("[server] " + (e instanceof Player ? e.getName() : e.getType()) + " at " + at(e.getLocation())
                            + String.format(java.util.Locale.ROOT, ", velocity %.2f %.2f %.2f", e.getVelocity().getX(), e.getVelocity().getY(), e.getVelocity().getZ()));
                break;
            case "kill": {
                // kill N: the first world's entity N (from 0, in the order `entities` lists them) dies: EntityDeathEvent (an armor
                // stand drops its helmet), then it is removed; prints what it drops.
                org.bukkit.entity.LivingEntity e = (org.bukkit.entity.LivingEntity) server.getWorlds().get(0).getEntities().get(Integer.parseInt(a[1]));
                List<org.bukkit.inventory.ItemStack> drops = new java.util.ArrayList<>();
                if (e instanceof org.bukkit.entity.ArmorStand && ((org.bukkit.entity.ArmorStand) e).getHelmet() != null) drops.add(((org.bukkit.entity.ArmorStand) e).getHelmet());
                org.bukkit.event.entity.EntityDeathEvent event = new org.bukkit.event.entity.EntityDeathEvent(e, drops);
                server.getPluginManager().callEvent(event);
                e.remove();
                System.out.println("[server] " + e.getType() + " died; drops " + event.getDrops().size() + " items, " + event.getDroppedExp() + " exp");
                break;
            }
            case "particles":
                // particles: how many particle spawns each online player has been sent so far (they are not drawn).
                for (Player p : server.getOnlinePlayers()) System.out.println("[" + p.getName() + " particles] " + p.getParticleCount());
                break;
            case "inv": {
                // inv NAME: the player's open inventory: title, then slot: item for each filled slot, and the cursor.
                Player p = s.player(a[1]);
                org.bukkit.inventory.InventoryView view = p.getOpenInventory();
                System.out.println("[" + p.getName() + " inv] " + org.bukkit.ChatColor.stripColor(view.getTitle()) + " (" + view.getTopInventory().getSize() + " slots)");
                for (int i = 0; i < view.getTopInventory().getSize(); i++)
                    if (view.getTopInventory().getItem(i) != null) System.out.println("  " + i + ": " + Clicks.describe(view.getTopInventory().getItem(i)));
                // inv NAME own: also the player's own slots, each with the raw slot a click takes (9-35, then the hotbar).
                for (int i = 0; a.length > 2 && a[2].equals("own") && i < 36; i++)
                    if (p.getInventory().getItem(i) != null) System.out.println("  own " + i + " (click " + (view.getTopInventory().getSize() + (i < 9 ? 27 + i : i - 9)) + "): " + Clicks.describe(p.getInventory().getItem(i)));
                System.out.println("  cursor: " + Clicks.describe(p.getItemOnCursor()));
                break;
            }
            default:
                System.out.println("[server] Unknown line: " + line);
        }
    }

    /** A position as the console prints it: "X Y Z" to two decimals. */
    private static String at(org.bukkit.Location l) {
        return String.format(java.util.Locale.ROOT, "%.2f %.2f %.2f", l.getX(), l.getY(), l.getZ());
    }

    /** A player's line: a command, or one of the actions a player takes. */
    private static void player(StandIn s, Player p, String rest) {
        if (rest.startsWith("/")) {
            p.performCommand(rest.substring(1).trim());
            return;
        }
        String[] a = rest.trim().split("\\s+");
        switch (a[0]) {
            case "tab": {
                String commandLine = rest.stripLeading().substring(3).stripLeading();
                if (commandLine.startsWith("/")) commandLine = commandLine.substring(1);
                List<String> completions = s.server().tabComplete(p, commandLine);
                System.out.println("[" + p.getName() + " tab] " + String.join(", ", completions));
                break;
            }
            case "quit":
                s.server().quit(p);
                break;
            // player actions of the plug-ins' jobs: one case each
            case "interact": {
                // interact left|right [X Y Z]: a block click fires for the main hand, then (right) for the off hand.
                boolean right = a.length > 1 && a[1].equalsIgnoreCase("right");
                org.bukkit.block.Block block = a.length > 4 ? p.getWorld().getBlockAt(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4])) : null;
                org.bukkit.event.block.Action action = block == null
                        ? (right ? org.bukkit.event.block.Action.RIGHT_CLICK_AIR : org.bukkit.event.block.Action.LEFT_CLICK_AIR)
                        : (right ? org.bukkit.event.block.Action.RIGHT_CLICK_BLOCK : org.bukkit.event.block.Action.LEFT_CLICK_BLOCK);
                s.server().getPluginManager().callEvent(new org.bukkit.event.player.PlayerInteractEvent(p, action,
                        p.getInventory().getItemInMainHand(), block, org.bukkit.block.BlockFace.UP, org.bukkit.inventory.EquipmentSlot.HAND));
                if (right)
                    s.server().getPluginManager().callEvent(new org.bukkit.event.player.PlayerInteractEvent(p, action,
                            p.getInventory().getItemInOffHand(), block, org.bukkit.block.BlockFace.UP, org.bukkit.inventory.EquipmentSlot.OFF_HAND));
                break;
            }
            case "move":
            case "jump": {
                // move X Y Z: the player walks there; jump: the player leaves the ground (0.42 up) and falls back.
                // As on a server, the player is already at to while the event runs; a handler's setTo decides where the
                // player goes, a cancel puts them back, a handler's teleport stands.
                org.bukkit.Location from = p.getLocation();
                org.bukkit.Location to = a[0].equals("jump") ? from.clone().add(0, 0.42, 0)
                        : new org.bukkit.Location(p.getWorld(), Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]), from.getYaw(), from.getPitch());
                p.setLocationDirect(to);
                org.bukkit.event.player.PlayerMoveEvent event = new org.bukkit.event.player.PlayerMoveEvent(p, from, to.clone());
                s.server().getPluginManager().callEvent(event);
                if (p.getLocation().equals(to)) p.setLocationDirect(event.isCancelled() ? from : event.getTo());
                if (!event.isCancelled() && p.getLocation().equals(event.getTo())) {
                    if (a[0].equals("jump")) p.setVelocity(new org.bukkit.util.Vector(0, -0.08, 0));
                    // stepping onto a pressure plate presses it: PlayerInteractEvent PHYSICAL on the plate, as on a server
                    org.bukkit.block.Block plate = p.getLocation().getBlock();
                    if (plate != from.getBlock() && plate.getType().name().endsWith("_PLATE"))
                        s.server().getPluginManager().callEvent(new org.bukkit.event.player.PlayerInteractEvent(p, org.bukkit.event.block.Action.PHYSICAL,
                                null, plate, org.bukkit.block.BlockFace.SELF, org.bukkit.inventory.EquipmentSlot.HAND));
                }
                System.out.println("[" + p.getName() + "] at " + at(p.getLocation()));
                break;
            }
            case "sneak": {
                // sneak [on|off]: the player presses, then releases, the sneak key (on: only presses, off: only releases).
                for (boolean sneaking : a.length > 1 ? new boolean[]{a[1].equals("on")} : new boolean[]{true, false}) {
                    org.bukkit.event.player.PlayerToggleSneakEvent event = new org.bukkit.event.player.PlayerToggleSneakEvent(p, sneaking);
                    s.server().getPluginManager().callEvent(event);
                    if (!event.isCancelled()) p.setSneaking(sneaking);
                }
                System.out.println("[" + p.getName() + "] at " + at(p.getLocation()));
                break;
            }
            case "click": {
                // click SLOT [right|shift]: a click on raw slot SLOT of the open view (the top inventory's slots first, then
                // the player's: 9-35 main, then the hotbar) with the cursor; unless cancelled, it does what the game does.
                org.bukkit.inventory.InventoryView view = p.getOpenInventory();
                int raw = Integer.parseInt(a[1]);
                String how = a.length > 2 ? a[2] : "left";
                org.bukkit.event.inventory.ClickType click = how.equals("right") ? org.bukkit.event.inventory.ClickType.RIGHT
                        : how.equals("shift") ? org.bukkit.event.inventory.ClickType.SHIFT_LEFT : org.bukkit.event.inventory.ClickType.LEFT;
                org.bukkit.event.inventory.InventoryClickEvent event = new org.bukkit.event.inventory.InventoryClickEvent(view,
                        view.getInventory(raw) == null ? org.bukkit.event.inventory.InventoryType.SlotType.OUTSIDE
                                : org.bukkit.event.inventory.InventoryType.SlotType.CONTAINER, raw, click);
                s.server().getPluginManager().callEvent(event);
                if (!event.isCancelled()) Clicks.click(p, view, raw, click);
                System.out.println("[" + p.getName() + "] click " + raw + (event.isCancelled() ? " cancelled" : "") + "; cursor: " + Clicks.describe(p.getItemOnCursor()));
                break;
            }
            case "drag": {
                // drag SLOT... [right]: the cursor spread over raw slots, evenly (left) or one each (right).
                boolean right = a[a.length - 1].equals("right");
                java.util.List<Integer> slots = new java.util.ArrayList<>();
                for (int i = 1; i < a.length - (right ? 1 : 0); i++) slots.add(Integer.parseInt(a[i]));
                boolean cancelled = Clicks.drag(p, slots, right);
                System.out.println("[" + p.getName() + "] drag" + (cancelled ? " cancelled" : "") + "; cursor: " + Clicks.describe(p.getItemOnCursor()));
                break;
            }
            case "close":
                p.closeInventory();
                break;
            case "look": {
                // look X Y Z: the player turns to the centre of block X Y Z (a PlayerMoveEvent, as head turns are).
                org.bukkit.Location from = p.getLocation();
                org.bukkit.Location to = from.clone().setDirection(new org.bukkit.util.Vector(Integer.parseInt(a[1]) + 0.5,
                        Integer.parseInt(a[2]) + 0.5, Integer.parseInt(a[3]) + 0.5).subtract(p.getEyeLocation().toVector()));
                p.setLocationDirect(to);
                org.bukkit.event.player.PlayerMoveEvent event = new org.bukkit.event.player.PlayerMoveEvent(p, from, to.clone());
                s.server().getPluginManager().callEvent(event);
                if (event.isCancelled() && p.getLocation().equals(to)) p.setLocationDirect(from);
                System.out.println("[" + p.getName() + "] looks at " + p.getTargetBlock(null, 100).getType());
                break;
            }
            case "break": {
                // break X Y Z: the player breaks the block (BlockBreakEvent); unless cancelled it turns to air.
                org.bukkit.block.Block block = p.getWorld().getBlockAt(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                org.bukkit.event.block.BlockBreakEvent event = new org.bukkit.event.block.BlockBreakEvent(block, p);
                s.server().getPluginManager().callEvent(event);
                if (!event.isCancelled()) block.setType(org.bukkit.Material.AIR);
                System.out.println("[" + p.getName() + "] break " + (event.isCancelled() ? "cancelled" : "done") + "; block: " + block.getType());
                break;
            }
            case "fly": {
                // fly: a player who may fly starts or stops flying (PlayerToggleFlightEvent), as a double jump does.
                org.bukkit.event.player.PlayerToggleFlightEvent event = new org.bukkit.event.player.PlayerToggleFlightEvent(p, !p.isFlying());
                if (p.getAllowFlight()) s.server().getPluginManager().callEvent(event);
                if (p.getAllowFlight() && !event.isCancelled()) p.setFlying(event.isFlying());
                System.out.println("[" + p.getName() + "] " + (p.isFlying() ? "flying" : "not flying"));
                break;
            }
            case "teleport": {
                // teleport X Y Z [WORLD [CAUSE]]: PlayerTeleportEvent (cause COMMAND, or e.g. ENDER_PEARL); WORLD is made when new.
                org.bukkit.World world = a.length > 4 ? s.server().createWorld(a[4]) : p.getWorld();
                boolean done = p.teleport(new org.bukkit.Location(world, Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3])),
                        a.length > 5 ? org.bukkit.event.player.PlayerTeleportEvent.TeleportCause.valueOf(a[5].toUpperCase()) : org.bukkit.event.player.PlayerTeleportEvent.TeleportCause.COMMAND);
                System.out.println("[" + p.getName() + "] teleport " + (done ? "done" : "cancelled") + "; at " + p.getWorld().getName() + " " + at(p.getLocation()));
                break;
            }
            case "die": {
                // die: the player dies where they stand (PlayerDeathEvent); respawn brings them back.
                org.bukkit.event.entity.PlayerDeathEvent event = new org.bukkit.event.entity.PlayerDeathEvent(p, new java.util.ArrayList<>(), 0, p.getName() + " died");
                s.server().getPluginManager().callEvent(event);
                System.out.println("[server] " + event.getDeathMessage());
                break;
            }
            case "respawn": {
                // respawn: PlayerRespawnEvent at the first world's spawn; the player is put at the respawn location.
                org.bukkit.World from = p.getWorld();
                org.bukkit.event.player.PlayerRespawnEvent event = new org.bukkit.event.player.PlayerRespawnEvent(p, s.server().getWorlds().get(0).getSpawnLocation(), false);
                s.server().getPluginManager().callEvent(event);
                p.setLocationDirect(event.getRespawnLocation());
                if (from != p.getWorld()) s.server().getPluginManager().callEvent(new org.bukkit.event.player.PlayerChangedWorldEvent(p, from));
                System.out.println("[" + p.getName() + "] respawned in " + p.getWorld().getName());
                break;
            }
            case "shoot": {
                // shoot N: the player's projectile reaches the first world's entity N (as `kill` counts): ProjectileHitEvent.
                org.bukkit.entity.Entity target = s.server().getWorlds().get(0).getEntities().get(Integer.parseInt(a[1]));
                org.bukkit.entity.Projectile projectile = new org.bukkit.entity.Projectile(p.getEyeLocation(), java.util.UUID.randomUUID()) {};
                org.bukkit.event.entity.ProjectileHitEvent event = new org.bukkit.event.entity.ProjectileHitEvent(projectile, target, null);
                s.server().getPluginManager().callEvent(event);
                projectile.remove();
                System.out.println("[" + p.getName() + "] projectile " + (event.isCancelled() ? "passed through " : "hit ") + target.getType());
                break;
            }
            case "food": {
                // food N: the player's food level is to become N (FoodLevelChangeEvent).
                org.bukkit.event.entity.FoodLevelChangeEvent event = new org.bukkit.event.entity.FoodLevelChangeEvent(p, Integer.parseInt(a[1]));
                s.server().getPluginManager().callEvent(event);
                if (!event.isCancelled()) p.setFoodLevel(event.getFoodLevel());
                System.out.println("[" + p.getName() + "] food " + (event.isCancelled() ? "cancelled" : "changed") + "; level " + p.getFoodLevel());
                break;
            }
            case "slot": {
                // slot N: the player scrolls to hot bar slot N (PlayerItemHeldEvent).
                org.bukkit.event.player.PlayerItemHeldEvent event = new org.bukkit.event.player.PlayerItemHeldEvent(p, p.getInventory().getHeldItemSlot(), Integer.parseInt(a[1]));
                s.server().getPluginManager().callEvent(event);
                if (!event.isCancelled()) p.getInventory().setHeldItemSlot(event.getNewSlot());
                System.out.println("[" + p.getName() + "] slot " + (event.isCancelled() ? "cancelled" : "changed") + "; holding slot " + p.getInventory().getHeldItemSlot());
                break;
            }
            case "hold": {
                // hold MATERIAL [N]: N (1) of MATERIAL on the cursor while an inventory is open, else in the main hand.
                org.bukkit.inventory.ItemStack item = new org.bukkit.inventory.ItemStack(org.bukkit.Material.matchMaterial(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1);
                if (p.getOpenInventory().getType() != org.bukkit.event.inventory.InventoryType.CRAFTING) p.setItemOnCursor(item);
                else p.getInventory().setItemInMainHand(item);
                break;
            }
            case "pickup": {
                // pickup MATERIAL [N]: N (1) of MATERIAL dropped at the player, who picks them up unless a listener cancels.
                org.bukkit.entity.Item item = p.getWorld().dropItem(p.getLocation(),
                        new org.bukkit.inventory.ItemStack(org.bukkit.Material.matchMaterial(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1));
                org.bukkit.event.player.PlayerPickupItemEvent event = new org.bukkit.event.player.PlayerPickupItemEvent(p, item, 0);
                s.server().getPluginManager().callEvent(event);
                if (!event.isCancelled() && !item.isDead()) {
                    p.getInventory().addItem(item.getItemStack());
                    item.remove();
                }
                System.out.println("[" + p.getName() + "] pickup " + (event.isCancelled() ? "cancelled" : "done") + (item.isDead() ? "" : "; the item still lies there"));
                break;
            }
            case "place": {
                // place X Y Z MATERIAL: places a block of MATERIAL, taking one from the hand when it holds MATERIAL.
                org.bukkit.block.Block block = p.getWorld().getBlockAt(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                org.bukkit.Material material = org.bukkit.Material.matchMaterial(a[4]);
                org.bukkit.inventory.ItemStack hand = p.getInventory().getItemInMainHand();
                org.bukkit.inventory.ItemStack used = hand.getType() == material ? hand : new org.bukkit.inventory.ItemStack(material);
                org.bukkit.event.block.BlockPlaceEvent event = new org.bukkit.event.block.BlockPlaceEvent(block,
                        p.getWorld().getBlockAt(block.getX(), block.getY() - 1, block.getZ()), used, p, true);
                s.server().getPluginManager().callEvent(event);
                if (!event.isCancelled() && event.canBuild()) {
                    block.setType(material);
                    if (used == hand) p.getInventory().setItemInMainHand(hand.getAmount() > 1 ? Clicks.amount(hand, hand.getAmount() - 1) : null);
                }
                System.out.println("[" + p.getName() + "] place " + (event.isCancelled() ? "cancelled" : "done") + "; block: " + block.getType());
                break;
            }
            case "craft": {
                // craft M1 ... M9: the crafting grid row by row (AIR for an empty cell); the matching recipe's result goes to the inventory.
                org.bukkit.inventory.ItemStack result = Clicks.craft(java.util.Arrays.copyOfRange(a, 1, a.length));
                if (result != null) p.getInventory().addItem(result);
                System.out.println("[" + p.getName() + "] craft: " + (result == null ? "no recipe matches" : Clicks.describe(result)));
                break;
            }
            default:
                System.out.println("[server] Unknown action: " + rest);
        }
    }
}
