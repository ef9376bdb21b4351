/*
 * Holds the permission nodes the trasher command checks as static Permission objects, with
 * "trasher" as the base node and per-action nodes beneath it.
 */
package com.live.bemmamin.auto_trasher;

import org.bukkit.permissions.Permission;

public class Perms {

    static Permission trasher = new Permission("trasher");
    static Permission create = new Permission("trasher.create");
    static Permission give = new Permission("trasher.give");
    static Permission delete = new Permission("trasher.delete");
    static Permission open = new Permission("trasher.open");
    static Permission spy = new Permission("trasher.spy");
    static Permission use = new Permission("trasher.use");

}
