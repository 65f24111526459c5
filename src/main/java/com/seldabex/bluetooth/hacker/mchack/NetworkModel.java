package com.seldabex.bluetooth.hacker.mchack;

/**
 * Holds a folder label and a path; both start as empty strings, never null.
 */
public class NetworkModel {
	
	private String name="";
	private String path="";
	
	public void setName(String name){
		this.name=name;
	}
	
	public void setAddress(String path){
		this.path=path;
	}
	
	public String getName(){
		return this.name;
	}
	
	public String getAddress(){
		return this.path;
	}

}
