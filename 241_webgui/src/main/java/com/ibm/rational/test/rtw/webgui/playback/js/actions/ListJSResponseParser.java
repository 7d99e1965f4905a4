/*
 * Reads a find response laid out as a list. Index 0 holds the first found element, and index 1,
 * when it is itself a list, holds the buffered elements.
 */
package com.ibm.rational.test.rtw.webgui.playback.js.actions;

import java.util.List;

@Deprecated
public class ListJSResponseParser extends AbstractFindJSResponseParser<List<?>> {

	@Override
	protected boolean hasElements(List<?> object) {
		if(object != null && object.size() > 0){
			return true;
		}
		return false;
	}

	@Override
	protected Object getFirstElement(List<?> object) {
		// This relies on hasElements having returned true, because an empty list throws here.
		return object.get(0);
	}

	@Override
	protected Object getBufferedElement(List<?> object) {
		List<?> be = getBufferedElements(object);
		if(be != null){
			return be.get(0);
		}
		return null;
	}

	@Override
	protected int getBufferedElementCount(List<?> object) {
		List<?> be = getBufferedElements(object);
		if(be != null){
			return be.size();
		}
		return 0;
	}

	private List<?> getBufferedElements(List<?> object) {
		// A one-element response such as [elem] has no buffer, so callers get null or a count of
		// 0.
		if(object.size() > 1){
			Object elems = object.get(1);
			if(elems instanceof List){
				return (List<?>)elems;
			}
		}
		return null;
	}

}
