package com.ibm.rational.test.lt.ws.stubs.core.manager;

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
