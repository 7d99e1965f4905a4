package com.ibm.rational.test.lt.execution.deployment;

import java.util.List;

/** The deployment of a run: the classpath its test is run with. */
public interface IDeployment {

	List<String> getClasspath();

	void setClasspath(List<String> classpath);
}
