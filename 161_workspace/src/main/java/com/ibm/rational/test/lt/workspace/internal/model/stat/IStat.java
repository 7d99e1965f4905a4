package com.ibm.rational.test.lt.workspace.internal.model.stat;

/**
 * A counted property of the test workspace model (see {@link StatObjects}). Stats are compared by
 * identity.
 */
public interface IStat {
}
