/*
 * Hook chosen when AAC is enabled: no AAC API is used, so the exemption kept by AntiCheatHook is
 * all it does.
 */
package com.live.bemmamin.jumppads.hooks;

public class AACHook extends AntiCheatHook {
}
