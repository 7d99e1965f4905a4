package com.ibm.rational.test.lt.tn3270.core.model;

import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;

/**
 * A substitution in the data that a user action sends.
 */
public interface Tn3270Substituter extends Substituter {

}
