package com.ibm.rational.test.lt.recorder.core.internal.remote;

import java.io.Serializable;

/**
 * A command that the workbench sends to a component of a remote recording agent.
 */
public interface Command extends Serializable {
}
