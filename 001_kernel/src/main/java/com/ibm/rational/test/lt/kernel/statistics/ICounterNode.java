/*
 * A folder in the counter tree that hands out child folders and typed counters, each found by a
 * single name or by a path of names. The path forms override those of ICounterFolder only to
 * narrow their return types to the kernel counter interfaces. Each of those interfaces extends
 * this one, so any returned counter can itself be used as a folder. getUndeclaredNode takes a
 * runtime aggregation type together with either a relative regex or a relative path.
 */
package com.ibm.rational.test.lt.kernel.statistics;

import com.ibm.rational.test.lt.kernel.services.stats.ICounterFolder;
import com.ibm.rational.test.lt.kernel.services.stats.IDeclarableCounterPath;
import com.ibm.rational.test.lt.kernel.statistics.impl4.RuntimeAggregationType;

public interface ICounterNode extends ICounterFolder {
    
   public IDeclarableCounterPath declaration(String... path);
   
   /**
    * @param agg type of aggregation that is done at runtime 
    * @param relativeRegex
    */
   ICounterNode getUndeclaredNode(RuntimeAggregationType agg, String relativeRegex);
   /**
    * @param agg type of aggregation that is done at runtime 
    * @param relativePath
    */
   ICounterNode getUndeclaredNode(RuntimeAggregationType agg, String... relativePath);
   
  
    /**
     * When exactly one String is passed, Java picks this fixed-arity form over the varargs one, so
     * a one-name lookup never reaches the path form.
     */
    ICounterNode getFolder(String s);
    
  
    @Override
    ICounterNode getFolder(String... path);

    ICountCounter getCountCounter(String s);

    @Override
    ICountCounter getCountCounter(String... path);

    IIncrementCounter getIncrementCounter(String s);

    @Override
    IIncrementCounter getIncrementCounter(String... path);

    IValueCounter getValueCounter(String s);

    @Override
    IValueCounter getValueCounter(String... path);

    ITextCounter getTextCounter(String s);

    @Override
    ITextCounter getTextCounter(String... path);

    IPercentCounter getPercentCounter(String s);

    @Override
    IPercentCounter getPercentCounter(String... path);

    IPercentCounter getSignedPercentCounter(String s);

    @Override
    IPercentCounter getSignedPercentCounter(String... path);

    IVerificationPointCounter getVerificationPointCounter(String s);

    @Override
    IVerificationPointCounter getVerificationPointCounter(String... path);
    
}
