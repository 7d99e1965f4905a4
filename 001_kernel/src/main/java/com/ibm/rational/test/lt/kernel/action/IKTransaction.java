package com.ibm.rational.test.lt.kernel.action;

/**
 * A transaction is a semantic grouping of children nodes into a collective
 * action. The transaction retries the entire collection if there is any
 * failure.
 */
public interface IKTransaction extends com.ibm.rational.test.lt.kernel.action.IContainer {
}
