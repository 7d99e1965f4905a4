/*
 * Implements an increment-type counter whose every operation writes one signed delta as a
 * LongValue observation through AbstractCounter.writeObservation. Increments write positive deltas
 * and decrements write negated ones. Reading or setting a current value is not supported and goes
 * to logUnsupportedGetSet. checkCompatible tells CounterContainer which legacy StatType codes an
 * INCREMENT descriptor may serve.
 */
package com.ibm.rational.test.lt.kernel.statistics.impl4;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.CounterType;
import com.ibm.rational.test.lt.execution.stats.descriptor.runtime.IRuntimeDefinition;
import com.ibm.rational.test.lt.execution.stats.store.value.LongValue;
import com.ibm.rational.test.lt.kernel.statistics.IIncrementCounter;
import com.ibm.rational.test.lt.kernel.statistics.IScalar;
import com.ibm.rational.test.lt.kernel.statistics.IStat;
import com.ibm.rational.test.lt.kernel.statistics.impl.StatType;

public class IncrementCounter extends AbstractCounter implements IScalar, IStat, IIncrementCounter {

  public IncrementCounter(final String name, final CounterContainer parent,
      final IDescriptor<IRuntimeDefinition> descriptor) // registered ad hoc
      throws PersistenceException {
    super(name, parent, descriptor);
  }

  @Override
  protected CounterType getType() {
    return CounterType.INCREMENT;
  }
  
  public static boolean checkCompatible(final StatType legacyType) {
    // The cases fall through, so codes 1, 3, 4, 5 and 8 all return true and any other code,
    // including 2, 6 and 9, returns false. For example, a COUNT (5) request on an INCREMENT
    // descriptor is accepted.
    switch(legacyType.intValue()) {
      case 1 :
        //FOLDER = 1
      case 3 :
        // STDDEV = 3
      case 4 :
        // RANGE = 4
      case 5 :
        //COUNT = 5
      case 8 :
        //VALUE = 8
        return true;
      default :
        return false;
    }
  }

  @Override
  protected boolean isCompatible(final StatType legacyType) {
      return checkCompatible(legacyType);
  }
  
  @Override
  public void increment() {
    writeValue(1L);
  }

  @Override
  public void increment(final long increment) {
    writeValue(increment);
  }

  @Override
  public void decrement() {
    writeValue(-1L);
  }

  @Override
  public void decrement(final long decrement) {
    // Negation wraps for Long.MIN_VALUE, which stays Long.MIN_VALUE under Java long arithmetic, so
    // that call writes Long.MIN_VALUE as the delta.
    writeValue(-decrement);
  }

  @Override
  public void setValue(final long v) {
    // No value is stored: the call is only reported through logUnsupportedGetSet, and value()
    // returns whatever that method returns.
    logUnsupportedGetSet();
  }

  @Override
  public long value() {
    return logUnsupportedGetSet();
  }

  @Override
  public void submitDataPoint(final long value) {
    // A data point is recorded as a delta of the given size, exactly like increment(value).
    writeValue(value);
  }
  
  protected void writeValue(final long value) {
    writeObservation(new LongValue(value));
  }
}
