package com.ibm.rational.testrt.viewers.core.tdf;

/**
 * TDFNewTrace is a 'new trace'.
 *
 * @see TDFObject
**/
public class TDFNewTrace extends TDFObject
{
   /**
    * Cast to TDFNewTrace
    * @return The new trace.
   **/
   public TDFNewTrace
   toNewTrace()
   {
       // Returns this object typed as TDFNewTrace; nothing is copied.
       return this;
   }
   
}
