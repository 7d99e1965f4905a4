/*
 * Sorts metric tree elements by qualified name or by one named metric value, ascending or
 * descending. A RootSort holds only a key and a direction, defaulting to the "VG" metric in
 * descending order. getComparator builds a new comparator from the current setting each time, so a
 * later setSort affects only comparators fetched after it.
 */
package com.ibm.rational.testrt.viewers.ui.met;

/** This class is used to sort the list of root elements */ 
class RootSort 
{
	public static enum Key
	{
		SortByName,
		SortByVg,
		SortByStatements,
		SortByNestedLevel,
		SortByExtCompCall,
		SortByExtVarUse
	}	
	/**
	 * Returns the constant at that position; with six constants, any value outside 0 to 5, such as
	 * -1 or 6, gives null.
	 */
	public static Key toKey(int ordinal)
	{
		for (Key k :Key.values() )
		{
			if (k.ordinal() == ordinal)
			{
				return k;	
			}
		}
		return null;
	}
	
	protected Key key_;
	protected boolean up_;

	////////////////////////////////////////////////////////////////////////////
	
	public RootSort() {
		this.setSort(Key.SortByVg, false);
	}
	////////////////////////////////////////////////////////////////////////////

	public RootSort(Key key, boolean up)
	{
		this.setSort(key, up);
	}

	////////////////////////////////////////////////////////////////////////////

	public RootSort(RootSort rs) {
		this.setSort(rs.key_, rs.up_);
	}

	////////////////////////////////////////////////////////////////////////////

	public Key getKey() {
		return key_;
	}

	////////////////////////////////////////////////////////////////////////////

	public boolean isUp() {
		return up_;
	}

	////////////////////////////////////////////////////////////////////////////

	public void setSort(Key k, boolean up) {
		this.key_ = k;
		this.up_ = up;
	}

	////////////////////////////////////////////////////////////////////////////

	public Comparator getComparator() {
		switch (this.key_) {
		case SortByName:
			return new CmpName(this.up_);
		case SortByVg:
			return new CmpMetric(this.up_, "VG");
		case SortByStatements:
			return new CmpMetric(this.up_, "Statements");
		case SortByNestedLevel:
			return new CmpMetric(this.up_, "NestedLevel");
		case SortByExtCompCall:
			return new CmpMetric(this.up_, "EXTCOMPCALL");
		case SortByExtVarUse:	
			return new CmpMetric(this.up_, "EXTVARUSE");
		default:
			// Reached only by a Key constant without a case above; a null key_ makes the switch
			// itself throw a NullPointerException instead.
			throw new Error("unhandled key: " + key_);
		}
	}

	////////////////////////////////////////////////////////////////////////////

	public abstract static class Comparator implements java.util.Comparator<MetElement> {
		boolean up;

		public Comparator(boolean _up) {
			this.up = _up;
		}
	}

	////////////////////////////////////////////////////////////////////////////

	private static class CmpName extends Comparator {
		public CmpName(boolean _up) {
			super(_up);
		}

		public int compare(MetElement left, MetElement right) {
			int cmp;
			// A null element compares equal to anything, so nulls are not gathered at either end
			// of the list.
			if (left == null || right == null) {
				cmp = 0;
			} else {
				cmp = left.getQualifiedName().compareToIgnoreCase(right.getQualifiedName());
			}
			// With up false the sign is flipped, giving descending order.
			return up ? cmp : -cmp;
		}
	}

	////////////////////////////////////////////////////////////////////////////

	private static class CmpMetric extends Comparator {
		String metric;

		public CmpMetric(boolean _up, String _metric) {
			super(_up);
			metric = _metric;
		}

		public int compare(MetElement left, MetElement right) {
			MetMetric m1 = left == null ? null : left.childMetrics().get(metric);
			MetMetric m2 = right == null ? null : right.childMetrics().get(metric);
			
			int cmp;
			// An element lacking the metric, or a null element, counts as greater, so it sorts
			// after elements that have the metric when up is true and before them when up is
			// false.
			if (m1 != null && m2 != null) {
				// Values are compared exactly, so values less than 1 apart still order correctly,
				// e.g. 2.5 against 2.0 gives a positive result.
				cmp = Double.compare(m1.getValue(), m2.getValue());
			} else if (m1 != null) {
				cmp = -1;
			} else if (m2 != null) {
				cmp = 1;
			} else {
				cmp = 0;
			}
			return up ? cmp : -cmp;
		}
	}
}
