/*
 * Indexes TDF_USE_DBTraceId objects in a Hash by traceId rather than by id. code chooses the chain
 * from the absolute traceId modulo size(), and search recomputes it the same way before walking
 * that chain.
 */
package com.ibm.rational.testrt.viewers.core.tdf.utils;

import com.ibm.rational.testrt.viewers.core.tdf.Hash;
import com.ibm.rational.testrt.viewers.core.tdf.TDF_USE_DBTraceId;

public class TDF_USE_DBTraceIdHash extends Hash<TDF_USE_DBTraceId>
{
	public TDF_USE_DBTraceIdHash()
    {
       super(51);
     }

   @Override
   public int code(final TDF_USE_DBTraceId mesg)
     {
       int c = mesg.traceId();
       if (c < 0)
       {
          c = -c;
       }
       c %= size();
       return c;
     }
   /**
    * Keep this index in step with code. Trace ids 5 and -5 share a chain, so the exact traceId
    * test selects the entry, and null is returned when nothing matches.
    */
   public TDF_USE_DBTraceId search(final int trace_id)
     {
       int c = trace_id;
       if (c < 0)
       {
          c = -c;
       }
       c %= size();
     
       Hash<TDF_USE_DBTraceId>.Node node = nodeAt(c);
       while (node != null)
       {
          if (node.data().traceId() == trace_id)
          {
        	  return node.data();
          }
          node = node.next();
       }
       return null;  
     }

}
