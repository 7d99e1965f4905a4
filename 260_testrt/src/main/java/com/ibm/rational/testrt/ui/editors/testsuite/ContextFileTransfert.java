package com.ibm.rational.testrt.ui.editors.testsuite;

import com.ibm.rational.testrt.model.testsuite.ContextFile;

import org.eclipse.swt.dnd.ByteArrayTransfer;

/**
 * Drag and drop of a context file between the categories of a test suite's context: the bytes
 * only mark the transfer, the dragged model object is kept here until the drop takes it.
 */
public class ContextFileTransfert extends ByteArrayTransfer {
	private static final String TYPE_NAME = "testrt-context-file"; //$NON-NLS-1$
	private static final int TYPE_ID = registerType(TYPE_NAME);
	private static final ContextFileTransfert INSTANCE = new ContextFileTransfert();

	private ContextFile context_file;

	public static ContextFileTransfert getInstance() {
		return INSTANCE;
	}

	public void setContextFile(ContextFile file) {
		context_file = file;
	}

	public ContextFile getContextFile() {
		return context_file;
	}

	protected int[] getTypeIds() {
		return new int[] { TYPE_ID };
	}

	protected String[] getTypeNames() {
		return new String[] { TYPE_NAME };
	}
}
