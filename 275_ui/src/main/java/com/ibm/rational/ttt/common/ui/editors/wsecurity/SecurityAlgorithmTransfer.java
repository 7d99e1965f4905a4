package com.ibm.rational.ttt.common.ui.editors.wsecurity;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;

import org.eclipse.swt.dnd.ByteArrayTransfer;

/**
 * Utility class using EMF API to transfer security
 * algorithm data.
 */
public class SecurityAlgorithmTransfer extends ByteArrayTransfer {
	
    /**
     * The DnD type definition
     */
	private static final String TYPE_NAME = "SecurityAlgorithmTransfer"; //NON-NLS-1$
	/**
	 * Registered under this name once, when the class loads; the returned id identifies the
	 * format.
	 */
	private static final int TYPE_ID = registerType(TYPE_NAME);
	private static SecurityAlgorithmTransfer instance = null;

	/**
	 * @return the unique instance of this class (singleton)
	 */
	public static SecurityAlgorithmTransfer getInstance() {
		// Lazily created singleton with no synchronization.
		if (instance == null) {
			instance = new SecurityAlgorithmTransfer();
		}
		return instance;
	}
	
	// To enforce singleton method.
	private SecurityAlgorithmTransfer() {
		super();
	}

	protected int[] getTypeIds() {
		return new int[] { TYPE_ID };
	}

	protected String[] getTypeNames() {
		return new String[] { TYPE_NAME };
	}

	/**
	 * Transform the IChainedAlgorithm in array of byte
	 * @param algos the algorithm to serialize
	 * @return the serialized representation
	 * @throws Exception
	 */
	public static byte[] serialize(IChainedAlgorithm algos) throws Exception
	{
		// EMF serializes the object to a string, sent as UTF-8 bytes. deserialize() must decode
		// with the same charset.
		String data = EmfUtils.serializeEObject(algos);		
		return data.getBytes("UTF-8"); //$NON-NLS-1$
	}
	
	/**
	 * Transform an array of byte in IChainedAlgorithm
	 * @param buffer the array source of transfer
	 * @return the deserialized IChainedAlgorithm, or null if buffer is null
	 * @throws Exception
	 */
	public static IChainedAlgorithm deserialize(byte[] buffer) throws Exception
	{
	    if (buffer == null) {
            return null;
        }
	    
	    String data = new String(buffer, "UTF-8"); //$NON-NLS-1$
		// Throws ClassCastException if the buffer holds some other EMF object.
		return (IChainedAlgorithm)EmfUtils.deserializeEObject(data);
	}

}
