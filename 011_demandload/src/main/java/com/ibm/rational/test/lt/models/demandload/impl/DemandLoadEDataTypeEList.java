/*
 * Stores an EMF data-type feature's values in chunks that can be paged out to disk, so a long
 * series of observed values need not stay in memory. Appends go through assign, which writes into
 * the chunk found by getChunkIndexPairForIndex and keeps a running sum and the last two values.
 * Reads go through get, which returns the cached last value or uses the same lookup. That lookup
 * checks the in-memory chunks, then walks chunk headers on disk from offSetToFirstChunk, reading
 * each from the temp or final file as inTempFile decides. Events from the owning resource move
 * that temp/final boundary.
 */
package com.ibm.rational.test.lt.models.demandload.impl;

import com.ibm.rational.test.lt.models.demandload.DLRExtendedEventListener;
import com.ibm.rational.test.lt.models.demandload.DemandLoadResourceExtended;
import com.ibm.rational.test.lt.models.demandload.DemandLoadResourcePlugin;
import com.ibm.rational.test.lt.models.demandload.DemandLoadVirtualDataTypeList;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EDataTypeEList;

@SuppressWarnings("rawtypes")
public class DemandLoadEDataTypeEList<E> extends EDataTypeEList<E> implements DemandLoadVirtualDataTypeList<E> {
	
	private static final long serialVersionUID = 272786532515729080L;
	
	
	/**
	 * Taken from the RPTPageOutThresh system property when it is set, else 25; a non-numeric value
	 * makes class initialization fail with NumberFormatException.
	 */
	public static final int DEFAULT_PAGE_OUT_THRESHHOLD = 
		System.getProperty("RPTPageOutThresh") != null ?
				new Integer(System.getProperty("RPTPageOutThresh")).intValue() : 25;
	

	protected final StatisticalDemandLoadResourceExtendedImpl statDLR;
	
	
	
	/**
	 * Walk state kept between lookups: the index of the next on-disk chunk to read, the offset of
	 * its header (-1 until a walk starts) and, further down, the element count of all chunks
	 * already walked.
	 */
	protected int reVisitedChunkIndex = 0;
	protected long revisitedChunksAreaOffset = -1;
	protected long loadTimeOffSetToPreviousChunk_TempFile =  -1;
	protected long loadTimeOffSetToPreviousChunk_FinalFile = -1;
	protected int chunkCount = 0;
	protected int theIndexOfLastChunkInFinalFile = -1;
	/**
	 * Size recorded by flushToDisk when it pages out the current chunk; -1 until the first flush.
	 */
	protected int sizeAtLastChunkOut = -1;
	
	/** the data type of the observed value */
	private int dataType = -1;

	/** flag indicating whether or not the statistical values have been
	 * saved to persistent storage.
	 */
	private boolean saved;
	
	/** Every list gets an ID */
	private String id;
	
	/** 
	 * Sum is for a running total of the values over the course of their profile.
	 * */
	private double sum = 0.0;

	
	/** 
	 * The last value added.
	 */
	private Object lastValue = null;

	/** 
	 * The next to last value added.
	 */
	private Object nextToLastValue = null;

	/** The current chunk in use */
	private IDataChunk<E> currentChunk = null;
	
	private IDataChunk<E> reloadedChunk = null;
	
	private long offSetToFirstChunk = -1;
	
	private int accumulatedCountThroughReloadedChunk = 0;

	
	public long getOffSetToFirstChunk() {
		return offSetToFirstChunk;
	}

	public void setOffSetToFirstChunk(long offSetToFirstChunk) {
		this.offSetToFirstChunk = offSetToFirstChunk;
	}

	public IDataChunk<E> getReloadedChunk() {
		return reloadedChunk;
	}

	public void setReloadedChunk(IDataChunk<E> reloadedChunk) {
		this.reloadedChunk = reloadedChunk;
	}

	
	public void setCurrentChunk(IDataChunk currentChunk) {
		this.currentChunk = currentChunk;
	}

	public IDataChunk<E> getCurrentChunk() {
		return currentChunk;
	}

