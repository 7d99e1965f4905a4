package com.ibm.rational.test.lt.core.moeb.model.transfer.injector;

/**
 * The answer to a test injector that registers with the running mobile and web UI test execution:
 * the playback that the workbench opened for it and what the execution runs.
 */
public class InjectorRegisterResponse {
	public String playbackUid;
	public TargetSelection rootTargetSelection;
}
