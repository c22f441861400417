/*
 * Read-only record of one phone message: read flag, sender, receiver, text and date, all stored as
 * strings.
 */
package me.MimeDor.MinetopiaUtils.MobileManager;

public class Message {
private String readed;
private String sender;
private String receiver;
private String message;
private String date;

public Message(String readed, String sender, String receiver, String message, String date) {
	this.readed = readed;
	this.sender = sender;
	this.receiver = receiver;
	this.message = message;
	this.date = date;
}
/**
 * The read status is a string, not a boolean.
 */
public String getReaded() {
	return readed;
}

public String getSender() {
	return sender;
}

public String getMessage() {
	return message;
}

public String getDate() {
	return date;
}

}
