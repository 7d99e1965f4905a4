package com.ibm.rational.testrt.viewers.core.tdf;

/**
 * TDFTriggerStop is a trigger stop.
 *
 * @see TDFObject
**/
public class TDFTriggerStop extends TDFObject
{
   /**
    * Cast to TDFTriggerStop.
    * @return The TDFTriggerStop.
   **/
   public TDFTriggerStop toTriggerStop()
   {
       return this;
   }

   /**
    * Returns the TDFInstance to which this trigger stop is linked.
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
    * Sets the TDFInstance to which this trigger stop is linked.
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
