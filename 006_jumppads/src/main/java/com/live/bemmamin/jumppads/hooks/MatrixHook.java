/*
 * Hook chosen when Matrix is enabled: no Matrix API is used, so the exemption kept by AntiCheatHook is
 * all it does.
 */
package com.live.bemmamin.jumppads.hooks;

public class MatrixHook extends AntiCheatHook {
}
