package com.live.bemmamin.gps;

public final class Enums {

    /**
     * The part of the arrow a component belongs to, which decides how its stand is posed.
     */
    public enum ComponentType {
        SHAFT_PART,
        HEAD_PART_RIGHT,
        HEAD_PART_LEFT
    }
}
