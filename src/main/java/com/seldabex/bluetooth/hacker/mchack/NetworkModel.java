package com.seldabex.bluetooth.hacker.mchack;

/**
 * Holds a name and an address (a device's address, or a folder's path); both start as empty
 * strings, never null.
 */
public class NetworkModel {
	
	private String name="";
	private String address="";
	
	public void setName(String name){
		this.name=name;
	}
	
	public void setAddress(String address){
		this.address=address;
	}
	
	public String getName(){
		return this.name;
	}
	
	public String getAddress(){
		return this.address;
	}

}
