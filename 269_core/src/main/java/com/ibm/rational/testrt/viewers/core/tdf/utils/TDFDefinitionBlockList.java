/*
 * A NodeList of TDFDefinitionBlock that can find a block by an array of ids.
 */
package com.ibm.rational.testrt.viewers.core.tdf.utils;

import com.ibm.rational.testrt.viewers.core.tdf.NodeList;
import com.ibm.rational.testrt.viewers.core.tdf.TDFDefinitionBlock;

public class TDFDefinitionBlockList extends NodeList<TDFDefinitionBlock>
{

   /**
    * Null entries are skipped. The first block whose cmpId accepts _ids and idsLength is returned,
    * otherwise null.
    */
   public TDFDefinitionBlock search(final int[] _ids, final int idsLength)
   {
      for (final TDFDefinitionBlock one_db : this)
      {
         if ((one_db != null) && one_db.cmpId(_ids, idsLength))
         {
            return one_db;
         }
      }

      return null;
   }

}