	public int getChunkCount() {
		return this.chunkCount;
	}

	protected boolean hasPreviousChunkBackwriteOffsetBeenInitialized = false;

	protected boolean isLoadComingFromDlrLoad;

	/**
	 * The listener keeps the last final-file chunk index in step with the resource: event 1 marks
	 * every counted chunk as final, event 3 marks the current chunk's index, or 0 when there is
	 * none.
	 */
	public DemandLoadEDataTypeEList(Class dataClass, InternalEObject owner,
			int featureID, final StatisticalDemandLoadResourceExtendedImpl dlr, boolean isLoadComingFromDlrLoad) {
		super(dataClass, owner, featureID);
		this.statDLR = dlr;
		this.isLoadComingFromDlrLoad = isLoadComingFromDlrLoad;
		setId(((DemandLoadResourceImpl)dlr).generateId());
		statDLR.registerListener(new DLRExtendedEventListener() {
			public void notify(int eventID,
					DemandLoadResourceExtended resource) {
				switch (eventID) {
				case 1:
					// all data in final file
					setIndexOfLastChunkInFinalFile(getChunkCount() - 1);
					break;
				case 3:
					// set the index of the last chunk retrieved from final file
					setIndexOfLastChunkInFinalFile( getCurrentChunk() != null ? getCurrentChunk().getChunkIndex() : 0);
					break;
				}
			}
		});
		dlr.adaptProxyListForPostSaveDirtyManagement(featureID, owner);
	}
	
	public String getId() {
		return id;
	}
	
