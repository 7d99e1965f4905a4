/*
 * Indexes TDFDBMessage objects in a Hash by id. code places each message in the chain at its
 * absolute id modulo size(), and search recomputes that index and walks the chain comparing ids.
 */
package com.ibm.rational.testrt.viewers.core.tdf.utils;

import com.ibm.rational.testrt.viewers.core.tdf.Hash;
import com.ibm.rational.testrt.viewers.core.tdf.TDFDBMessage;

public class TDFDBMessageHash extends Hash<TDFDBMessage>
{
	public TDFDBMessageHash()
    {
       super(51);
     }

   @Override
   public int code(final TDFDBMessage ins)
     {
       int c = ins.id();
       if (c < 0)
       {
          c = -c;
       }
       c %= size();
       return c;
     }
   /**
    * This must compute the index exactly as code does. Ids 7 and -7 share a chain, so the exact id
    * check decides the match, and null means none matched.
    */
   public TDFDBMessage search(final int dyn_id)
     {
       int c = dyn_id;
       if (c < 0)
       {
          c = -c;
       }
       c %= size();

       Hash<TDFDBMessage>.Node node = nodeAt(c);
       while (node != null)
       {
          if (node.data().id() == dyn_id)
          {
        	  return node.data();
          }
          node = node.next();
       }
       return null;
     }
}
