/*
 * Records measuring corners from block clicks for players whose PlayerData is active. Only right
 * clicks on a block with the off hand are handled. Each handled click cancels the player's
 * scheduled task by its stored id. It then stores the clicked block as the first or the second
 * corner, depending on the pos1Defined flag. After that it shows the coordinates in the action bar
 * and hands the corner to Clicked.clicked. Per-player data comes from the Main instance given to
 * the constructor.
 */
package com.live.bemmamin.tapemeasure;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

public class Events implements Listener
{
    private final Main main;

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event)
    {
        // Clicks that hit no block or carry no hand, such as clicks in the air, are ignored.
        if (event == null || event.getAction() == null || event.getClickedBlock() == null || event.getHand() == null)
        {
            return;
        }

        //Fetch Player and Playerdata
        Player p = event.getPlayer();
        PlayerData playerDat = main.getPlayerData(p);

        //Get hand used to click the block
        EquipmentSlot e = event.getHand();

        //Only intercept clicking the block from offhand
        if (e != EquipmentSlot.HAND && event.getAction() == Action.RIGHT_CLICK_BLOCK && playerDat.isActive())
        {
            //Cancel the player's pending scheduled task
            Bukkit.getScheduler().cancelTask(playerDat.getId());

            //Store location for first or second corner
            if (!playerDat.isPos1Defined())
            {
                // The corner is stored at the clicked block's integer coordinates, in the player's
                // current world.
                playerDat.setPos1(new Location(p.getWorld(), event.getClickedBlock().getX(), event.getClickedBlock().getY(), event.getClickedBlock().getZ()));
                p.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(ChatColor.YELLOW + "First position set to: " + ChatColor.LIGHT_PURPLE + playerDat.getPos1().getBlockX() + ", " + playerDat.getPos1().getBlockY() + ", " + playerDat.getPos1().getBlockZ()));
                // Flipping the flag from false to true sends the next handled click to the second
                // corner.
                playerDat.setPos1Defined(!playerDat.isPos1Defined());
                // The true argument marks this click as the first corner.
                Clicked.clicked(p, playerDat.getPos1(), true);

            }
            else
            {
                playerDat.setPos2(new Location(p.getWorld(), event.getClickedBlock().getX(), event.getClickedBlock().getY(), event.getClickedBlock().getZ()));
                p.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(ChatColor.YELLOW + "Second position set to: " + ChatColor.LIGHT_PURPLE + playerDat.getPos2().getBlockX() + ", " +  playerDat.getPos2().getBlockY() + ", " +  playerDat.getPos2().getBlockZ()));
                // Flipping the flag back means a third click replaces the first corner again, so
                // the corners cycle.
                playerDat.setPos1Defined(!playerDat.isPos1Defined());
                Clicked.clicked(p, playerDat.getPos2(), false);
            }
        }

    }

    public Events(Main main)
    {
        this.main = main;
    }

}
