/*
 * Starts a multiplayer game by name through reflection. It loads multiplayer.<lowercased
 * name>.<name>, calls the first public constructor with main and the players array, and then
 * invokes play.
 */
package com.live.bemmamin.pocketgames.multiplayer;

import com.live.bemmamin.pocketgames.Main;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.bukkit.entity.Player;

public class MultiplayerReflectionStart {
    public void startGame(Main main, String game, Player... players) {
        try {
            Class<?> clazz = Class.forName("com.live.bemmamin.pocketgames.multiplayer." + game.toLowerCase() + "." + game);

            // getConstructors returns constructors in no particular order; the one chosen must
            // accept (Main, Player[]).
            Constructor<?> constructor = clazz.getConstructors()[0];

            // The players array is passed as a single argument, matching a varargs parameter.
            Object object = constructor.newInstance(main, players);
            object.getClass().getMethod("play").invoke(object);

        } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | InstantiationException | NoSuchMethodException e) {
            // Failures are only printed; the caller is not told that the game did not start.
            e.printStackTrace();
        }
    }
}
