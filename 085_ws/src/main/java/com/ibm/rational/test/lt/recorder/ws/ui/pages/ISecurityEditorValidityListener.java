package com.ibm.rational.test.lt.recorder.ws.ui.pages;

/** Told whether what the SSL security editor (WSHttpSecurityEditor) holds is valid, at each change. */
public interface ISecurityEditorValidityListener {

	void valid(boolean isValid);
}
