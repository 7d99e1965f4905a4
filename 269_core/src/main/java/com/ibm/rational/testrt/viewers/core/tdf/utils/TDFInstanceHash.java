/*
 * Indexes TDFInstance objects in a Hash by id. Each instance goes into the chain at its absolute
 * id modulo size(), and search finds it by recomputing that index and walking that chain.
 */
package com.ibm.rational.testrt.viewers.core.tdf.utils;

import com.ibm.rational.testrt.viewers.core.tdf.Hash;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstance;

public class TDFInstanceHash extends Hash<TDFInstance>
{
   public TDFInstanceHash()
     {
       super(613);
     }

   @Override
   public int code(final TDFInstance ins)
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
    * The index must match what code computes. An id of 12 and one of -12 land in the same chain,
    * so only the exact id comparison picks the result, otherwise null.
    */
   public TDFInstance search(final int dyn_id)
     {
       int c = dyn_id;
       if (c < 0)
       {
          c = -c;
       }
       c %= size();

       Hash<TDFInstance>.Node node = nodeAt(c);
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
