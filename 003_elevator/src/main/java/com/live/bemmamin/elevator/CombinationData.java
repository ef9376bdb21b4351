package com.live.bemmamin.elevator;

import org.bukkit.block.Block;

/**
 * The two blocks of an elevator found in the world, and whether their data values were ignored
 * ("*" in the config). The bottom is null when the config accepts any bottom block.
 */
class CombinationData {
    private final Block top;
    private final boolean ignoreDataTop;
    private final Block bot;
    private final boolean ignoreDataBot;

    CombinationData(Block top, boolean ignoreDataTop, Block bot, boolean ignoreDataBot) {
        this.top = top;
        this.ignoreDataTop = ignoreDataTop;
        this.bot = bot;
        this.ignoreDataBot = ignoreDataBot;
    }

    Block getTop() {
        return top;
    }

    boolean isIgnoreDataTop() {
        return ignoreDataTop;
    }

    Block getBot() {
        return bot;
    }

    boolean isIgnoreDataBot() {
        return ignoreDataBot;
    }
}
