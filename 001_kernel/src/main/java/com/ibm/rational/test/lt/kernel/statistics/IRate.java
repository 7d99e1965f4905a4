/*
 * A statistic that also exposes a deprecated running total.
 */
package com.ibm.rational.test.lt.kernel.statistics;

public interface IRate extends IStat {
   
   @Deprecated
   public long total();

}
