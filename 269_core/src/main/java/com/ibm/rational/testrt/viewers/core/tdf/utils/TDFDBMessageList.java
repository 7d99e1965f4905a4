/*
 * A package-private ArrayList of TDFDBMessage that is searched linearly by id.
 */
package com.ibm.rational.testrt.viewers.core.tdf.utils;

import com.ibm.rational.testrt.viewers.core.tdf.TDFDBMessage;

import java.util.ArrayList;

class TDFDBMessageList extends ArrayList<TDFDBMessage>
{
	private static final long serialVersionUID = 1L;

	public TDFDBMessageList()
	{
	}

	/**
	 * Returns the first message in list order whose id() equals dyn_id, or null if none does.
	 */
	public TDFDBMessage search(final int dyn_id)
    {

       for (final TDFDBMessage mesg : this)
       {
          if (mesg.id() == dyn_id)
          {
              return mesg;
          }
       }
       return null;
    }

}
