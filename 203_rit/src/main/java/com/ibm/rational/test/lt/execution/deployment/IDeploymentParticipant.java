package com.ibm.rational.test.lt.execution.deployment;

/** Takes part in the deployment of a run, for instance by adding to its classpath. */
public interface IDeploymentParticipant {

	void participate(IDeployment deployment);
}
