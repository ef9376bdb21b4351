package com.live.bemmamin.pocketgamesdemo.games;

/**
 * Game.startGame looks up play() by name and calls it reflectively.
 */
public interface GameInterface {

	public void play();
	
}
