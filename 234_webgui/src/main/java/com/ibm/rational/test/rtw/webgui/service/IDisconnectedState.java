package com.ibm.rational.test.rtw.webgui.service;

/**
 * The Interface IDisconnectedState.
 *
 * All IState implementation is based on state design pattern.
 */
public interface IDisconnectedState extends IState {

}
