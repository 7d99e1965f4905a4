/*
 * An ArrayList of TDFDBInstance that can look up an element by its id.
 */
package com.ibm.rational.testrt.viewers.core.tdf.utils;

import com.ibm.rational.testrt.viewers.core.tdf.TDFDBInstance;

import java.util.ArrayList;

public class TDFDBInstanceList extends ArrayList<TDFDBInstance>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Scans in list order and returns the first instance whose id() equals dyn_id, or null when
	 * none matches or the list is empty.
	 */
	public TDFDBInstance search(final int dyn_id)
	{
       for (final TDFDBInstance ins : this)
       {
          if (ins.id() == dyn_id)
          {
        	  return ins;
          }
       }
       return null;  
     }

}
