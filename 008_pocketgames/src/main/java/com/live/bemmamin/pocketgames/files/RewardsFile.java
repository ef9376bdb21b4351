/*
 * Builds default reward entries in rewards.yml for a shared GlobalRewards section and for each
 * single-player game, then writes the file. The constructor passes the file name to the base
 * handler, fills in defaults and saves, so keys added on this pass reach disk at once. Every
 * section gets five position entries and a default entry, each an empty command list. Game
 * sections also get an exclusion flag and, only when none exists yet, a score-reward template.
 */
package com.live.bemmamin.pocketgames.files;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.Variables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RewardsFile extends FileHandler {

    public RewardsFile(Main main) {
        super(main, "rewards.yml");

        // Defaults are applied before save, so any keys the loaded file lacked are written back in
        // the same pass.
        setDefaults();

        save();
    }

    private void setDefaults() {

        getConfig().options().header(
                """
                        This is a rewards file for all Pocket Games.
                        
                        Commands are executed as Console and corresponds to the highscore position a player reaches.
                        Default is executed if a player did not make the highscore, but cleared 'minimum_points'/'maximum_time'.
                        It is also possible to have rewards based on score. Refer to the example below.
                        Valid placeholders: %player%, %score%, %time%, %game% & %game_noColor%
                        Example reward: (Do not use '/')
                        
                        DiamondCollect:
                          '1':
                            rewards:
                            - false, broadcast &d&l%player% &ereached first position in &b&lDiamondCollect &ewith a score of %score% points!
                            - true, give %player% diamond 1
                            - false, msg %player% &aYou just won 100$!
                            - false, eco give %player% 100
                          '2':
                            rewards: []
                          '3':
                            rewards: []
                          '4':
                            rewards: []
                          '5':
                            rewards: []
                          default:
                            rewards: []
                          scoreRewards:
                            '5':         #<- Score is 5 to 9.
                              rewards:
                              - false, broadcast &a%player% scored between 5 and 9!
                            '10':        #<- Score is 10 to 14.
                              rewards:
                              - false, broadcast &a%player% scored between 10 and 14!
                            '15':        #<- Score is 15 or higher.
                              rewards:
                              - false, broadcast &a%player% scored more than 15!
                        
                        GlobalRewards are executed for all games. If '1' in GlobalRewards is set it would be executed as well as the above.
                        
                        The boolean (true/false) value is used to queue commands until the game inventory is closed again.
                        This is used to avoid giving a player items in the Pocket Games inventory and effectively deleting them again on close.
                        true = queue, false = execute instantly. Queue ALL commands that reward items. Messages and eco are ok to execute instantly.
                        Use this link to watch an in-depth guide on how to configure the rewards correctly: https://www.youtube.com/watch?v=YbxBuPPvffA&t=406s
                        
                        """);

        // GlobalRewards is placed ahead of the game names from Variables.SINGLE_PLAYER_GAMES. The
        // same loop handles it, but it branches off at the name checks below.
        List<String> sections = new ArrayList<>(Collections.singletonList("GlobalRewards"));
        sections.addAll(Variables.SINGLE_PLAYER_GAMES);

        for (String g : sections) {

            // Only game sections get excludeFromGlobal. It defaults to true for CookieClicker and
            // DontTap, compared ignoring case, and to false for every other game.
            if (!g.equalsIgnoreCase("GlobalRewards")) {
                add(g + ".excludeFromGlobal", g.equalsIgnoreCase("CookieClicker") || g.equalsIgnoreCase("DontTap"));
            }

            // With the default entry this gives six empty lists per section, e.g.
            // DontTap.1.rewards through DontTap.5.rewards plus DontTap.default.rewards.
            for (int i = 1; i <= 5; i++) {
                add(g + "." + i + ".rewards", new ArrayList<>());
            }
            add(g + ".default.rewards", new ArrayList<>());

            // GlobalRewards stops here, so it never receives a scoreRewards entry.
            if (g.equalsIgnoreCase("GlobalRewards")) continue;
            // The contains check keeps user-defined thresholds intact. If a game already has a
            // scoreRewards section, such as one with keys 5, 10 and 15, no extra 0 entry is added
            // beside them.
            if (getConfig().contains(g + ".scoreRewards") || g.equalsIgnoreCase("GlobalRewards")){
                continue;
            }
            // A game without scoreRewards gets a single threshold of 0 with an empty list, so the
            // block shows up in the file as a template.
            add(g + ".scoreRewards.0.rewards", new ArrayList<>());
        }
    }
}
