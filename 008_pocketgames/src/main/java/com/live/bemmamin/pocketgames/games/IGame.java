/*
 * A game that can be started through its single play method.
 */
package com.live.bemmamin.pocketgames.games;

public interface IGame {

	public void play();
	
}
