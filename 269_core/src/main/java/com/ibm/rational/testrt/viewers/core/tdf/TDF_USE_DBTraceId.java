/*
 * Pairs a TDFDefinitionBlock with an integer trace id; the id is fixed at construction, while the
 * block can be replaced through setDefinitionBlock.
 */
package com.ibm.rational.testrt.viewers.core.tdf;

public class TDF_USE_DBTraceId
{
   public
   TDF_USE_DBTraceId(TDFDefinitionBlock _t, int _id)
   {
      definition_block_     = _t;
      trace_id_     = _id;
   }
   
   public int
   traceId()
   {
      return trace_id_;
   }
   
   public TDFDefinitionBlock
   definitionBlock()
   {
      return definition_block_;
   }
   
   public void
   setDefinitionBlock(TDFDefinitionBlock blk)
   {
       definition_block_ = blk;
   }

   private TDFDefinitionBlock definition_block_;
   private int           trace_id_;
}
