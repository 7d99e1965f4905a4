package com.ibm.rational.test.lt.testgen.http.common.core.internal.tester.streval;

/**
 * String evaluator
 */
public interface IStringEvaluator {
  /**
   * Evaluate the given string.
   * @param str string to evaluate
   * @return {@code true} if {@code str} validates the {@link StringEvaluationKind evaluation} criterion, {@code false} otherwise.
   */
  public abstract boolean evaluate( String str );
}
