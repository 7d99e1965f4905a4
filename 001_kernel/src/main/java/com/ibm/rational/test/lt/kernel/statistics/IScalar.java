/*
 * A stat tree node holding one long value, adjusted by steps or set directly.
 */
package com.ibm.rational.test.lt.kernel.statistics;

public interface IScalar extends IStatTree {

   public void increment();
   
   public void increment(long inc);
   
   public void decrement();
   
   public void decrement(long dec);
   
   public void setValue(long value);
   
   public long value();

}
