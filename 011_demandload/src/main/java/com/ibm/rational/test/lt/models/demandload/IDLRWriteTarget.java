package com.ibm.rational.test.lt.models.demandload;

import java.io.IOException;

/**
 * Where a demand load resource writes its objects: the data area of a file, with a directory of
 * their offsets.
 */
public interface IDLRWriteTarget {

	/** Writes the bytes of the object of the id; @return the position they were written at */
	long writeObjectToDataArea(String id, byte[] bytes) throws IOException;
}
