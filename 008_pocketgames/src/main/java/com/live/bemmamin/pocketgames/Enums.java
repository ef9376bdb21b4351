package com.live.bemmamin.pocketgames;

import org.bukkit.entity.Player;

public class Enums {

    // A click in a game: an arrow control, or NONE for a game click that is not a direction.
    public enum Direction {
        UP, DOWN, LEFT, RIGHT, NONE
    }

    public enum MenuType {
        MAIN_MENU, SPECTATOR_MENU, MULTIPLAYER_MENU, MULTIPLAYER_PLAYER_SELECTOR, MULTIPLAYER_GAME, SINGLE_PLAYER_GAME
    }

    // The page buttons are only shown where there is a page to go to, so no bounds are checked here.
    public enum Page {
        NEXT(1), PREV(-1);

        private final int step;

        Page(int step) {
            this.step = step;
        }

        public void changePage(Player player) {
            PlayerData playerData = PlayerData.getPlayerData(player);
            playerData.setPage(playerData.getPage() + step);
        }
    }
}
