/*
 * Pairs a sort key with a direction flag, where up true means ascending. The no-argument
 * constructor sorts by name in descending order, and the copy constructor duplicates both values.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

public class TPFSort
{
	public enum Key
	{
		SortByName,
		SortByObjectAmount,
		SortByTotalBytes,
		SortByDObjectAmount,
		SortByDTotalBytes,
		SortByReferencedObject,
		SortByReferencedBytes,
		SortByDiffReferencedObject,
		SortByDiffReferencedBytes,
		SortByUserDiffReferencedObject,
		SortByUserDiffReferencedBytes;

		/**
		 * Scans every key and returns the one whose ordinal matches, for example 2 gives
		 * SortByTotalBytes. An index out of range gives null.
		 */
		public static Key valueOf(int i) {
			Key[] l = Key.values();
			Key result = null;
			for(Key k : l)
				if (k.ordinal() == i)
					result = k;
			return result;
		}
	}
    private Key key_;
    private boolean up_;
    
    public
    TPFSort()
    {
        setSort(Key.SortByName, false);
    }
    
    public
    TPFSort(Key _key, boolean _up)
    {
        setSort(_key, _up);
    }
    
    public
    TPFSort(TPFSort _s)
    {
        setSort(_s.key_, _s.up_);
    }

    public 
    Key 
    key()
    {
	return key_;
    }

    public 
    boolean 
    up()
    {
	return up_;
    }

    public 
    void 
    setSort(Key _k, boolean _up)
    {
	key_ = _k;
	up_ = _up;
    }

}
