package com.ibm.rational.test.lt.models.behavior.data;

/** A substitution by a file, deployed with the test or not. */
public interface SubstitutionTypeFile extends SubstitutionType {
	boolean isDeploy();

	void setDeploy(boolean value);
}
