package com.ibm.rational.test.lt.models.demandload;

import java.io.InputStream;
import java.io.OutputStream;

import com.ibm.rational.test.lt.models.demandload.impl.DemandLoadByteWriter;

/**
 * A list of data values (integers, decimals or strings) of a demand load resource, kept in chunks
 * that are paged out to the file and read back when an index of theirs is asked for.
 */
public interface DemandLoadVirtualDataTypeList<E> extends DemandLoadList<E> {

	/** The type of the values (the kind the reader and writer switch on). */
	int getDataType();

	void setDataType(int dataType);

	Object getLastValue();

	void setLastValue(Object lastValue);

	void setSize(int size);

	/** Writes where the chunks of the list are in the file. */
	void writeChunkDefsToStream(DemandLoadByteWriter writer, OutputStream os);

	void readChunkDefsFromStream(InputStream is);

	/** A chunk of consecutive values of the list, in memory or paged out. */
	public interface IDataChunk<E> {

		E getObject(int index);

		void add(int index, E object);

		E remove(int index);

		boolean contains(int listIndex);

		int getChunkIndex();

		int getStartingIndex();

		int getChunkSize();

		int getChunkSizeNoDerivation();

		long getOffsetToNextChunk();

		long getAreaOffset();

		boolean isPaged();

		void pageOut();

		void pageDataChunk();

		void dump();
	}
}
