package com.ibm.rational.test.lt.core.moeb.model.transfer.testscript;

/** The values of encrypted data that a test used, which its report masks. */
public class EncryptedData {
	public String[] encryptedValues;
}
