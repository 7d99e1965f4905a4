package com.ibm.rational.test.mt.rmtdatamodel.util;

import java.io.File;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.ui.ide.FileStoreEditorInput;

/**
 * The input of the manual test editor: a document's file, opened read-only or not, as a keyword
 * or not.
 */
public class MtEditorInput extends FileStoreEditorInput {
	private File m_file;
	private boolean m_readOnly;
	private boolean m_isKeyword = false;

	public MtEditorInput(File file, boolean readOnly) {
		super(EFS.getLocalFileSystem().fromLocalFile(file));
		m_file = file;
		m_readOnly = readOnly;
	}

	public File getJavaIOFile() {
		return m_file;
	}

	public boolean isReadOnly() {
		return m_readOnly;
	}

	public void setIsKeyword(boolean keyword) {
		m_isKeyword = keyword;
	}

	public boolean isKeyword() {
		return m_isKeyword;
	}
}
