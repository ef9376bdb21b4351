/*
 * Binds each given command to the plugin command of the same name, so it handles both execution
 * and tab completion.
 */
package com.live.bemmamin.gps.commands;

import com.live.bemmamin.gps.Main;

public final class CommandManager {
    public static void registerCommands(Main main, AbstractCommand... abstractCommands) {
        for(AbstractCommand abstractCommand : abstractCommands) {
            main.getCommand(abstractCommand.getCommandName()).setExecutor(abstractCommand);
        }
    }
}
