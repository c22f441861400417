/*
 * Keeps seven public static player lists, one per colour, shared by all callers with no methods
 * guarding access.
 */
package me.MimeDor.MinetopiaUtils.MobileManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class BGManager {
/**
 * Nothing stops one player appearing here twice or in several lists.
 */
public static 	List<Player> white = new ArrayList<Player>();
public static 	List<Player> blue = new ArrayList<Player>();
public static 	List<Player> red = new ArrayList<Player>();
public static 	List<Player> yellow = new ArrayList<Player>();
public static 	List<Player> pink = new ArrayList<Player>();
public static 	List<Player> purple = new ArrayList<Player>();
public static 	List<Player> green = new ArrayList<Player>();

}
