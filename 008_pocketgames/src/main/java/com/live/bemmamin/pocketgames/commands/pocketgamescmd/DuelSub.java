/*
 * Player sub-command "duel" that sends, accepts, declines and toggles two-player game invites. An
 * invite is stored on the target's PlayerData as the inviter plus the game name. The sender's
 * PlayerData keeps the send time for a rate limit, and the id of a scheduled task that clears the
 * invite when it expires. Accepting through duelInviteAnswered starts the game with
 * MultiplayerReflectionStart and cancels that task, while declining only notifies the inviter. Tab
 * completion suggests online players and keywords, then the multiplayer games the sender may play.
 */
package com.live.bemmamin.pocketgames.commands.pocketgamescmd;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.PlayerData;
import com.live.bemmamin.pocketgames.Variables;
import com.live.bemmamin.pocketgames.commands.AbstractSubCommand;
import com.live.bemmamin.pocketgames.files.FileHandler;
import com.live.bemmamin.pocketgames.files.MessagesFile;
import com.live.bemmamin.pocketgames.multiplayer.MultiplayerReflectionStart;
import com.live.bemmamin.pocketgames.utils.StringUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class DuelSub extends AbstractSubCommand {
    private final Main main;

    DuelSub(Main main) {
        super("duel", "pocketgames.commands.duel", true);
        this.main = main;
        super.addAliases("d", "challenge", "c");
    }

    @Override
    public void onCommand(Player p, String[] args) {
        // Exactly two words whose second is accept, a, deny or d answer the pending invite; every
        // other form of two or more words is treated as a toggle or a challenge.
        if (args.length == 2 && Arrays.asList("accept", "a", "deny", "d").contains(args[1].toLowerCase())) {
            duelInviteAnswered(p, args);
            return;
        } else if (args.length == 2 && args[1].equalsIgnoreCase("toggle")) {
            // toggleChallengeable returns the new state, which is inserted as text into the
            // confirmation.
            final String enabled = String.valueOf(main.getUf().toggleChallengeable(p));

            MessagesFile.getInstance().getChallengeableToggled().replaceAll("%challengeable%", enabled).send(p);
            return;
        } else if (args.length < 3) {
            MessagesFile.getInstance().getInvalidArgs().send(p);
            return;
        }

        final Player target = Bukkit.getPlayer(args[1]);

        if (target == null) {
            MessagesFile.getInstance().getPlayerNotOnline().send(p);
            return;
        } else if (p.equals(target)) {
            MessagesFile.getInstance().getInvalidArgs().send(p);
            return;
        }

        StringBuilder prevArg = new StringBuilder();

        // Game-name words are joined with no spaces, e.g. "Foo Bar" typed as two words becomes
        // "FooBar", to match headers whose spaces are removed below.
        for (int i = 2; i < args.length; i++) {
            prevArg.append(args[i]);
        }

        boolean broke = false;
        String gameHeader = "";

        // Each multiplayer game's GameHeader has its spaces removed and passes through
        // StringUtil.transStrip before a case-insensitive compare. The loop stops at the first
        // header match. broke is set, and prevArg is replaced by the internal game name, only if
        // the game is enabled or the sender has the enabled bypass, so a disabled match is
        // reported as an unknown game.
        for (String game : Variables.MULTIPLAYER_GAMES) {
            FileHandler gc = new FileHandler(game, File.separator + "GameConfigurations" + File.separator + "Multiplayer");
            gameHeader = StringUtil.transStrip(gc.getConfig().getString("GameHeader").replaceAll(" ", ""));

            if (prevArg.toString().equalsIgnoreCase(gameHeader)) {
                if (p.hasPermission("pocketgames.bypass.enabled") || gc.getConfig().getBoolean("Enabled")) {
                    broke = true;
                    prevArg = new StringBuilder(game);
                }

                break;
            }
        }

        if (!broke) {
            MessagesFile.getInstance().getUnknownGame().send(p);
            return;
        } else if (!p.hasPermission("pocketgames.multiplayergame." + prevArg.toString().toLowerCase()) && !p.hasPermission("pocketgames.multiplayergame")) {
            MessagesFile.getInstance().getNoPerm().send(p);
            return;
        }

        // The target needs the same permission unless Multiplayer.duelPlayersWithoutGamePermission
        // is true in the settings file.
        if (!target.hasPermission("pocketgames.multiplayergame." + prevArg.toString().toLowerCase()) && !target.hasPermission("pocketgames.multiplayergame") &&
                !main.getSf().getConfig().getBoolean("Multiplayer.duelPlayersWithoutGamePermission")) {
            MessagesFile.getInstance().getTargetPlayerNoPerm().send(p);
            return;
        }

        final PlayerData data = PlayerData.getPlayerData(p);

        // Rate limit: the delay setting is in seconds with a default of 2. An invite sent at time
        // t therefore blocks new ones until t + 2000 ms.
        if (data.getLastDuelInviteSent() + main.getSf().getConfig().getDouble("Multiplayer.duelInviteDelay", 2) * 1000 > System.currentTimeMillis()) {
            MessagesFile.getInstance().getDuelInviteDelay().send(p);
            return;
        }

        // An effectively final alias, so the lambda below can read the game name.
        final StringBuilder builder = prevArg;

        // Check if game is disabled
        if (Variables.getInstance().getDisabledPost1_13MultiplayerGames().stream().anyMatch(s -> s.equalsIgnoreCase(builder.toString()))) {
            // A game on the post-1.13 disabled list is refused unless the server is pre-1.14 and
            // neither player is in the post-1.13 client set.
            if (!Variables.PRE_1_14 || main.getPost1_13Client().contains(p.getUniqueId()) || main.getPost1_13Client().contains(target.getUniqueId())) {
                MessagesFile.getInstance().getDisabledGame().send(p);
                return;
            }
        }
        // Check if target is challengeable
        if (!main.getUf().isChallengeable(target)) {
            MessagesFile.getInstance().getCantChallengePlayer().send(p);
            return;
        }

        // Send a duel invite

        data.setLastDuelInviteSent(System.currentTimeMillis());

        // The target holds one pending invite, so a new invite from anyone replaces the previous
        // inviter and game.
        PlayerData.getPlayerData(target).setDuelInviteBy(p);
        PlayerData.getPlayerData(target).setDuelInviteGame(prevArg.toString());

        // The sender tracks one expiry task id, so the earlier task is cancelled and only the
        // newest invite's timer runs.
        Bukkit.getScheduler().cancelTask(data.getDuelExpireTaskId());
        // Expiry is configured in seconds with a default of 300, times 20 ticks per second, giving
        // 6000 ticks. When the task fires it clears the target's inviter and tells the sender.
        data.setDuelExpireTaskId(Bukkit.getScheduler().scheduleSyncDelayedTask(main, () -> {
            PlayerData.getPlayerData(target).setDuelInviteBy(null);
            MessagesFile.getInstance().getDuelInviteExpired().send(p);
        }, main.getSf().getConfig().getLong("Multiplayer.duelInviteExpiry", 300) * 20));

        MessagesFile.getInstance().getDuelInviteSent().send(p);
        // gameHeader still holds the matched header, spaceless and stripped as compared above,
        // because the search loop broke on it.
        MessagesFile.getInstance().getDuelInviteReceived()
                .replaceAll("%player%", p.getName())
                .replaceAll("%game%", gameHeader)
                .send(target);
    }

    /**
     * Handles accept or deny from the invited player p. The inviter comes from p's PlayerData and
     * must be online, not in a game and allowed the game before the answer is applied.
     */
    private void duelInviteAnswered(Player p, String[] args) {
        final PlayerData data = PlayerData.getPlayerData(p);

        // The player is not invited to duel
        if (data.getDuelInviteBy() == null) {
            MessagesFile.getInstance().getNoInvite().send(p);
            return;
        } else if (!data.getDuelInviteBy().isOnline()) {
            // The player inviting the player is offline
            MessagesFile.getInstance().getPlayerNotOnline().send(p);
            return;
        } else if (PlayerData.getPlayerData(data.getDuelInviteBy()).isPlaying()) {
            // The player inviting the player is already in a game
            MessagesFile.getInstance().getIsPlaying().send(p);
            return;
        } else if (Variables.getInstance().getDisabledPost1_13MultiplayerGames().stream().anyMatch(s -> s.equalsIgnoreCase(data.getDuelInviteGame()))) {
            // The invited game is disabled for someone
            if (!Variables.PRE_1_14 || main.getPost1_13Client().contains(p.getUniqueId()) || main.getPost1_13Client().contains(data.getDuelInviteBy().getUniqueId())) {
                MessagesFile.getInstance().getDisabledGame().send(p);
                return;
            }
        }

        // Accept
        if (Arrays.asList("accept", "a").contains(args[1].toLowerCase())) {
            // A blocked world refuses play here, as in the menu commands; bypass permission or op
            // lifts it per player.
            if ((Variables.getInstance().isWorldBlocked(p.getLocation().getWorld()) && !p.hasPermission("pocketgames.bypass.world") && !p.isOp()) ||
                    (Variables.getInstance().isWorldBlocked(data.getDuelInviteBy().getLocation().getWorld()) && !data.getDuelInviteBy().hasPermission("pocketgames.bypass.world") && !data.getDuelInviteBy().isOp())) {
                MessagesFile.getInstance().getDisabledWorld().send(p);
                return;
            } else if (p.isSleeping() || data.getDuelInviteBy().isSleeping())
                return;

            // Sleeping players get no message and keep the invite. The accepting player is passed
            // first and the inviter second.
            new MultiplayerReflectionStart().startGame(main, data.getDuelInviteGame(), p, data.getDuelInviteBy());

            MessagesFile.getInstance().getDuelInviteAccepted().replaceAll("%player%", p.getName()).send(data.getDuelInviteBy());

            // Cancels the inviter's expiry task, so no expired message follows an accepted duel.
            Bukkit.getScheduler().cancelTask(PlayerData.getPlayerData(data.getDuelInviteBy()).getDuelExpireTaskId());
        } else {
            // Deny
            MessagesFile.getInstance().getDuelInviteDeclined()
                    .replaceAll("%player%", p.getName())
                    .send(data.getDuelInviteBy());
        }

        // Reached after accept or deny only; the early returns above leave the invite stored, so
        // the player can answer again.
        data.setDuelInviteBy(null);
    }

    @Override
    public List<String> onTabComplete(Player p, String[] args) {
        // A null sender gets no completions.
        if (p == null) {
            return Collections.emptyList();
        }
        // Here args starts after the sub-command word, so args[0] is the target or keyword and
        // args[1] is the game.
        if (args.length == 1) {
            return Stream.concat(
                            Bukkit.getOnlinePlayers().stream().map(OfflinePlayer::getName),
                            Stream.of("accept", "deny", "toggle")
                    )
                    .filter(s -> s.toLowerCase().startsWith(args[0].toLowerCase()))
                    .collect(Collectors.toList());
        } else if (args.length == 2 && !Arrays.asList("accept", "a", "deny", "d", "toggle").contains(args[0].toLowerCase())) {
            // Games on the post-1.13 disabled list are hidden unless the server is pre-1.14. The
            // rest are limited to the typed prefix and to the games the sender has permission for.
            return Variables.MULTIPLAYER_GAMES.stream()
                    .filter(s -> Variables.PRE_1_14 || !Variables.getInstance().getDisabledPost1_13MultiplayerGames().contains(s))
                    .filter(s -> s.toLowerCase().startsWith(args[1].toLowerCase())
                            && (getPermissionChecker().apply(p, "pocketgames.multiplayergame." + s.toLowerCase())
                            || getPermissionChecker().apply(p, "pocketgames.multiplayergame")))
                    .collect(Collectors.toList());
        }

        return Collections.emptyList();
    }
}
