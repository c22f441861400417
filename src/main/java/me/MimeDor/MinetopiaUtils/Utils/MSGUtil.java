/*
 * Chat strings with colour codes; NoPerm copies prefix once, when the class loads.
 */
package me.MimeDor.MinetopiaUtils.Utils;

public class MSGUtil {
	public static String prefix = "§3MinetopiaUtils = > §b";
	public static String NoPerm = prefix + "§cJe hebt hier geen permissie voor!";
}
