/*
 * Each handled player-join event adds the joining player to BGManager's static white collection,
 * which other code shares through that class.
 */
package me.MimeDor.MinetopiaUtils.Events;

import me.MimeDor.MinetopiaUtils.MobileManager.BGManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinEVENT implements Listener
{
    @EventHandler
    public void onPlayerJoin(final PlayerJoinEvent e)
    {
        BGManager.white.add(e.getPlayer());
    }
}
