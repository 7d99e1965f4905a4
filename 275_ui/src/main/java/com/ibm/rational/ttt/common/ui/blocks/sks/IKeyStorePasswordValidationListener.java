package com.ibm.rational.ttt.common.ui.blocks.sks;

/**
 * Told, after each change of a key store or of its password, whether the key store opens with it.
 */
public interface IKeyStorePasswordValidationListener
{
	public void keyStorePasswordValidationPerformed(boolean isValidationOk);
}
