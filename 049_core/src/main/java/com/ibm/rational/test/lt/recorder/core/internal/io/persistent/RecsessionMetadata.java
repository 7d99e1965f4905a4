package com.ibm.rational.test.lt.recorder.core.internal.io.persistent;

import com.ibm.rational.test.lt.recorder.core.internal.io.IRecsessionMetadata;

import java.io.Serializable;

/**
Recsession metadata.

Contains file usage information.
*/
public class RecsessionMetadata implements Serializable, IRecsessionMetadata {

	private static final long serialVersionUID = -5154806207968277992L;

	/**
	 * Transient fields are not serialized with the metadata, so they must be set again after
	 * reading it back.
	 */
	private transient short version;
	private transient IEncryptionKey encryptionKey;

	// metadata
	private RequiredPacketType[] requiredPacketTypes;
	private Object[] externalMetadata;

	/**
	Return the Persistence version of this Recsession.
	@return the Persistence version of this Recsession.
	*/
	public short getPersistenceVersion() {
		return version;
	}

	/**
	Specify the Persistence version of this Recsession.
	@param version The Persistence version.
	*/
	public void setPersistenceVersion( short version ) {
		this.version = version;
	}

	/**
	Get the {@link RequiredPacketType}s.

	@return the {@link RequiredPacketType}s.
	*/
	public RequiredPacketType[] getRequiredPacketTypes() {
		return requiredPacketTypes;
	}

	/**
	Specify the {@link RequiredPacketType}s.

	This list must contain the needed version of all packet types used in the Recsession.

	@param requiredPacketTypes The {@link RequiredPacketType}s.
	*/
	public void setRequiredPacketTypes( RequiredPacketType[] requiredPacketTypes ) {
		this.requiredPacketTypes = requiredPacketTypes;
	}

	/**
	Get the external metadata.

	@return the external metadata.
	@see #getMetadataInstance(Class)
	*/
	public Object[] getExternalMetadata() {
		return externalMetadata;
	}

	/**
	Specify the external metadata.

	@param externalMetadata The external metadata.
	@see #getMetadataInstance(Class)
	*/
	public void setExternalMetadata( Object[] externalMetadata ) {
		this.externalMetadata = externalMetadata;
	}

	public <T> T getMetadataInstance(Class<T> clazz) {
		// Returns the first element, in array order, that is an instance of clazz, or null when
		// none is. Null elements never match.
		for (Object obj : externalMetadata) {
			if (clazz.isInstance(obj))
				return clazz.cast(obj);
		}
		return null;
	}

	public IEncryptionKey getEncryptionKey() {
		return encryptionKey;
	}

	public void setEncryptionKey(IEncryptionKey encryptionKey) {
		this.encryptionKey = encryptionKey;
	}

}
