package com.ibm.rational.test.lt.core.comm;

/**
 * What an agent's engine was started with.
 */
public interface IAgentExecInfo {
}
