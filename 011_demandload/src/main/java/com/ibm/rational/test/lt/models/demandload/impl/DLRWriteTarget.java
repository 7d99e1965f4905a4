package com.ibm.rational.test.lt.models.demandload.impl;

import com.ibm.rational.test.lt.models.demandload.IDLRWriteTarget;

import java.io.IOException;

/**
 * Implements the paging writer interface: writes objects to the data area through a byte writer
 * and records their offsets, relative to the start of the data area, in the directory area buffer.
 */
public class DLRWriteTarget implements IDLRWriteTarget {

	//The offset into the RPT file that the DLR data area begins.
	private long startOffset;
	
	private IDirectoryAreaBuffer daBuffer;
	private DemandLoadByteWriter byteWriter = null;
	
	public DLRWriteTarget(DemandLoadByteWriter byteWriter, long startOffset, IDirectoryAreaBuffer daBuffer) throws IOException {
		super();
		this.startOffset = startOffset;
		this.daBuffer = daBuffer;
		this.byteWriter = byteWriter;
	}

	

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.demandload.IDLRWriteTarget#writeObjectToDataArea(java.lang.String, byte[])
	 */
	public long writeObjectToDataArea(String id, byte[] bytes) throws IOException {
		// The position is taken before writing, so the entry points at the object's first byte.
		// For example, a data area starting at 1000 with the writer at 1250 records offset 250 and
		// returns 1250.
		long pos = byteWriter.getBufferedPosition();
		// A null id writes the bytes without a directory entry.
		if (id != null) {
			long offset = pos - startOffset;
			daBuffer.recordDirectoryEntry(id, offset);
		}
		byteWriter.writeObjectToDataArea(bytes);	
		byteWriter.flush();
		return pos;
	}
	
	public DemandLoadByteWriter getByteWriter() {
		return byteWriter;
	}
	
}
