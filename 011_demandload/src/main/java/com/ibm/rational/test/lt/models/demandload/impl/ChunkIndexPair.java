/*
 * Binds a position inside one data chunk to that chunk, so reading, inserting and removing at that
 * position all delegate to the chunk using the stored internal index.
 */
package com.ibm.rational.test.lt.models.demandload.impl;

import com.ibm.rational.test.lt.models.demandload.DemandLoadVirtualDataTypeList;

public class ChunkIndexPair<E> {
	protected int internalIndex;
	protected DemandLoadVirtualDataTypeList.IDataChunk<E> chunk;
	
	protected ChunkIndexPair(int internalIndex, DemandLoadVirtualDataTypeList.IDataChunk<E> chunk)
	{
		this.chunk = chunk;
		this.internalIndex = internalIndex;
	}
	
	protected E getFocus() {
		return chunk.getObject(internalIndex);
	}
	
	protected void add(E object) throws ChunkSizeOutOfBoundsException {
		chunk.add(internalIndex, object);
	}
	
	protected E remove() {
		return chunk.remove(internalIndex);
	}
}
