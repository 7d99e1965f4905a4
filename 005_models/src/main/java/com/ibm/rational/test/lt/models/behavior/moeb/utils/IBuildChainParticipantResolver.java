package com.ibm.rational.test.lt.models.behavior.moeb.utils;

/** Finds the participant that produces a file of a build. */
public interface IBuildChainParticipantResolver {

	IBuildChainParticipant getParticipantFor(String fileName);
}
