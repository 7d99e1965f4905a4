package com.ibm.rational.test.lt.provider.util.json;

import com.ibm.rational.test.lt.provider.util.json.stx.ILocationProvider;

import java.util.ArrayList;

/**
 * Pairs stay in source order and duplicate names are kept. A null array means an empty object,
 * which is what the parser builds for "{}".
 */
public class JSONObject implements ILocationProvider {

	private JSONPair pairs[];
	private int off_start;
	private int off_end;

	public JSONObject(JSONPair[] _pairs) {
		pairs = _pairs;
		// -1 offsets mean the object has no source position.
		off_start = off_end = -1;
	}

	public JSONObject(JSONPair[] _pairs, int start_offset, int end_offset) {
		pairs = _pairs;
		off_start = start_offset;
		off_end = end_offset;
	}

	/**
	 * Returns true if this JSON Object is empty (containing no property)
	 */
	public boolean isEmpty() {
		if ((pairs == null) || (pairs.length == 0)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the number of properties in this object
	 */
	public int size() {
		return (pairs == null)?0:pairs.length;
	}

	/**
	 * Returns a pair (name-value association) of the JSON Object
	 */
	public JSONPair get(int index) {
		// Fails when the object is empty or the index is out of range.
		return pairs[index];
	}

	/**
	 * Returns null when the name is absent, the value itself for one match, or an Object[] of all
	 * matching values in order when the name repeats. A stored null value looks the same as an
	 * absent name.
	 */
	public Object getValue(String name) {
		if (pairs == null) {
			return null;
		}
		ArrayList<Object> v = new ArrayList<Object>();
		for (JSONPair pair : pairs) {
			if (name.equals(pair.getName())) {
				v.add(pair.getValue());
			}
		}
		if (v.size() == 0) {
			return null;
		} else
		if (v.size() == 1) {
			return v.get(0);
		}
		return v.toArray();
	}

	/**
	 * Returns a copy of the array of pairs
	 */
	public JSONPair[] getPairs() {
		// Shallow copy: changing the returned array does not change this object, but the pairs
		// themselves are shared.
		if (pairs == null) {
			return null;
		}
		JSONPair[] cpy = new JSONPair[pairs.length];
		System.arraycopy(pairs, 0, cpy, 0, pairs.length);
		return cpy;
		
	}

	/**
	 * Returns the first pair with this name only.
	 */
	public JSONPair getPair(String name) {
		if (pairs == null) {
			return null;
		}
		for (JSONPair pair : pairs) {
			if (name.equals(pair.getName())) {
				return pair;
			}
		}
		return null;
	}

	public int getStartOffset() {
		return off_start;
	}
	
	public int getEndOffset() {
		return off_end;
	}

	public void dump() {
	     System.out.println(JSONUtil.strValue(this));
	}

}
