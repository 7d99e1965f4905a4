/*
 * One shared instance registers a single native type name with SWT and moves MoebPropertyData
 * through Java serialization in both directions.
 */
package com.ibm.rational.test.lt.ui.moeb.views.elements;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TransferData;

/** Drag and drop transfer of a recorded element's property (MoebPropertyData), as the element transfer carries elements. */
public class MoebPropertyTransfer extends AbstractSerializableTransfer {
	private static final MoebPropertyTransfer INSTANCE = new MoebPropertyTransfer();

	public static MoebPropertyTransfer getInstance() {
		return INSTANCE;
	}

	final String MIME_TYPE = "moeb/MoebProperty"; //$NON-NLS-1$
	/**
	 * The type id comes from SWT's registry for the name, set when the instance is made.
	 */
	final int MIME_TYPE_ID = registerType(MIME_TYPE);

	@Override
	protected int[] getTypeIds() {
		return new int[] { MIME_TYPE_ID };
	}

	@Override
	protected String[] getTypeNames() {
		return new String[] { MIME_TYPE };
	}

	@Override
	public void javaToNative(Object object, TransferData transferData) {
		// Anything but MoebPropertyData, or an unsupported native type, raises an SWT invalid data
		// error; if serialization fails, nothing is written.
		if (!validate(object) || !isSupportedType(transferData))
			DND.error(DND.ERROR_INVALID_DATA);
		byte[] bytes = convertToByteArray(object);
		if (bytes != null)
			super.javaToNative(bytes, transferData);
	}

	@Override
	public MoebPropertyData nativeToJava(TransferData transferData) {
		if (!isSupportedType(transferData))
			return null;
		byte[] bytes = (byte[]) super.nativeToJava(transferData);
		// Null when the native data is absent or cannot be deserialized.
		return bytes == null ? null : (MoebPropertyData) restoreFromByteArray(bytes);
	}

	@Override
	protected boolean validate(Object object) {
		return object instanceof MoebPropertyData;
	}
}
