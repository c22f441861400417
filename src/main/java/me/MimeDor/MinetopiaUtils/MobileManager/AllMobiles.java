/*
 * Holds one phone number string, set once in the constructor.
 */
package me.MimeDor.MinetopiaUtils.MobileManager;

public class AllMobiles {
private String nummer;

public AllMobiles(String nummer) {
	this.nummer = nummer;
}

}
