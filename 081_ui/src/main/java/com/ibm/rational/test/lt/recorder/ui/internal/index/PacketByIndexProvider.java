/*
 * Gives random index access to a session's packets over a sequential reference stream. It
 * remembers one cue reference every CUE_THRESHOLD packets, so a lookup can seek to the nearest cue
 * instead of rereading from the start. nextQueriedIndex holds the packet index the stream will
 * return next, and every read path keeps it in step with the stream. Cues are appended in order
 * while reading, so cue k is the packet at index k * 1000. The count comes from session
 * statistics. Annotation lookups use the session's annotation list over the same stream.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.index;

import com.ibm.rational.test.lt.recorder.core.io.IPacketReferenceInputStream;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class PacketByIndexProvider implements IPacketByIndexProvider {

	private static final int CUE_THRESHOLD = 1000;

	protected final IRecordingSession session;
	private IPacketReferenceInputStream content;

	private int nextQueriedIndex = 0;
	/**
	 * packetCues.get(k) is the reference of packet k * CUE_THRESHOLD. Example: 2 cues cover
	 * indices 0 and 1000.
	 */
	private ArrayList<IRecorderPacketReference> packetCues = new ArrayList<IRecorderPacketReference>();
	
	public PacketByIndexProvider(IRecordingSession session) {
		this.session = session;
		if (session != null)
			try {
				content = session.getContentAsReference();
			} catch (IOException e) {
				RecorderUiPlugin.getDefault().logError(e);
				content = null;
			}
	}

	@Override
	public int getCount() {
		if (content == null)
			return 0;
		// Taken from the session statistics rather than by counting the stream.
		return session.getStatistics().packetCount();
	}

	@Override
	public IRecorderPacketReference getPacketReference(int index) {
		if (content == null)
			return null;

		try {
			return readUntil(index);
		} catch (IOException e) {
			RecorderUiPlugin.getDefault().logError(e);
		} catch (ClassNotFoundException e) {
			RecorderUiPlugin.getDefault().logError(e);
		}

		return null;
	}

	/**
	 * Seeks if useful, then skips forward to index and returns the reference read there. Example:
	 * starting at 0 with no cues and index 2500, it reads packets 0 to 2499, adding cues at 0,
	 * 1000 and 2000. It then reads 2500 and leaves nextQueriedIndex at 2501.
	 */
	private IRecorderPacketReference readUntil(int index) throws IOException, ClassNotFoundException {
		seekToLatestIndexedPacket(index);
		for (int i = nextQueriedIndex; i < index; i++) {
			// A cue is added only at a multiple of 1000 that is not yet recorded, so rereading a
			// covered range adds no duplicates.
			if (i % CUE_THRESHOLD == 0 && i / CUE_THRESHOLD >= packetCues.size()) {
				IRecorderPacketReference ref = content.readPacketReference();
				packetCues.add(ref);
				ref.unload();
			} else {
				// Advances the stream without keeping a reference.
				content.readPacket();
			}
		}
		try {
			IRecorderPacketReference ref = content.readPacketReference();
			// The target may itself be a cue point. It is then stored without unload, since it is
			// also returned to the caller.
			if (index % CUE_THRESHOLD == 0 && index / CUE_THRESHOLD >= packetCues.size()) {
				packetCues.add(ref);
			}
			return ref;
		} finally {
			// Runs even if the read throws, so the recorded position assumes the read was
			// consumed.
			nextQueriedIndex = index + 1;
		}
	}

	/**
	 * Keeps reading forward when the target is at or after the current position in the same block
	 * of 1000. Example: at 1200, index 1800 needs no seek. Index 2100 seeks to cue 2 (index 2000),
	 * or to the last known cue if fewer exist.
	 */
	private void seekToLatestIndexedPacket(int index) throws IOException {
		if (index >= nextQueriedIndex && (index / CUE_THRESHOLD == nextQueriedIndex / CUE_THRESHOLD))
			return;
		
		if (packetCues.size() == 0)
			return;
		
		int cueOrder = index / CUE_THRESHOLD;
		// Clamps to the last known cue. Forward reading in readUntil then covers the remaining
		// distance and records new cues.
		if (cueOrder >= packetCues.size())
			cueOrder = packetCues.size() - 1;
		
		content.seek(packetCues.get(cueOrder));
		nextQueriedIndex = cueOrder * CUE_THRESHOLD;
	}

	/**
	 * Rewinds to the last cue at or before ref, then reads forward comparing handles. Returns the
	 * index where the handles are equal, or -1 at the end of the stream. The early stop when a
	 * larger handle is found relies on handles growing along the stream.
	 */
	@Override
	public int getIndex(IRecorderPacketReference ref) {
		if (content == null)
			return -1;

		try {			
			// rewind to last cue packet before the searched one
			int cueIndex = getLastCueBefore(ref);
			if (cueIndex != -1) {
				content.seek(packetCues.get(cueIndex));
				nextQueriedIndex = cueIndex * CUE_THRESHOLD;
			} else {
				// no cue packet available
				nextQueriedIndex = 0;
			}
			long searchedHandle = content.toHandle(ref);
			while (true) {
				try {
					IRecorderPacketReference r = content.readPacketReference();
					if (r == null) {
						return -1;
					}
					// Cues are recorded while scanning, under the same rule as readUntil.
					if (nextQueriedIndex % CUE_THRESHOLD == 0 && nextQueriedIndex / CUE_THRESHOLD >= packetCues.size()) {
						packetCues.add(r);
						r.unload();
					}
					long handle = content.toHandle(r);
					if (handle == searchedHandle) {
						return nextQueriedIndex;
					}
					if (handle > searchedHandle) {
						// no more search space
						break;
					}
				} finally {
					// Runs on every path, including the matching return, so nextQueriedIndex ends
					// one past the packet just read.
					nextQueriedIndex++;
				}
			}
		} catch (IOException e) {
			RecorderUiPlugin.getDefault().logError(e);
		} catch (ClassNotFoundException e) {
			RecorderUiPlugin.getDefault().logError(e);
		}
		return -1;
	}
	
	/**
	 * Linear scan returning the position of the last cue whose handle is not after ref's handle,
	 * or -1. Example: cue handles 0, 5000 and 9000 with ref at 7000 give 1.
	 */
	private int getLastCueBefore(IRecorderPacketReference ref) throws IOException {
		long handle = content.toHandle(ref);
		int ret = -1;
		for (int i = 0; i < packetCues.size(); i++) {
			IRecorderPacketReference cue = packetCues.get(i);
			if (content.toHandle(cue) > handle) {
				break;
			}
			ret = i;
		}
		return ret;
	}

	@Override
	public IRecorderPacketReference getAnnotationPacketReference(int annotationIndex) {
		if (content == null)
			return null;

		if (annotationIndex < 0) {
			// no annotation
			return null;
		}
		try {
			// annotationIndex is the ordinal position in the session's annotation list. Indices
			// past its end give null.
			List<IRecorderPacketReference> refs = session.getAnnotationPacketReferences(content);
			if (annotationIndex >= refs.size()) {
				return null;
			}
			return refs.get(annotationIndex);
		} catch (IOException e) {
			RecorderUiPlugin.getDefault().logError(e);
		} 
		return null;
	}

	@Override
	public IRecorderPacketReference getNextAnnotationPacketReference(IRecorderPacketReference ref, boolean backward) {
		if (content == null)
			return null;
		long handle;
		// With no current reference, the search starts from the far end in the chosen direction.
		if (ref == null) {
			if (backward) {
				handle = Long.MAX_VALUE;
			} else {
				handle = 0;
			}
		} else {
			handle = content.toHandle(ref);
		}
		
		try {
			List<IRecorderPacketReference> refs = session.getAnnotationPacketReferences(content);
			if (backward) {
				for (ListIterator<IRecorderPacketReference> it = refs.listIterator(refs.size()); it.hasPrevious(); ) {
					IRecorderPacketReference r = it.previous();
					// The strict comparison excludes ref itself, so repeated calls move to the
					// previous annotation.
					if (content.toHandle(r) < handle)
						return r;
				}
			} else {
				for (IRecorderPacketReference r : refs) {
					if (content.toHandle(r) > handle)
						return r;
				}
			}
		} catch (IOException e) {
			RecorderUiPlugin.getDefault().logError(e);
		} 
		
		return null;
	}
	
	@Override
	public void dispose() {
		if (content != null) {
			try {
				// After close, content is null, so every query answers empty: a count of 0, index
				// -1 and null references.
				content.close();
			} catch (IOException e) {
				RecorderUiPlugin.getDefault().logError(e);
			}
			content = null;
		}		
	}

}
