/*
 * Numbers the seven recorder states from zero to six as short constants, which an interface makes
 * public, static and final.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder2.agent;

/**
 * Recorder finite state machine.
 */
public interface IRecorderState
{
	static short INITIAL = 0;
	static short READY = 1;
	static short CONNECTED_IDLE = 2;
	static short CONNECTED_REPLAYING = 3;
	static short CONNECTED_RECORDING = 4;
	static short SYNC_SNAPSHOT = 5;
	static short DISCONNECTED = 6;
}
