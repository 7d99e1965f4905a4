package com.ibm.rational.test.rtw.webgui.service;

/**
 * The Interface IConnectedState.
 *
 * All IState implementation is based on state design pattern.
 */
public interface IConnectedState extends IState {

	/**
	 * Gets the last heart beat.
	 *
	 * @return the last heart beat
	 */
	long getLastHeartBeat();
}
