/*
 * Supplies TDFFactory with plain element objects. Each newTDF method override returns a freshly
 * constructed object of exactly its declared type through the no-argument constructor, with no
 * setup or caching. Code that creates trace elements through this factory therefore gets the base
 * tdf classes themselves rather than subclasses.
 */
package com.ibm.rational.testrt.viewers.core.trace;

import com.ibm.rational.testrt.viewers.core.tdf.TDFAction;
import com.ibm.rational.testrt.viewers.core.tdf.TDFDefinitionBlock;
import com.ibm.rational.testrt.viewers.core.tdf.TDFExternalTrigger;
import com.ibm.rational.testrt.viewers.core.tdf.TDFFactory;
import com.ibm.rational.testrt.viewers.core.tdf.TDFGlyph;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstance;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstanceDelete;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstanceDeleteAll;
import com.ibm.rational.testrt.viewers.core.tdf.TDFLoopEnd;
import com.ibm.rational.testrt.viewers.core.tdf.TDFLoopStart;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessage;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessageCall;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessageReturn;
import com.ibm.rational.testrt.viewers.core.tdf.TDFNewTrace;
import com.ibm.rational.testrt.viewers.core.tdf.TDFNote;
import com.ibm.rational.testrt.viewers.core.tdf.TDFSynchronisation;
import com.ibm.rational.testrt.viewers.core.tdf.TDFThreadInfo;
import com.ibm.rational.testrt.viewers.core.tdf.TDFTriggerStart;
import com.ibm.rational.testrt.viewers.core.tdf.TDFTriggerStop;

/**
 * Each call returns a new object, so two calls never share an instance, and changing one method
 * affects only that element kind.
 */
public class TraceFactory extends TDFFactory
{
   @Override
   public TDFNote newTDFNote()
     {
       return new TDFNote();
     }

   @Override
   public TDFGlyph newTDFGlyph()
     {
       return new TDFGlyph();
     }

   @Override
   public TDFSynchronisation newTDFSynchronisation()
     {
       return new TDFSynchronisation();
     }

   @Override
   public TDFAction newTDFAction()
     {
       return new TDFAction();
     }

   @Override
   public TDFLoopStart newTDFLoopStart()
     {
       return new TDFLoopStart();
     }

   @Override
   public TDFLoopEnd newTDFLoopEnd()
     {
       return new TDFLoopEnd();
     }

   @Override
   public TDFInstance newTDFInstance()
     {
       return new TDFInstance();
     }

   /**
    * TDFInstanceDelete and TDFInstanceDeleteAll each have their own method, so a caller selects
    * the kind by which method it calls rather than by an argument.
    */
   @Override
   public TDFInstanceDelete newTDFInstanceDelete()
     {
       return new TDFInstanceDelete();
     }

   @Override
   public TDFInstanceDeleteAll newTDFInstanceDeleteAll()
     {
       return new TDFInstanceDeleteAll();
     }

   @Override
   public TDFMessageReturn newTDFMessageReturn()
     {
       return new TDFMessageReturn();
     }

   @Override
   public TDFMessageCall newTDFMessageCall()
     {
       return new TDFMessageCall();
     }

   /**
    * This makes the plain TDFMessage, separate from the call and return kinds, which
    * newTDFMessageCall and newTDFMessageReturn create as their own types.
    */
   @Override
   public TDFMessage newTDFMessage()
     {
       return new TDFMessage();
     }

   @Override
   public TDFDefinitionBlock newTDFDefinitionBlock()
     {
       return new TDFDefinitionBlock();
     }

   @Override
   public TDFThreadInfo newTDFThreadInfo()
     {
       return new TDFThreadInfo();
     }

   @Override
   public TDFNewTrace newTDFNewTrace()
     {
       return new TDFNewTrace();
     }

   @Override
   public TDFExternalTrigger newTDFExternalTrigger()
	   {
	     return new TDFExternalTrigger();
	   }
	
   @Override
   public TDFTriggerStart newTDFTriggerStart()
     {
       return new TDFTriggerStart();
     }

   @Override
   public TDFTriggerStop newTDFTriggerStop()
     {
       return new TDFTriggerStop();
     }
   
}
