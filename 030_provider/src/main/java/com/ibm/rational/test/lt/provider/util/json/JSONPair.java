/*
 * One name/value member of a JSON object, with the source offsets of its name, its colon and its
 * end. The two-argument constructor sets all three offsets to -1, as in the pairs rebuilt by
 * JSONUtil.
 */
package com.ibm.rational.test.lt.provider.util.json;

public class JSONPair {

	private String name;
	private Object value;
	private int off_name;
	private int off_colon;
	private int off_end;
	
	public JSONPair(String _name, Object _value) {
		name = _name;
		value = _value;
		off_end = off_colon = off_name = -1;
	}
	public JSONPair(String _name, Object _value, int name_offset, int colon_offset, int end_offset) {
		name = _name;
		value = _value;
		off_name = name_offset;
		off_colon = colon_offset;
		off_end = end_offset;
	}
	public String getName() {
		return name;
	}
	public Object getValue() {
		return value;
	}
	public int getNameOffset() {
		return off_name;
	}
	public int getColonOffset() {
		return off_colon;
	}
	public int getEndOffset() {
		return off_end;
	}
}
