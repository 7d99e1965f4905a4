package com.ibm.rational.test.lt.core.citrix.client;

import com.ibm.rational.test.lt.recorder.citrix.activex.CitrixKeyboard;
import com.ibm.rational.test.lt.recorder.citrix.activex.CitrixMouse;
import com.ibm.rational.test.lt.recorder.citrix.activex.listener.AbstractSessionListener;

/**
 * The session of a connected Citrix client: its input devices, its windows and screen shots.
 */
public interface ICitrixSession {
	CitrixMouse getMouse();
	CitrixKeyboard getKeyboard();
	ICitrixWindow getForegroundWindow();
	ICitrixScreenShot createScreenShot(int x, int y, int width, int height);
	ICitrixScreenShot createFullScreenShot();
	void setReplayMode(boolean mode);
	void addEventListener(AbstractSessionListener listener);
	void removeEventListener(AbstractSessionListener listener);
}
