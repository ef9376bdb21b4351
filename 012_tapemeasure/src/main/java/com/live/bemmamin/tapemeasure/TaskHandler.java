/*
 * A Runnable that the command handler schedules repeatedly per player; each run redraws its shape
 * between the two positions it was given, reading the particle from ConfigData on every run.
 */
package com.live.bemmamin.tapemeasure;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class TaskHandler implements Runnable{
    private final Location pos1;
    private final Location pos2;
    private final Player player;
    private final String type;

    @Override
    public void run() {
        // A type other than the three handled strings draws nothing.
        switch (type) {
            case "line":
                DrawLine.drawline(pos1, pos2, player, ConfigData.getParticle());
                break;
            case "cuboid":
                DrawCuboid.drawCuboid(pos1, pos2, player, ConfigData.getParticle());
                break;
            case "sphere":
                DrawSphere.drawSphere(pos1, pos2, player, ConfigData.getParticle(), ConfigData.getSphereMaxRadius());
                break;
        }
    }

    public TaskHandler(Location pos1, Location pos2, Player player, String type){
        this.pos1 = pos1;
        this.pos2 = pos2;
        this.player = player;
        this.type = type;
    }
}
