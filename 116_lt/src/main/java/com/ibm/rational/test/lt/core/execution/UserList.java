/*
 * Holds a set of non-negative integer user IDs in a BitSet and converts between it and a compact
 * text form such as "1-7,10-13,22". Text is parsed token by token into IdRange objects whose bits
 * are set, so overlapping or repeated ranges simply merge. getIDs walks the bits back into maximal
 * contiguous runs, and toString joins those runs in the same format the parser reads. The main
 * method only prints a demonstration of adding, merging and re-parsing.
 */
package com.ibm.rational.test.lt.core.execution;

import com.ibm.icu.util.StringTokenizer;

import java.util.ArrayList;
import java.util.BitSet;

public class UserList {
	
	/**
	 * Each character is a delimiter for parsing, and toString joins ranges with the first one.
	 */
	private String SEPARATORS = ",";
	
	public class IdRange {
		
		private char SEPARATOR = '-';

		private int start;
		private int end;
		
		public IdRange(int start, int end) {
			// TODO check range - 0 <= start <= end
			this.start = start;
			this.end = end;
		}

		/**
		 * Parses "4-7" as start 4 and end 7, and "9" as start and end 9. A non-numeric part throws
		 * NumberFormatException out to the caller.
		 */
		public IdRange(String range) {
			int sep = range.indexOf(SEPARATOR);
			if (sep == -1) {
				this.start = this.end = Integer.parseInt(range);	// catch NumberFormatException ?
			}
			else {
				this.start = Integer.parseInt(range.substring(0, sep));	// catch NumberFormatException ?
				this.end = Integer.parseInt(range.substring(sep + 1));	// catch NumberFormatException ?
			}
			// TODO check range - 0 <= start <= end
		}

		public int getStart() {	return start;}
		public int getEnd() { return end;}
		
		public String toString() {
			String result;
			if (start == end) {
				result = Integer.toString(start);
			}
			else {
				result = Integer.toString(start) + SEPARATOR + Integer.toString(end);
			}
			return result;
		}
	} // IdRange
	
	/**
	 * Bit i is set exactly when user ID i is in the list.
	 */
	private BitSet idList = new BitSet();

	public UserList() {
		// do nothing
	}

	public UserList(String ids) {
		// Empty tokens from repeated commas are skipped by the tokenizer, so "1,,3" gives IDs 1
		// and 3.
		StringTokenizer tokens = new StringTokenizer(ids, SEPARATORS);
		while (tokens.hasMoreTokens()) {
			addIdRange(new IdRange(tokens.nextToken()));
		}
	}
	
	/**
	 * Counts IDs, not ranges, so "1-3,5" gives 4.
	 */
	public int getCount()	{ return (idList.cardinality()); }
	
	public IdRange[] getIDs() {
		ArrayList<IdRange> ids = new ArrayList<UserList.IdRange>();
		int n = -1;
		// Trace for IDs {1,2,3,5}: start is 1 and the first clear bit after it is 4, giving range
		// 1-3 and n 4. Then start 5 and end 6 give range 5-5 and n 6, and the loop ends because 6
		// equals length(). Setting n to the clear bit is enough, because the next run must begin
		// after it.
		while (n < idList.length()) {
			int start = idList.nextSetBit(n+1);
			if (start == -1) break;
			int end = idList.nextClearBit(start+1);
			ids.add(new IdRange(start, end-1));
			n = end;
		}
		return ids.toArray(new IdRange[ids.size()]);
	}

	/**
	 * Adds every ID of ul into this list in place and returns this for chaining. A null argument
	 * adds nothing.
	 */
	public UserList merge(UserList ul) {
		if (ul != null) {
			for (IdRange r : ul.getIDs()) { addIdRange(r); }
		}
		return this;
	}
	
	public void addId(int id) {
		// A negative id makes BitSet throw IndexOutOfBoundsException.
		idList.set(id);
	}

	public boolean contains(int id) {
		return idList.get(id);
	}
	
	private void addIdRange(IdRange r) {
		// BitSet.set excludes its upper bound, hence end+1 to include end. A start greater than
		// end+1 throws IndexOutOfBoundsException.
		idList.set(r.start, r.end+1);
	}
	
	public String toString() {
		StringBuffer result = new StringBuffer();
		IdRange[] ranges = getIDs();
		if (ranges.length > 0) {
			char sep = SEPARATORS.charAt(0);
			result.append(ranges[0].toString());
			for (int i = 1; i < ranges.length; i++) {
				result.append(sep);
				result.append(ranges[i].toString());
			}
		}
		return result.toString();
	}
	
	public static void main(String[] args) {
		
		int[] users1 = {1,2,3,4,5,7,13,22,108,109,110,111,256,1000};
		int[] users2 = {6,10,11,12,257};
		
		System.out.print("users1: length: " + users1.length + ": ");
		for (int i = 0; i < users1.length; i++) {
			System.out.print(users1[i]);
			System.out.print(",");
		}
		System.out.println();

		System.out.print("users2: length: " + users2.length + ": ");
		for (int i = 0; i < users2.length; i++) {
			System.out.print(users2[i]);
			System.out.print(",");
		}
		System.out.println();
		
		UserList ul0 = new UserList();
		String s = ul0.toString();
		System.out.println("userList 0:" + ul0.getCount() + " [" + s + "]");

		UserList ul1 = new UserList();
		for (int i = 0; i < users1.length; i++) {
			ul1.addId(users1[i]);
		}
		s = ul1.toString();
		System.out.println("userList 1:" + ul1.getCount() + " [" + s + "]");
		
		UserList ul2 = new UserList();
		for (int i = 0; i < users2.length; i++) {
			ul2.addId(users2[i]);
		}
		s = ul2.toString();
		System.out.println("userList 2:" + ul2.getCount() + " [" + s + "]");
		
		UserList ul3 = new UserList();
		ul3.merge(ul1);
		ul3.merge(ul2);
		s = ul3.toString();
		System.out.println("merged:" + ul3.getCount() + " [" + s + "]");
		
		// Re-parsing the merged text "1-7,10-13,22,108-111,256-257,1000", which holds 19 IDs,
		// should print the same text and count again.
		UserList ul4 = new UserList(s);
		s = ul4.toString();
		System.out.println("merged:" + ul4.getCount() + " [" + s + "]");
		
		return;
	}

}
