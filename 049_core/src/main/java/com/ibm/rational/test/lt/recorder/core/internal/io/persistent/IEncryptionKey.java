package com.ibm.rational.test.lt.recorder.core.internal.io.persistent;

import com.ibm.rational.test.lt.recorder.core.encrypt.EncryptionLevel;
import com.ibm.rational.test.lt.recorder.core.encrypt.IEncryptionParameter;
import com.ibm.rational.test.lt.recorder.core.internal.io.encrypt.IDecrypter;
import com.ibm.rational.test.lt.recorder.core.internal.io.encrypt.IEncrypter;

import java.io.Serializable;

/**
Encryption key, indicating the {@code IDecrypter} and the {@code IEncrypter} implementation to be used.
@see com.ibm.rational.test.lt.recorder.core.encrypt.IEncryptionParameter
*/
public interface IEncryptionKey extends Serializable {

	/**
	Create a {@link IDecrypter} based on this key.
	@return the {@link IDecrypter}.
	@throws IllegalStateException Is thrown if some information are required to create the {@link IDecrypter}, and
	were not provided.
	*/
	public IDecrypter toDecrypter();

	/**
	Create a {@link IEncrypter} based on this key.
	@return the {@link IEncrypter}.
	@throws IllegalStateException Is thrown if some information are required to create the {@link IEncrypter}, and
	were not provided.
	*/
	public IEncrypter toEncrypter();

	/**
	Get the level of this key.
	@return The level.
	@see EncryptionLevel
	*/
	public EncryptionLevel getLevel();

	/**
	Check if the key has everything required to create an {@link IDecrypter} / {@link IEncrypter} without
	{@link IllegalStateException}.
	@see com.ibm.rational.test.lt.recorder.core.encrypt.IEncryptionParameter
	@return {@code true} if some information are required to create the {@link IDecrypter} / {@link IEncrypter} , and
	were not provided.
	*/
	public boolean isLocked();

	/**
	Allow to unlock a key.
	@param encryptionParametersFacade Facade providing encryption parameters.
	@return {@code true} if the key was provided.
	*/
	public boolean unlock(IEncryptionParameter encryptionParametersFacade);

	/**
	Check if two keys can be used alternatively (no change in the IDecrypter implementation).
	@param other The other key.
	@return {@code true} if the two keys can be used alternatively.
	*/
	public boolean isCompatible(IEncryptionKey other);

}
