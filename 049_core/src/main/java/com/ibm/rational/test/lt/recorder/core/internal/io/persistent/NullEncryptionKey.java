/*
 * Key for unencrypted recsessions: it hands out pass-through decrypters and encrypters, reports
 * level NONE and is never locked.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io.persistent;

import com.ibm.rational.test.lt.recorder.core.encrypt.EncryptionLevel;
import com.ibm.rational.test.lt.recorder.core.encrypt.IEncryptionParameter;
import com.ibm.rational.test.lt.recorder.core.encrypt.NoEncryption;
import com.ibm.rational.test.lt.recorder.core.internal.io.encrypt.IDecrypter;
import com.ibm.rational.test.lt.recorder.core.internal.io.encrypt.IEncrypter;
import com.ibm.rational.test.lt.recorder.core.internal.io.encrypt.NullDecrypter;
import com.ibm.rational.test.lt.recorder.core.internal.io.encrypt.NullEncrypter;

/**
Creates the {@link IDecrypter} implementations for unencrypted Recsessions.
NOT VISIBLE from the api
*/

public class NullEncryptionKey implements IEncryptionKey {

	private static final long serialVersionUID = 3194799493417721981L;

	@Override
	public IDecrypter toDecrypter() {
		return new NullDecrypter();
	}

	@Override
	public EncryptionLevel getLevel() {
		return EncryptionLevel.NONE;
	}

	@Override
	public boolean isLocked() {
		return false;
	}

	@Override
	public IEncrypter toEncrypter() {
		return new NullEncrypter();
	}

	@Override
	public boolean unlock(IEncryptionParameter encryptionParameter) {
		// Only a NoEncryption parameter matches this key; unlocking changes no state, since there
		// is nothing to unlock.
		if (encryptionParameter instanceof NoEncryption)
			return true;
		else
			return false;
	}

	@Override
	public boolean isCompatible(IEncryptionKey other) {
		return other instanceof NullEncryptionKey;
	}

}
