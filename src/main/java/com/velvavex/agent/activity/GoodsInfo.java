/*
 * Plain data holder for one list item: its display name and the type used to group rows.
 */
package com.velvavex.agent.activity;

public class GoodsInfo {
    
	public String name;
	
	public String type;
}
