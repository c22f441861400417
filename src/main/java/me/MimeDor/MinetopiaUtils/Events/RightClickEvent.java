/*
 * Opens the mobile home menu when a player right-clicks air or a block while holding a watch item.
 */
package me.MimeDor.MinetopiaUtils.Events;

import me.MimeDor.MinetopiaUtils.Menu.MobileHomeMenu;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class RightClickEvent implements Listener
{
    @EventHandler
    public void onRightClick(final PlayerInteractEvent e)
    {
        // The clock is the phone
        if ((e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) && e.getItem() != null && e.getItem().getType() == Material.WATCH)
        {
            // Cancels the interaction so the clicked block or the held item doesn't also react.
            e.setCancelled(true);
            MobileHomeMenu.openMenu(e.getPlayer());
        }
    }
}
