package com.ibm.rational.testrt.viewers.core.tdf;

/**
 * TDFTriggerStart is a trigger start.
 *
 * @see TDFObject
**/
public class TDFTriggerStart extends TDFObject
{
   /**
    * Cast to TDFTriggerStart.
    * @return The TDFTriggerStart.
   **/
   public TDFTriggerStart toTriggerStart()
   {
       return this;
   }

   /**
    * Returns the TDFInstance to which this trigger start is linked.
    * @return The instance. <code>null</code>
    *         if there no instance.
    * @see #setInstance
   **/
   public TDFInstance instance()
   {
      // This is null until setInstance is called. The link is one-way and the instance holds no
      // reference back.
      return instance_;
   }

   /**
    * Sets the TDFInstance to which this trigger start is linked.
    * @param _ins The instance.
    * @see #instance
   **/
   public void setInstance(TDFInstance _ins)
   {
      // Replaces any previous instance and does not notify either instance.
      instance_ = _ins;
   }


   /* data */
   private TDFInstance instance_ = null;
}
