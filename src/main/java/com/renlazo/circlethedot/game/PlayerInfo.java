/*
 * Holds a name and an int type, of which only the type is readable.
 */
package com.renlazo.circlethedot.game;

public class PlayerInfo {

	private int type;
	private String name; 
	
	public PlayerInfo(String name, int type) {
		this.type = type; 
		this.name = name; 
	} 
	
	public int getType() {
		return type; 
	} 

}
