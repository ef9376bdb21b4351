// Stand-in for the NoCheatPlus plug-in: it is only loaded and enabled, which is all that JumpPads
// looks for before it grants its nocheatplus.checks.* permission nodes. Loaded from
// stubs/plugins/NoCheatPlus.
package fr.neatmonster.nocheatplus;

import org.bukkit.plugin.java.JavaPlugin;

public class NoCheatPlus extends JavaPlugin {
}
