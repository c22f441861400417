/*
 * Holds one mutable string, read and replaced via getMobile and setMobile.
 */
package me.MimeDor.MinetopiaUtils.MobileManager;

public class Contacts {
private String contacten;

/**
 * The value stays null until setMobile runs.
 */
public Contacts() {
	
}

public Contacts(String contact){
	   this.contacten = contact;
}
public String getMobile(){
	return contacten;
}

public void setMobile(String contact){
	this.contacten = contact;
}

}
