package com.ibm.rational.test.lt.ws.stubs.core.manager;

import com.ibm.rational.test.lt.core.utils.EMFExtract;

import org.eclipse.core.resources.IFile;

/**
 * A stub known to a stub server link: its id (the id of its test suite), and its file when the
 * stub is in this workspace (a local stub, which alone can be deployed).
 */
public class Stub {

	private final String id;
	private final IFile file;

	/** A stub that the server holds and that is not in this workspace. */
	public Stub(String id) {
		this(id, null);
	}

	/** A stub of this workspace: its file, its id the one of the test suite that the file holds. */
	public Stub(IFile file) {
		this(suiteAttribute(file, "id"), file); //$NON-NLS-1$
	}

	public Stub(String id, IFile file) {
		this.id = id;
		this.file = file;
	}

	public String getId() {
		return id;
	}

	public IFile getFile() {
		return file;
	}

	public boolean isLocal() {
		return file != null;
	}

	/** The name of a local stub's test suite (its file's name when the file holds none); else its id. */
	public String getName() {
		if (file == null)
			return id;
		String name = suiteAttribute(file, "name"); //$NON-NLS-1$
		return name != null ? name : file.getFullPath().removeFileExtension().lastSegment();
	}

	/** The workspace path of a local stub's file, as shown to the user; null for a stub of the server alone. */
	public String getPath() {
		return file == null ? null : file.getFullPath().toString();
	}

	/** The portable workspace path of a local stub's file; null for a stub of the server alone. */
	public String getPortablePath() {
		return file == null ? null : file.getFullPath().toPortableString();
	}

	private static String suiteAttribute(IFile file, String attribute) {
		return EMFExtract.getFirstValue(file, null, "Common_Testprofile:TPFTestSuite", attribute); //$NON-NLS-1$
	}

	/** Stubs are the same when their ids are. */
	@Override
	public boolean equals(Object o) {
		return o instanceof Stub && id != null && id.equals(((Stub) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public String toString() {
		return file != null ? file.getName() : id;
	}
}
