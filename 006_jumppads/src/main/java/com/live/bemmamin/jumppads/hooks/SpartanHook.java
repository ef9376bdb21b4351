/*
 * Hook chosen when Spartan is enabled: no Spartan API is used, so the exemption kept by AntiCheatHook is
 * all it does.
 */
package com.live.bemmamin.jumppads.hooks;

public class SpartanHook extends AntiCheatHook {
}
