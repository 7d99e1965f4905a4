/*
 * Reads a find response stored as a map keyed by the strings "0" and "1". Key "0" holds the first
 * element. Key "1", when its value is a map, holds the buffered elements, whose own first entry is
 * again under "0".
 */
package com.ibm.rational.test.rtw.webgui.playback.js.actions;

import java.util.Map;

/**
 * @deprecated
 */
@Deprecated
public class MapJSResponseParser extends AbstractFindJSResponseParser<Map<?,?>> {

	@Override
	protected boolean hasElements(Map<?,?> object) {
		if(object != null && object.size() > 0){
			return true;
		}
		return false;
	}

	@Override
	protected Object getFirstElement(Map<?,?> object) {
		// Lookup uses the string "0", so a map keyed by the Integer 0 returns null here.
		return getValue(Integer.toString(0),object);
	}

	@Override
	protected Object getBufferedElement(Map<?,?> object) {
		Map<?,?> map = getBufferedElements(object);
		if(map != null){
			return getValue(Integer.toString(0),map);
		}
		return null;
	}

	@Override
	protected int getBufferedElementCount(Map<?,?> object) {
		Map<?,?> map = getBufferedElements(object);
		if(map != null){
			// The count is the size of the nested map, so every entry in it counts, whatever its
			// key.
			return map.size();
		}
		return 0;
	}

	private Map<?,?> getBufferedElements(Map<?,?> object) {
		String oneStr = Integer.toString(1);
		Object map = getValue(oneStr,object);
		if(map != null && map instanceof Map){
			return (Map<?,?>)map;
		}
		return null;
	}
	
	private Object getValue(String key,Map<?,?> object){
		// An absent key and a key mapped to null both give null.
		if(object.containsKey(key)){
			return object.get(key);
		}
		return null;
	}
}
