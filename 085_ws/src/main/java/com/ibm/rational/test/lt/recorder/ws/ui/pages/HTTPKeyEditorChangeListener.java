package com.ibm.rational.test.lt.recorder.ws.ui.pages;

/** Told of the changes that the user makes in a key store editor (WSHttpKeyEditor). */
public interface HTTPKeyEditorChangeListener {

	void passwordModified(String newPassword);

	/** A key store file was imported: its name. */
	void keyStoreFileNameModified(String newKeyStore);
}
