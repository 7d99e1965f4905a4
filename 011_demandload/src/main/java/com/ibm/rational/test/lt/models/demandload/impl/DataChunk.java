/*
 * A DataChunk holds one contiguous slice of a demand-loaded list of Integer, Double or String
 * values. The slice is kept either in memory as an ArrayList or in a file record made of 4 padding
 * bytes, a long link to the next chunk's record, an int count and the values. The two-argument
 * constructor makes a new chunk the list's current chunk and first pages out the previous one;
 * pageOut queues a chunk, and pageDataChunk later writes its record, back-writes the previous
 * record's link and marks it paged. Reading a paged chunk goes through retrieveDataFromFile, which
 * finds the record with getAreaOffset, refills the values and makes the chunk the list's reloaded
 * chunk. Counters, offsets and the chunking lock are shared through the owning list and its
 * statDLR.
 */
package com.ibm.rational.test.lt.models.demandload.impl;

import com.ibm.rational.test.lt.models.demandload.DemandLoadResourcePlugin;
import com.ibm.rational.test.lt.models.demandload.DemandLoadVirtualDataTypeList;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.LongBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class DataChunk<E> implements DemandLoadVirtualDataTypeList.IDataChunk<E> {
	
	private final DemandLoadEDataTypeEList<E> demandLoadEDataTypeEList;
	/**
	 * -1 means the size is unknown, and getChunkSize must then read it from the chunk's file
	 * record.
	 */
	private int chunkSize = -1;
	/**
	 * Null while paged or unused; getDataObjects creates it lazily.
	 */
	private ArrayList<E> dataObjects = null;
	private boolean paged = false;
	/**
	 * Offset of this chunk's record; -1 until it is known, in which case getAreaOffset derives it.
	 */
	private long chunksAreaOffset = -1;
	private int chunkIndex = 0;
	private final int startingIndex;
	/**
	 * The link field read from this chunk's record, which holds the next chunk's offset; -1 until
	 * it is read.
	 */
	private long offsetToNextChunk = -1;
	
	/**
	 * @return the value of the chunkSize field without derivation
	 */
	public int getChunkSizeNoDerivation() {
		return this.chunkSize;
	}
	
	public long getOffsetToNextChunk() {
		return this.offsetToNextChunk;
	}
	
	public long getChunksAreaOffset() {
		return this.chunksAreaOffset;
	}
	
	public void setChunksAreaOffset(long chunksAreaOffset) {
		this.chunksAreaOffset = chunksAreaOffset;
	}
	
	/**
	 * Builds a chunk whose record is already in a file, so the values are read from the file on
	 * first access.
	 */
	public DataChunk(DemandLoadEDataTypeEList<E> demandLoadEDataTypeEList, int chunkIndex, int startingIndex, int chunkSize, long areaOffset) throws IndexOutOfBoundsException {
		this.demandLoadEDataTypeEList = demandLoadEDataTypeEList;
		this.chunkIndex = chunkIndex;		
		this.startingIndex = startingIndex;
		this.chunkSize = chunkSize;
		this.chunksAreaOffset = areaOffset;
		this.paged = true; //this chunk is already paged
	}

	/**
	 * A plain range test over [startingIndex, startingIndex + size). The current chunk, while not
	 * full, also accepts the one index just past its end, which is the append slot. Example: start
	 * 100, size 40, threshold 50 accepts 140.
	 */
	public boolean contains(int listIndex) {
		boolean retVal = (listIndex >= this.startingIndex) && (listIndex < this.startingIndex + this.chunkSize);
		if ( !retVal && this.equals(this.demandLoadEDataTypeEList.getCurrentChunk()) ) {
			if ( !this.isFull() ) {
				retVal = listIndex == this.startingIndex + this.demandLoadEDataTypeEList.getCurrentChunk().getChunkSize();
			}
		}
		return retVal;
	}

	/**
	 * Cases are tried in order: a known offset; chunk 0 via the list's first-chunk offset; the
	 * reloaded chunk's link when this chunk directly follows it; otherwise a walk along the record
	 * links.
	 */
	public synchronized long getAreaOffset() throws IndexOutOfBoundsException {
		long retOffset;
		if (chunksAreaOffset != -1) {
			retOffset = chunksAreaOffset;
		} else if ( chunkIndex == 0 ) {
			int waitCount = 0;
			// Up to 100 waits of 100 ms each, polling for pageDataChunk to publish the first
			// chunk's offset.
			while ((this.demandLoadEDataTypeEList.getOffSetToFirstChunk() == -1) && (waitCount++ < 100 /*10 sec. max*/)) { //wait for the first chunk to be paged out
				try {
					this.wait( 100 ); //100 milliseconds
				} catch (InterruptedException e) {
					DemandLoadResourcePlugin.getDefault().reportError("wait interrupted", 15, e);
				}
			}
			if (this.demandLoadEDataTypeEList.getOffSetToFirstChunk() == -1) {
				throw new IndexOutOfBoundsException("unable to derive chunk index");
			}
			retOffset = this.demandLoadEDataTypeEList.getOffSetToFirstChunk();
		} else {
			// The reloaded chunk's link is this chunk's offset, so no file read is needed when it
			// is set.
			if ( ( this.demandLoadEDataTypeEList.getReloadedChunk() != null ) && (this.chunkIndex == this.demandLoadEDataTypeEList.getReloadedChunk().getChunkIndex() + 1) ) {
				if (this.demandLoadEDataTypeEList.getReloadedChunk().getOffsetToNextChunk() != -1) {
					retOffset = this.demandLoadEDataTypeEList.getReloadedChunk().getOffsetToNextChunk();
				} else { 
					retOffset = deriveOffsetFromLinkedPagedFile(this.demandLoadEDataTypeEList.getOffSetToFirstChunk(), 0);
				}
			} else { //traverse the linked chunk headers, starting at the reloaded chunk when possible, otherwise at the first chunk
				// When this chunk lies after the reloaded chunk, the walk starts at the reloaded
				// chunk's link, which belongs to chunk reloaded+1. Example: reloaded 4, this 7
				// means the walk starts at 5 and reads the links of 5 and 6.
				long offSet = ( (this.demandLoadEDataTypeEList.getReloadedChunk() != null) && (this.chunkIndex > this.demandLoadEDataTypeEList.getReloadedChunk().getChunkIndex() ) ) ? 
						this.demandLoadEDataTypeEList.getReloadedChunk().getOffsetToNextChunk() :
						this.demandLoadEDataTypeEList.getOffSetToFirstChunk();

				int startIndex = ( (this.demandLoadEDataTypeEList.getReloadedChunk() != null) && (this.chunkIndex > this.demandLoadEDataTypeEList.getReloadedChunk().getChunkIndex() ) ) ?
						this.demandLoadEDataTypeEList.getReloadedChunk().getChunkIndex() + 1 :
						0;
				
				offSet = deriveOffsetFromLinkedPagedFile(offSet, startIndex);
				retOffset = offSet;				
			}
		}
		// Stored offsets include the observation data area length, as added in pageDataChunk, so
		// it is subtracted for chunks read from the temp file.
		if(this.demandLoadEDataTypeEList.inTempFile(this.chunkIndex)) {
			retOffset = retOffset - this.demandLoadEDataTypeEList.statDLR.getObservationDataAreaLength(); 
		}
		return retOffset;
	}

	/**
	 * @param offSet - Offset to a chunk that is to be used as a starting point to navigate the linked paged out chunked data file
	 * @param startIndex - Index of the chunk representing the offSet above
	 * @return Offset within a DataFile where the chunk header and chunk data object count begin
	 */
	private long deriveOffsetFromLinkedPagedFile(long offSet, int startIndex) {
		// Each pass reads the leading long of chunk i's record, which is chunk i+1's offset. After
		// the loop offSet is this chunk's offset. Reader and file offset are chosen per chunk
		// index, and an IOException becomes an IndexOutOfBoundsException after it is reported.
		synchronized ( this.demandLoadEDataTypeEList.statDLR.getChunkingSynchronizer() ) {
			for (int i = startIndex; i < this.chunkIndex; i++ ) {
				try {
					DemandLoadByteReader reader = this.demandLoadEDataTypeEList.getReader(i);	
					synchronized (reader) {
						InputStream is = reader.getObjectStream(this.demandLoadEDataTypeEList.getFileOffset(i), offSet );
						offSet = DemandLoadByteReader.readLong( is );
						is.close();
					}
				} catch (IOException e) {
					DemandLoadResourcePlugin.getDefault().reportError("Exception deriving chunk offset", 69, e);
					throw new IndexOutOfBoundsException("unable to derive chunk offset");
				}
			}
			return offSet;
		}
	}

	/**
	 * The copy gets its own ArrayList, so list edits don't reach the original, but the element
	 * objects are shared.
	 */
	protected Object clone() throws CloneNotSupportedException {
		return new DataChunk<E>(this.demandLoadEDataTypeEList, this);
	}
	
	@SuppressWarnings("unchecked")
	private DataChunk(DemandLoadEDataTypeEList<E> demandLoadEDataTypeEList, DataChunk<E> chunk) {
		this.demandLoadEDataTypeEList = demandLoadEDataTypeEList;
		this.chunkIndex = chunk.chunkIndex;
		this.chunkSize = chunk.chunkSize;
		this.dataObjects = (chunk.dataObjects == null) ? null : new ArrayList<E>(chunk.dataObjects);
		this.paged = chunk.paged;
		this.chunksAreaOffset = chunk.chunksAreaOffset;
		this.startingIndex = chunk.startingIndex;
	}

	/**
	 * Takes the next chunk index from the list, bumps both chunk counters and pages out the
	 * previous current chunk if it is still in memory, then becomes the current chunk.
	 */
	public DataChunk(DemandLoadEDataTypeEList<E> demandLoadEDataTypeEList, int startingIndex ) {
		this.demandLoadEDataTypeEList = demandLoadEDataTypeEList;
		this.startingIndex = startingIndex;
		this.chunkSize = 0;
		this.chunkIndex = this.demandLoadEDataTypeEList.chunkCount++;
		this.demandLoadEDataTypeEList.statDLR.chunkCount++;
		if ((this.demandLoadEDataTypeEList.getCurrentChunk() != null) && (!this.demandLoadEDataTypeEList.getCurrentChunk().isPaged())) {
			this.demandLoadEDataTypeEList.getCurrentChunk().pageOut();
		}
		this.demandLoadEDataTypeEList.setCurrentChunk(this);
		// -1 is replaced with -2, so backWriteChunkOffset's final-file test compares chunkIndex
		// against -1.
		if(this.demandLoadEDataTypeEList.getIndexOfLastChunkInFinalFile() == -1) {
			this.demandLoadEDataTypeEList.setIndexOfLastChunkInFinalFile(-2);
		}
	}
	
	private ArrayList<E> getDataObjects() {
		if (this.dataObjects == null) {
			this.dataObjects = new ArrayList<E>();
		}
		return this.dataObjects;
	}
	
	/**
	 * Only appends, because chunkSize was already set from the record header.
	 */
	private void reload(E obj) {
		getDataObjects().add(obj);
	}
	
	/**
	 * Also records on the list the next chunk's offset and index.
	 */
	private void setOffsetToNextChunk(long offsetToNextChunk) {
		this.offsetToNextChunk = offsetToNextChunk;
		this.demandLoadEDataTypeEList.revisitedChunksAreaOffset = offsetToNextChunk;
		this.demandLoadEDataTypeEList.reVisitedChunkIndex = this.getChunkIndex() + 1;
	}

	private void setChunkSize(int size) {
		this.chunkSize = size;		
	}

	private E getPagedObject(int index) {
		if (getDataObjects().size() > 0) {
			return getDataObjects().get(index);
		} else {
			return (E) retrieveDataFromFile(this, index ); 
		}
	}

	/**
	 * The object stays in the chunk even when the exception is thrown, because the size is checked
	 * only after the add.
	 */
	public void addObject(E object) throws ChunkSizeOutOfBoundsException	{
		getDataObjects().add(object);
		this.chunkSize = getDataObjects().size();
		if ( this.chunkSize > this.demandLoadEDataTypeEList.getActiveThreshHold() ) {
			throw new ChunkSizeOutOfBoundsException(this.chunkSize + " > " + this.demandLoadEDataTypeEList.getActiveThreshHold());
		}
	}

	/**
	 * Uses the in-memory list when it has values; otherwise the chunk is read from the file, which
	 * refills the list.
	 */
	public synchronized E getObject(int index) {
		if (index > this.getChunkSize()) {
			throw new IndexOutOfBoundsException();
		} else if (getDataObjects().size() > 0) {
			return getDataObjects().get(index);
		} else {
			return getPagedObject(index);
		}
	}
	
	/**
	 * The first value typed Integer, Double or String sets the list's data type to 0, 1 or 2;
	 * other types leave it at -1. Example: with size 3, index 3 appends, while index 1 inserts and
	 * shifts the later values.
	 */
	public void add(int index, E object) throws ChunkSizeOutOfBoundsException {
		if (this.demandLoadEDataTypeEList.getDataType() == -1){
			if ( object instanceof Integer) {
				this.demandLoadEDataTypeEList.setDataType( 0 );
			} else if ( object instanceof Double) {
				this.demandLoadEDataTypeEList.setDataType( 1 );
			} else if ( object instanceof String) {
				this.demandLoadEDataTypeEList.setDataType( 2 );							
			}
		}
		if ((this.chunkSize != -1) && (index != this.chunkSize) ) {
			getDataObjects().add(index, object);
		} else {
			getDataObjects().add(object);
		}
		this.chunkSize = getDataObjects().size();
		if ( this.chunkSize > this.demandLoadEDataTypeEList.getActiveThreshHold() ) {
			throw new ChunkSizeOutOfBoundsException(this.chunkSize + " > " + this.demandLoadEDataTypeEList.getActiveThreshHold());
		}
	}

	/**
	 * A -1 size triggers a file read that sets chunkSize from the record's count.
	 */
	public int getChunkSize() {
		if ( this.chunkSize != -1 ) {
			return this.chunkSize;
		}
		retrieveDataFromFile(this, 0 );		
	
		return this.chunkSize;
	}
	
	public E remove(int index)	{
		E ret = getDataObjects().remove(index);
		this.chunkSize = getDataObjects().size();
		return ret;
	}
	
	/**
	 * A chunk is full once it is paged or its size reaches the threshold, e.g. size 50 with
	 * threshold 50.
	 */
	public boolean isFull() {
			return (!this.isPaged() && (this.getChunkSize() < this.demandLoadEDataTypeEList.getActiveThreshHold()) ) ? false : true;
	}
	
	public boolean isPaged() {
		return paged;
	}
	
	/**
	 * Only forgets the list's reloaded-chunk reference and count; this chunk's values are left in
	 * place.
	 */
	public synchronized void dump() {
		this.demandLoadEDataTypeEList.setReloadedChunk(null);
		this.demandLoadEDataTypeEList.statDLR.reloadedChunkCount--;		
	}
	
	/**
	 * Paging drops the values and size so the next access reads them back; passing false only
	 * clears the flag.
	 */
	public synchronized void setPaged(boolean isPaged) {
		this.paged = isPaged;
		if (isPaged) {
			this.dataObjects = null;
			this.chunkSize = -1; //so that getChunkSize can pass through to retrieveDataFromFile method
			this.demandLoadEDataTypeEList.statDLR.pagedChunkCount++;
		}
	}
	
	/**
	 * Only queues the chunk; the paging thread writes it later through pageDataChunk.
	 */
	public void pageOut() {
		this.demandLoadEDataTypeEList.sizeAtLastChunkOut = this.demandLoadEDataTypeEList.size();
		this.demandLoadEDataTypeEList.statDLR.queDataChunkForPaging(this);
	}

	/**
	 * The wait for the paging thread to drain ensures queued records, which may include this one,
	 * are written before they are read. Returns null when the offset or the read fails.
	 */
	protected Object retrieveDataFromFile(DataChunk chunk, int index ) {
		synchronized (this.demandLoadEDataTypeEList.statDLR.getChunkingSynchronizer() ) {
			synchronized (this.demandLoadEDataTypeEList.statDLR.getChunkingSynchronizer()){
				if (demandLoadEDataTypeEList.statDLR.getPagingThread() != null ) {
					demandLoadEDataTypeEList.statDLR.getPagingThread().waitForDrain(); //wait for queued chunks to be written out
				}
				try {
					DemandLoadByteReader reader = this.demandLoadEDataTypeEList.getReader(chunk.chunkIndex);
					synchronized (reader) {
						long chunksOffset = getAreaOffset(); 
						InputStream is;
						try {
							is = reader.getObjectStream(this.demandLoadEDataTypeEList.getFileOffset(chunk.chunkIndex), chunksOffset  );
						} catch (ArrayIndexOutOfBoundsException e) {
							DemandLoadResourcePlugin.getDefault().reportError("offset out of bounds", 69, e);
							return null;
						}
						chunk.setChunksAreaOffset(chunksOffset);
						// Setting the link also updates the list's revisited offset and index.
						chunk.setOffsetToNextChunk( DemandLoadByteReader.readLong( is ) );
						chunk.setChunkSize(DemandLoadByteReader.readInt( is ));

						// Uses this.chunkSize, which is the size just read when chunk is this.
						for (int i=0; i < chunkSize; i++) {
							switch ( this.demandLoadEDataTypeEList.getDataType() ) {
							case 0: 
								chunk.reload( DemandLoadByteReader.readInt( is ) );
								break;
							case 1:
								chunk.reload( DemandLoadByteReader.readDouble( is ) );
								break;
							case 2:
								chunk.reload(reader.readString( is ));					
								break;
							}
						}					
						is.close();
					}
				} catch (IOException e) {
					DemandLoadResourcePlugin.getDefault().reportError("error reading data chunk", 15, e);
					return null;
				}
				// For the list's last chunk, its final value is cached on the list.
				if ( chunk.chunkIndex == this.demandLoadEDataTypeEList.getChunkCount() - 1 ) { //cache the last value
					this.demandLoadEDataTypeEList.setLastValue( chunk.getObject( chunkSize - 1 ) );					
				}
				// A reloaded chunk already present is being replaced, so it is counted as
				// unloaded.
				if (this.demandLoadEDataTypeEList.getReloadedChunk() != null ) {
					this.demandLoadEDataTypeEList.statDLR.unloadedChunkCount++;
				}
				demandLoadEDataTypeEList.setReloadedChunk(chunk);
				demandLoadEDataTypeEList.statDLR.reloadedChunkCount++;
				return chunk.getObject( index );
			}
		}
	}

	public int getStartingIndex() {
		return this.startingIndex;
	}

	public void pageDataChunk() {
		synchronized (this.demandLoadEDataTypeEList.statDLR.getChunkingSynchronizer()) {
			DemandLoadByteWriter writer = this.demandLoadEDataTypeEList.statDLR.getDataPagingByteWriter();		
			
			ByteArrayOutputStream os = this.demandLoadEDataTypeEList.statDLR.byteArrayOutputStreamPool.getByteArrayOutputStream();		
			try {
				os.write(DemandLoadResourceImpl.INT_4BYTE_PADDING);
				
				//NOTE: the order of the long, int and data written below determines the offsets used when reading the chunk back
				writer.writeLong( -1, os ); //offset to next chunk in the file

				// Called before setPaged, so the size still comes from the in-memory list.
				writer.writeInt( getChunkSize(), os );

				writeChunkData( writer, os );							

				// The offset is stored in final-file terms; temp-file offsets are recovered by
				// subtracting the area length, as at the end of this method and in getAreaOffset.
				this.chunksAreaOffset = writer.writeOutputStream( os ) + this.demandLoadEDataTypeEList.statDLR.getObservationDataAreaLength(); //returns offset to the bytes written
				
				if (this.demandLoadEDataTypeEList.getOffSetToFirstChunk() == -1) {
					this.demandLoadEDataTypeEList.setOffSetToFirstChunk( this.chunksAreaOffset );
				}
				
				writer.flush();
				
				// Once an earlier chunk has been written, its record's link is pointed at this
				// chunk.
				if (this.demandLoadEDataTypeEList.loadTimeOffSetToPreviousChunk_TempFile != -1) {
					backWriteChunkOffset(writer);
				}
				if( this.demandLoadEDataTypeEList.isLoadComingFromDlrLoad && !this.demandLoadEDataTypeEList.hasPreviousChunkBackwriteOffsetBeenInitialized) {
					this.demandLoadEDataTypeEList.hasPreviousChunkBackwriteOffsetBeenInitialized = true; //keeps the below from being executed multiple times
					if(this.demandLoadEDataTypeEList.theIndexOfLastChunkInFinalFile >= 0) {
						long currentChunkOffset = this.demandLoadEDataTypeEList.getOffSetToFirstChunk();
						DemandLoadByteReader demandLoadReader = this.demandLoadEDataTypeEList.statDLR.getDirectByteReader();
						FileChannel rawChannel = demandLoadReader.getInputChannelProvider().getFileChannel();
						// Follows theIndexOfLastChunkInFinalFile links from the first chunk to
						// reach the final file's last record.
						for(int currentChunkIndex = 0; currentChunkIndex < this.demandLoadEDataTypeEList.theIndexOfLastChunkInFinalFile; currentChunkIndex++) {
							long lastPosition = rawChannel.position();
							try {
								// The observation data offset makes this an absolute file
								// position, and +4 skips the padding before the link long.
								rawChannel.position(this.demandLoadEDataTypeEList.statDLR.getObservationDataOffset() + currentChunkOffset + 4 );
								ByteBuffer byteBuf = ByteBuffer.allocate(8);
								LongBuffer longBuf = byteBuf.asLongBuffer();
								if(8 != rawChannel.read(byteBuf)) { //read offset to next chunk
									throw new RuntimeException("Corrupt DLR while navigating serialized data list");
								}
								currentChunkOffset = longBuf.get(0);
							} finally {
								// The channel's position is restored so other readers of it are
								// not moved.
								rawChannel.position(lastPosition);
							}
						}
						long lastPosition = rawChannel.position();
						try {
							rawChannel.position(this.demandLoadEDataTypeEList.statDLR.getObservationDataOffset() + currentChunkOffset + 4 );
							ByteBuffer byteBuf = ByteBuffer.allocate(8);
							LongBuffer longBuf = byteBuf.asLongBuffer();
							// The LongBuffer view shares byteBuf's bytes and doesn't move its
							// position, so write sends all 8 bytes in big-endian order.
							longBuf.put(0, this.chunksAreaOffset);
							rawChannel.write(byteBuf);					
						} finally {
							rawChannel.position(lastPosition);
						}
					}
				}
				// This chunk becomes the previous chunk for the next back-write, in both temp-file
				// and final-file terms.
				this.demandLoadEDataTypeEList.loadTimeOffSetToPreviousChunk_TempFile = this.chunksAreaOffset - this.demandLoadEDataTypeEList.statDLR.getObservationDataAreaLength();
				this.demandLoadEDataTypeEList.loadTimeOffSetToPreviousChunk_FinalFile = this.chunksAreaOffset;
				setPaged(true);
			} catch (Throwable e) {
				DemandLoadResourcePlugin.getDefault().reportError("Exception paging data chunk", 69, e);
			}
			this.demandLoadEDataTypeEList.statDLR.byteArrayOutputStreamPool.releaseByteArrayOutputStream(os);
		}
	}

	/**
	 * Write the actual accessible data of this chunk
	 */
	private void writeChunkData(DemandLoadByteWriter writer,
			ByteArrayOutputStream os) throws IOException {
		// Writes values in index order by runtime type, the order retrieveDataFromFile reads them
		// back.
		for (int i=0; i < getChunkSize(); i ++) {
			Object o = getObject(i);
			if (o instanceof Double) {
				writer.writeDouble( (Double)o, os );
			} else if (o instanceof String) {
				writer.writeString( (String) o, os);
			} else if (o instanceof Integer){
				writer.writeInt( (Integer) o, os);
			}
		}
	}

	private void backWriteChunkOffset(DemandLoadByteWriter writer)
			throws IOException {
		// The chunk right after the final file's last chunk links back into the final file's
		// record; any other chunk patches the previous record in the temp file. In both cases +4
		// skips the padding.
		if ( (this.demandLoadEDataTypeEList.getIndexOfLastChunkInFinalFile() != -1) && 
			 (this.chunkIndex == this.demandLoadEDataTypeEList.getIndexOfLastChunkInFinalFile() + 1)) {
			DemandLoadResourcePlugin.getDefault().reportStatus("begin backwriting offset to permenant file", 11, this.demandLoadEDataTypeEList.statDLR.getDirectWriteByteWriter().getFileChannelProvider());
			DemandLoadResourcePlugin.getDefault().reportStatus("chunksAreaOffset: " + this.chunksAreaOffset, 11, null);
			DemandLoadResourcePlugin.getDefault().reportStatus("observationDataOffset: " + this.demandLoadEDataTypeEList.statDLR.getObservationDataOffset(), 11, null);
			DemandLoadResourcePlugin.getDefault().reportStatus("loadTimeOffsetToPreviousChunk_FinalFile: " + this.demandLoadEDataTypeEList.loadTimeOffSetToPreviousChunk_FinalFile, 11, null);
			this.demandLoadEDataTypeEList.statDLR.getDirectWriteByteWriter()
				.backWriteLong(this.chunksAreaOffset, this.demandLoadEDataTypeEList.statDLR.getObservationDataOffset(), this.demandLoadEDataTypeEList.loadTimeOffSetToPreviousChunk_FinalFile + 4);
			DemandLoadResourcePlugin.getDefault().reportStatus("backwriting offset to permenant file completed", 11, this.demandLoadEDataTypeEList.statDLR.getDirectWriteByteWriter().getFileChannelProvider());
		} else {
			DemandLoadResourcePlugin.getDefault().reportStatus("begin backwriting offset to temp file", 11, writer.getFileChannelProvider());
			writer.backWriteLong(this.chunksAreaOffset, 0, this.demandLoadEDataTypeEList.loadTimeOffSetToPreviousChunk_TempFile + 4);
			DemandLoadResourcePlugin.getDefault().reportStatus("backwriting offset to temp file file completed", 11, writer.getFileChannelProvider());
		}
	}
	
	public int getChunkIndex() {
		return chunkIndex;
	}
	
}
