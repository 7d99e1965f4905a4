/*
 * Substitution type that adds a single deploy flag.
 */
package com.ibm.rational.test.common.models.behavior.cbdata;


public interface SubstitutionTypeFile extends SubstitutionType {
	boolean isDeploy();
	void setDeploy(boolean value);
}
