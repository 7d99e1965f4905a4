package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import java.io.OutputStream;

/** Produces the content of a file that a build adds to an application (point buildChainParticipant). */
public interface IBuildChainParticipant {

	void produceContent(String fileName, OutputStream output);
}
