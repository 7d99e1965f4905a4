package com.ibm.rational.test.lt.models.demandload;

import java.io.IOException;

/**
 * A page of a sorted directory area, read in order (to merge directory areas).
 */
public interface ISortedDirectoryAreaPage {

	boolean isEmpty();

	boolean isOriginalDirectoryArea();

	byte[] popCurrent() throws IOException;

	byte[] peekCurrentId() throws IOException;
}
