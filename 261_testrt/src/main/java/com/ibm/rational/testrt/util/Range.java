package com.ibm.rational.testrt.util;

/**
 * A range is either :<br>
 * <ul>
 *  <li> others (for all not specified values)</li>
 *  <li> all (for all possible values)</li>
 *  <li> a range : begin..end, or a single index; zero bounds are only accepted by parseString(s, true)</li>
 * </ul>
 * For instance : <br>
 * - "others" is the range of all not specified values <br>
 * - "all" is the range of all possible values <br>
 *
 */
public class Range {
	public static final String ALL = "all";
	public static final String OTHERS = "others";
	/**
	 * begin -1 marks all or others, and the all flag tells them apart.
	 */
	private int begin;
	private int end;
	private boolean all;

	public Range(int _begin, int _end) {
		this.begin = _begin;
		this.end = _end;
		this.all = false;
	}

	public Range(int index) { // index
		this.begin = index;
		this.end = index;
		this.all = false;
	}

	public Range(boolean _all) { // all | others
		this.begin = -1;
		this.end = -1;
		this.all = _all;
	}

	public Range(Range rg) {
		this.begin = rg.begin;
		this.end = rg.end;
		this.all = rg.all;
	}

	public boolean isOthers() {
		return (this.begin < 0 && !this.all);
	}

	public boolean isAll() {
		return (this.begin < 0 && this.all);
	}

	public boolean isRange() {
		return (this.begin >= 0);
	}

	public int getBegin() {
		return begin;
	}

	public int getEnd() {
		return end;
	}

	public void setBegin(int b) {
		// Keeps a range from turning into others. setEnd has no such check, and end is not
		// compared with begin.
		if (b < 0) throw new Error("bad value, must be >=0");
		this.begin = b;
	}

	public void setEnd(int e) {
		this.end = e;
	}

	@Override
	public String toString() {
		return toString(isOthers(), isAll(), this.begin, this.end);
	}

	public static String toString(boolean others, boolean all, int begin, int end) {
		if (others) return OTHERS;
		if (all) return ALL;
		// A one-index range prints as the bare index, e.g. Range(3,3) gives "3".
		if (begin == end) return Integer.toString(begin);
		return Integer.toString(begin) + ".." + end;
	}

	public static String toString(boolean all) {
		if (all) return ALL;
		return OTHERS;
	}

	/**
	 * Returns null if this is not a range
	 */
	public static Range parseString(final String s, boolean zero_is_valid) {
		// s must be non-null. "all" and "others" match case-sensitively after trimming.
		String str = s.trim();
		if (str.equals(ALL)) return new Range(true);
		if (str.equals(OTHERS)) return new Range(false);

		int i = str.indexOf("..");
		// i > 0 requires text before "..", so "..5" falls to the single-value parse and yields
		// null. Reversed bounds such as "5..2" are accepted.
		if (i > 0) {
			// specified begin & end :
			String sb = str.substring(0, i).trim();
			String se = str.substring(i + 2).trim();
			try {
				int b = Integer.parseInt(sb);
				int e = Integer.parseInt(se);
				if (zero_is_valid) {
					if (b >= 0 && e >= 0) return new Range(b, e);
				}else{
					// Negatives are always rejected, and zero only when zero_is_valid. Example:
					// "2..5" gives 2..5, and "0" gives null here.
					if (b > 0 && e > 0) return new Range(b, e);
				}
				// invalid value
				return null;
			}catch(NumberFormatException _e) {
				return null;
			}
		}else{
			// specified begin but not end :
			try{
				int v = Integer.parseInt(str);
				if (zero_is_valid) {
					if (v >= 0) return new Range(v);
				}else{
					if (v > 0) return new Range(v);
				}
				// invalid value
				return null;
			}catch(NumberFormatException _e) {
				return null;
			}
		}
	}

}
