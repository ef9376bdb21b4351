package com.live.bemmamin.tapemeasure;

import java.util.UUID;

import org.bukkit.Location;

/**
 * Measuring state of one player: whether measuring is on, the two positions, which position the
 * next block click sets, and the id of the running draw task.
 */
public class PlayerData
{
    private final UUID uuid;
    // -1 is no task; cancelling it does nothing.
    private int id = -1;
    private boolean active;
    private Location pos1;
    private Location pos2;
    private boolean pos1Defined;

    public PlayerData(UUID uuid)
    {
        this.uuid = uuid;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public boolean isActive()
    {
        return active;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public Location getPos1()
    {
        return pos1;
    }

    public void setPos1(Location pos1)
    {
        this.pos1 = pos1;
    }

    public Location getPos2()
    {
        return pos2;
    }

    public void setPos2(Location pos2)
    {
        this.pos2 = pos2;
    }

    public boolean isPos1Defined()
    {
        return pos1Defined;
    }

    public void setPos1Defined(boolean pos1Defined)
    {
        this.pos1Defined = pos1Defined;
    }
}
