package com.ibm.rational.test.lt.codegen.core.storage;

import com.ibm.rational.test.lt.codegen.core.config.InitializationException;

/** Where a piece of generated code is kept: set up, created if absent, given its contents and saved. */
public interface IStorageUnit {

	void init(Object location) throws InitializationException;

	boolean exists();

	void create() throws StorageException;

	void setContents(byte[] contents);

	void save() throws StorageException;
}
