package com.ibm.rational.ttt.common.ui.editors.wsecurity;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityPortConfiguration;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;

import org.eclipse.swt.dnd.ByteArrayTransfer;

/**
 * Utility class using EMF API to transfer security
 * port configuration data.
 */
public class SecurityPortConfigurationTransfer extends ByteArrayTransfer {
	
    /**
     * The DnD type definition
     */
	private static final String TYPE_NAME = "SecurityStoreConfigurationTransfer"; //NON-NLS-1$
	/**
	 * The registered type name is "SecurityStoreConfigurationTransfer", not the class name.
	 * Renaming the class leaves the format id unchanged.
	 */
	private static final int TYPE_ID = registerType(TYPE_NAME);
	private static SecurityPortConfigurationTransfer instance = null;

	/**
	 * @return the unique instance of this class (singleton)
	 */
	public static SecurityPortConfigurationTransfer getInstance() {
		// Lazily created singleton with no synchronization.
		if (instance == null) {
			instance = new SecurityPortConfigurationTransfer();
		}
		return instance;
	}
	
	// To enforce singleton method.
	private SecurityPortConfigurationTransfer() {
		super();
	}

	protected int[] getTypeIds() {
		return new int[] { TYPE_ID };
	}

	protected String[] getTypeNames() {
		return new String[] { TYPE_NAME };
	}

	/**
	 * Transform the SecurityPortConfiguration in array of byte
	 * @param confs the configuration to serialize
	 * @return the serialized representation
	 * @throws Exception
	 */
	public static byte[] serialize(SecurityPortConfiguration confs) 
	throws Exception
	{
		String data = EmfUtils.serializeEObject(confs);		
		// EMF serializes the object to a string, sent as UTF-8 bytes. deserialize() must decode
		// with the same charset.
		return data.getBytes("UTF-8"); //$NON-NLS-1$
	}
	
	/**
	 * Transform an array of byte in SecurityPortConfiguration
	 * @param buffer the array source of transfer
	 * @return the deserialized SecurityPortConfiguration, or null if buffer is null
	 * @throws Exception
	 */
	public static SecurityPortConfiguration deserialize(byte[] buffer) 
	throws Exception
	{
	    if (buffer == null) {
            return null;
        }
	    
	    String data = new String(buffer, "UTF-8"); //$NON-NLS-1$
		// Throws ClassCastException if the buffer holds some other EMF object.
		return (SecurityPortConfiguration)EmfUtils.deserializeEObject(data);
	}
}