	public boolean isSaved() {
		return saved;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public void setSaved(boolean saved) {
		this.saved = saved;
	}

	public boolean contains(Object object) {
		throw new UnsupportedOperationException("contains not supported by "
				+ getClass().getName());

	}

	/**
	 * Walks the list through get, so each probe may trigger a chunk lookup or disk read; returns
	 * -1 when no element matches.
	 */
	public int indexOf(Object object) {
		for (int i = 0; i < size(); i++) {
			if (get(i).equals(object)) {
				return i;
			}
		}
		return -1;
	}

	public Object[] toArray() {
		throw new UnsupportedOperationException("toArray not supported by "
				+ getClass().getName());
	}

	public Object[] toArray(Object[] array) {
		throw new UnsupportedOperationException("toArray not supported by "
				+ getClass().getName());
	}

	/**
	 * Removes through the chunk holding the index and subtracts the removed value from the running
	 * sum when it is a Double or Integer.
	 */
	protected E doRemove(int index) {
		Object retVal = getChunkIndexPairForIndex(index).remove();
		if (retVal instanceof Double) {
			sum -= ((Double) retVal).doubleValue();
		} else if (retVal instanceof Integer) {
			sum -= ((Integer) retVal).intValue();
		}
		return (E) retVal;
	}
	
	public E move(int targetIndex, int sourceIndex) {
		throw new UnsupportedOperationException("move not supported by "
				+ getClass().getName());
	}

	/**
	 * Values live in chunks rather than a backing array, so only modCount is bumped and no
	 * capacity is reserved.
	 */
	public void grow(int minimumCapacity) {
		++modCount;
	}

	/**
	 * Adds all of the specified element from the given collection
	 * @param collection
	 * @return true always
	 */
	public boolean addAll(Collection<? extends E> collection) {
		for ( Iterator<? extends E> itr = collection.iterator(); itr.hasNext(); ) {
			add((E)itr.next());
		}
		return true;
	}
	
	/**
	 * Don't do it
	 * @throws UnsupportedOperationException
	 */
	public boolean addAll(int index, Collection c) {
		throw new UnsupportedOperationException("addAll not supported by "
												+ getClass().getName());
	}

	/**
	 * Flags the resource as modified, then stores the value in the chunk found for the index. A
	 * full chunk's ChunkSizeOutOfBoundsException is rethrown unchecked. Only Double and Integer
	 * values change the sum, and lastValue shifts into nextToLastValue.
	 */
	protected E assign(int index, E object) {
		if (!statDLR.isModified()) {
			statDLR.setModified(true);
		}
		try {
			getChunkIndexPairForIndex(index).add(object);
		} catch (ChunkSizeOutOfBoundsException e) {
			throw new RuntimeException(e);
		}
		if (object instanceof Double) {
			sum += ((Double) object).doubleValue();
		} else if (object instanceof Integer) {
			sum += ((Integer) object).intValue();
		}
		nextToLastValue = lastValue;
		lastValue = object;
		return object;
	}
	
	public E set(int index, Object object) {
		throw new UnsupportedOperationException("set not supported in " + getClass().getName());
	}
	
	public E basicGet(int index) {
		return get(index);
	}


	/**
	 * The last index is answered from lastValue without locating a chunk; any other index goes
	 * through the chunk lookup.
	 */
	public E get(int index) {
		if (index == size()-1 && lastValue != null) {
			return (E) lastValue;
		}
		return getChunkIndexPairForIndex(index).getFocus();
	}
	
	public void setSize(int size) {
		this.size = size;
	}
	
	public int size() {
		return size;
	}

	public List<E> subList(int start, int end) {
		throw new UnsupportedOperationException("subList not supported for " + this.getClass().getName());
	}

	/**
	 * Checks the current chunk before the reloaded one and converts the list index to an offset
	 * inside the match. Any Throwable is reported and yields null, so the caller falls back to the
	 * disk walk.
	 */
	private ChunkIndexPair<E> getLoadedReference(int listIndex) {
		try {
		if(getCurrentChunk() != null && getCurrentChunk().contains(listIndex)) {
			return new ChunkIndexPair<E>(listIndex - getCurrentChunk().getStartingIndex(),
					getCurrentChunk());
		} else if(reloadedChunk != null && reloadedChunk.contains(listIndex)) {
			return new ChunkIndexPair<E>(listIndex - reloadedChunk.getStartingIndex(),
					reloadedChunk);
		}
		} catch(Throwable e) {
			DemandLoadResourcePlugin.getDefault().reportError("unexpected error",
					15, e);
		}
		return null;
	}
	
	private ChunkIndexPair<E> getChunkIndexPairForIndex(int index) throws IndexOutOfBoundsException {
		// Lookups are serialized on the resource's chunking lock, and pending page-outs are
		// drained first so chunk headers on disk are complete before they are read.
		synchronized (statDLR.getChunkingSynchronizer()) {
			if ( statDLR.getPagingThread() != null ) {
				statDLR.getPagingThread().waitForDrain();
			}		
			
			ChunkIndexPair<E> retPair = null;
			if ( (retPair = getLoadedReference(index)) != null ) {
				return retPair;
			}
			
			// An unpaged current chunk counts toward the expected append position compared against
			// sizeAtLastChunkOut below.
			int currentChunkSize = ( getCurrentChunk() != null && ! getCurrentChunk().isPaged() ) ?
					getCurrentChunk().getChunkSize() : 0;
			
			// restart the walk over the paged chunks from the first one when needed
			if (index < accumulatedCountThroughReloadedChunk || reVisitedChunkIndex == 0 || revisitedChunksAreaOffset == -1 ) {
				accumulatedCountThroughReloadedChunk = 0;
				revisitedChunksAreaOffset = offSetToFirstChunk;
				reVisitedChunkIndex = 0; 
			}

			// Walks disk only for a non-empty list or a nonzero index, and then only when nothing
			// was flushed but a first-chunk offset exists, or when the index is not the next
			// append slot after flushed data plus the unpaged current chunk.
			if ( ( (size() != 0 ||  index != 0) && ( (sizeAtLastChunkOut == -1 && revisitedChunksAreaOffset!= -1) ||
				 ( sizeAtLastChunkOut != -1 && sizeAtLastChunkOut+currentChunkSize != index )) ) ) {
				// The last counted chunk is skipped when a current chunk exists, since that chunk
				// is already handled as in-memory data.
				while( reVisitedChunkIndex < ( getCurrentChunk()== null ? chunkCount : chunkCount - 1) ) {
					try {
						long adjustedRevisitedChunksAreaOffset =  revisitedChunksAreaOffset;
						// Offsets into the temp file are shifted back by the observation data area
						// length.
						if ( inTempFile(reVisitedChunkIndex) ) {
							adjustedRevisitedChunksAreaOffset -= statDLR.getObservationDataAreaLength();
						}
						
						DemandLoadByteReader reader = getReader(reVisitedChunkIndex);
						long nextRevisitedChunksAreaOffset;
						int chunkSize;
						synchronized (reader ) {
							InputStream is = reader.getObjectStream( getFileOffset(reVisitedChunkIndex),
									adjustedRevisitedChunksAreaOffset);
							try {
							// Each chunk header holds the long offset of the next header and then
							// the int element count.
							nextRevisitedChunksAreaOffset = DemandLoadByteReader.readLong(is);
							chunkSize = DemandLoadByteReader.readInt(is);
							accumulatedCountThroughReloadedChunk += chunkSize;
							} finally {
								is.close();
							}
						}
						// Example: chunks of 25 and 25 and index 30. The first header brings the
						// total to 25, not past 30; the second brings it to 50, so the chunk
						// starts at 25 and the offset is 5. Walk state moves past the found chunk,
						// so a later index of 50 or more resumes from there, and a lower one
						// restarts.
						if ( accumulatedCountThroughReloadedChunk > index) {
							IDataChunk<E> focusChunk = new DataChunk<E>(this, reVisitedChunkIndex,
									accumulatedCountThroughReloadedChunk - chunkSize, chunkSize,revisitedChunksAreaOffset);
							revisitedChunksAreaOffset = nextRevisitedChunksAreaOffset;
							reVisitedChunkIndex++;
							return new ChunkIndexPair<E>(index - (accumulatedCountThroughReloadedChunk - chunkSize), focusChunk);
						}
						revisitedChunksAreaOffset = nextRevisitedChunksAreaOffset;
					} catch (IOException e) {
						DemandLoadResourcePlugin.getDefault().reportError("Exception deriving chunkIndexPair", 69, e);
						// Resetting the offset forces the next lookup to restart the walk from the
						// first chunk.
						revisitedChunksAreaOffset = -1;
						throw new RuntimeException(e);
					}

					reVisitedChunkIndex++;
				} //while
			} else if (sizeAtLastChunkOut != -1){
				// No walk was needed because the index lies right after flushed data, so the
				// flushed size becomes the count before the current chunk.
				accumulatedCountThroughReloadedChunk = sizeAtLastChunkOut;
			}

			// An index equal to size means an append and gets a fresh chunk starting there; a
			// larger index is out of bounds.
			if ( index == size() ) {
				return newChunkIndexPair(index);
			} else if ( index >= size() ) {
				throw new IndexOutOfBoundsException();
			}

			// Otherwise the index falls in the current chunk, addressed through a new DataChunk
			// built from its index, start, size and area offset.
			return new ChunkIndexPair<E>(index - accumulatedCountThroughReloadedChunk, 
					new DataChunk<E>(this, getCurrentChunk().getChunkIndex(), 
					getCurrentChunk().getStartingIndex(),
					getCurrentChunk().getChunkSize(),
					getCurrentChunk().getAreaOffset()));
		}
	}
	
	
	private ChunkIndexPair<E> newChunkIndexPair(int startingIndex) {
		IDataChunk<E> dC = new DataChunk<E>(this, startingIndex);
		return new ChunkIndexPair<E>(0, dC);
	}
	
	public double getSum() {
		return sum;
	}
	
	public Object getLastValue() {
		return lastValue;
	}
	
	public void setLastValue(Object lastValue) {
		this.lastValue = lastValue;
	}
	
	public Object getNextToLastValue() {
		return nextToLastValue;
	}
		
	/**
	 * Pages out the current chunk only when it is not already paged, and records the size so
	 * lookups can tell appends from flushed data.
	 */
	public void flushToDisk() {
		if ( getCurrentChunk() != null && ! getCurrentChunk().isPaged() ) {
			getCurrentChunk().pageDataChunk();
			this.sizeAtLastChunkOut = size();
		}
	}
	
	public InternalEObject getOwner() {
		return this.owner;
	}


	/**
	 * Writes the chunk count and then the first-chunk offset; readChunkDefsFromStream must read
	 * them in this order. A write failure is reported but not rethrown.
	 */
	public void writeChunkDefsToStream( DemandLoadByteWriter writer, OutputStream os ) {
		try {
			writer.writeInt(chunkCount, os);
			writer.writeLong(offSetToFirstChunk, os);
		} catch (IOException e) {
			DemandLoadResourcePlugin.getDefault().reportError("Exception writing chunks to stream", 69, e);
		}
		
	}


	/**
	 * After reading, every chunk counts as final-file data. A read failure is reported and
	 * rethrown unchecked.
	 */
	public void readChunkDefsFromStream( InputStream is ) {
		synchronized(statDLR.getChunkingSynchronizer()) {
			try {
				int newChunkCount = DemandLoadByteReader.readInt(is);
				offSetToFirstChunk = DemandLoadByteReader.readLong(is);
				chunkCount = newChunkCount;
				theIndexOfLastChunkInFinalFile = chunkCount - 1;
			} catch (IOException e) {
				DemandLoadResourcePlugin.getDefault().reportError("Exception reading chunks from stream", 69, e);
				throw new RuntimeException(e);
			}
		}
		
	}
	
	/**
	 * Uses the resource's threshold unless it is -1, in which case DEFAULT_PAGE_OUT_THRESHHOLD
	 * applies.
	 */
	public Integer getActiveThreshHold() {
		return statDLR.getActiveThreshHold().intValue() != -1 ? statDLR.getActiveThreshHold() : DEFAULT_PAGE_OUT_THRESHHOLD;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
	
	public int getCurrentChunkSize() {
		return getCurrentChunk() != null ? getCurrentChunk().getChunkSize() : 0;
	}
	
	/**
	 * Chunks past the last final-file chunk read from offset 0, as do chunks with no observation
	 * data offset. Otherwise that offset is used. A last-chunk index of -1 sends every chunk to
	 * the observation offset.
	 */
	public long getFileOffset(int chunkIndex) {
		return chunkIndex > getIndexOfLastChunkInFinalFile() && getIndexOfLastChunkInFinalFile() != -1 ?
				0 : (statDLR.getObservationDataOffset() != -1 ? statDLR.getObservationDataOffset() : 0);
	}

	protected DemandLoadByteReader getReader(int chunkIndex) throws IOException {
		return inTempFile(chunkIndex) ? statDLR.getDataPagingByteReader() : statDLR.getDirectByteReader();
	}
	
	/**
	 * A chunk is final-file data only when the last-chunk index is not -2, the chunk is at or
	 * before it or it is negative, and an observation data offset exists. Example: with index 3
	 * and an offset set, chunk 2 is final and chunk 5 is temp.
	 */
	protected boolean inTempFile(int chunkIndex) {
		return ! (getIndexOfLastChunkInFinalFile() != -2 && (chunkIndex <= getIndexOfLastChunkInFinalFile() || getIndexOfLastChunkInFinalFile() < 0) && statDLR.getObservationDataOffset() != -1);
	}

	/**
	 * Resets the data, running totals and walk state. The id, saved flag, data type and last
	 * final-file chunk index are left as they are.
	 */
	public void clear() {
		size = 0;
		chunkCount = 0;
		setCurrentChunk(null);
		lastValue = null;
		nextToLastValue = null;
		offSetToFirstChunk = -1;
		sum = 0.0;
		reloadedChunk = null;
		sizeAtLastChunkOut = -1;
		reVisitedChunkIndex = 0;
		revisitedChunksAreaOffset = -1;
		accumulatedCountThroughReloadedChunk = 0;
	}

	public int getIndexOfLastChunkInFinalFile() {
		return theIndexOfLastChunkInFinalFile;
	}

	public void setIndexOfLastChunkInFinalFile(int theIndexOfLastChunkInFinalFile) {
		this.theIndexOfLastChunkInFinalFile = theIndexOfLastChunkInFinalFile;
	}
}
