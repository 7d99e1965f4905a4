package com.ibm.rational.ttt.common.protocols.ui.binaryeditor;

import org.eclipse.swt.dnd.ByteArrayTransfer;

/**
 * The clipboard type of the bytes that binary editors copy, so that they paste them as bytes (the
 * text of the characters goes with them as plain text).
 */
public class HexByteArrayTransfer extends ByteArrayTransfer {

	private static final String TYPE_NAME = "com.ibm.rational.ttt.common.protocols.ui.binaryeditor.bytes"; //$NON-NLS-1$

	private static final int TYPE_ID = registerType(TYPE_NAME);

	public static final HexByteArrayTransfer instance = new HexByteArrayTransfer();

	private HexByteArrayTransfer() {
	}

	@Override
	protected String[] getTypeNames() {
		return new String[] { TYPE_NAME };
	}

	@Override
	protected int[] getTypeIds() {
		return new int[] { TYPE_ID };
	}

	@Override
	protected boolean validate(Object object) {
		return object instanceof byte[];
	}
}
