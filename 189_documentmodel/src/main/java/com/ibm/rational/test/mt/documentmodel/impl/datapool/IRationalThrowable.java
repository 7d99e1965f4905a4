package com.ibm.rational.test.mt.documentmodel.impl.datapool;

/**
 * Marker interface implemented by the exceptions defined for this package.
 * It can be used in catch clauses to determine if an exception is a Rational Test
 * Datapool-defined exception.
 */
public interface IRationalThrowable {
}
