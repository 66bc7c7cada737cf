/*
 * Holds two public, initially empty lists: b of strings and a of string-keyed maps.
 */
package com.mob.logcollector.a;

import java.util.ArrayList;
import java.util.HashMap;

public class d {
	public ArrayList<String> b = new ArrayList<String>();
	public ArrayList<HashMap<String, Object>> a = new ArrayList<HashMap<String, Object>>();
}
