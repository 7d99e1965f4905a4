package com.ibm.rational.test.lt.recorder.ui.internal.util;

import com.ibm.rational.test.lt.recorder.core.io.IPacketReferenceInputStream;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;

import java.io.IOException;
import java.util.ArrayList;

/**
 * This class provides a packet (see {@link #getPacket(int)}) by its global index among all the packets of a given
 * recording session.
 * Upon construction, a session reference input stream is opened on the given session. As the caller goes through the
 * various packets, the stream is read by the provider which thus keeps in memory the last packet read, and the cues i.e.
 * the various packet references read so far.
 * A cue is defined every 1000 packets that are consecutively read. It allows to limit the amount of data read when
 * provider is asked for random
 */
public class PacketByIndexProvider {
	/**
	 * A cue is kept for every packet whose index is a multiple of this value, so a random access
	 * reads at most this many packets after seeking. For example, index 2500 seeks to cue 2
	 * (packet 2000) and then reads 500 packets forward.
	 */
	private final static int CUE_THRESHOLD = 1000;
	
	protected final IRecordingSession session;
	private IPacketReferenceInputStream content; 
	
	/**
	 * Index of the packet the stream will deliver on its next read.
	 */
	private int nextQueriedIndex = 0;
	
	/**
	 * Entry k refers to packet k * CUE_THRESHOLD. Entries are appended in order as the stream
	 * first passes those packets.
	 */
	private ArrayList<IRecorderPacketReference> packetCues = new ArrayList<IRecorderPacketReference>(); 
	
	
	/**
	 * A null session or a failed stream open leaves content null. The provider then behaves as an
	 * empty session.
	 */
	public PacketByIndexProvider(IRecordingSession session) {
		this.session = session;
		if( this.session != null ) {
			try {
				this.content = this.session.getContentAsReference();
			} catch (IOException e) {
				RecorderUiPlugin.getDefault().logError(e);
				this.content = null;
			}
		}
	}
	
	/**
	 * Returns the amount of packets contained in the session.
	 * (That is to say valid index to be queried are between 0 and (getCount()-1).
	 * @return the amount of packets in the session.
	 */
	public int getCount() {
		// Also reached after dispose(), so a closed provider reports no packets.
		if( this.content == null ) {
			return 0;
		}
		return this.session.getStatistics().packetCount();
	}
	
	/**
	 * Returns the packet at the given index.
	 * @param index The global index of the packet into the session, supposed to be between 0 and getCount()-1.
	 * @return The packet object mapped onto the session packet corresponding to the given index.
	 */
	public IRecorderPacket getPacket(int index) {
		// Returns null without a stream, and also when reading fails, since errors are only
		// logged.
		if( this.content == null ) {
			return null;
		}
		IRecorderPacket packet = null;
		try {
			// fetching and returning it.
			packet = readUntil(index);
		} catch (IOException e) {
			RecorderUiPlugin.getDefault().logError(e);
		} catch (ClassNotFoundException e) {
			RecorderUiPlugin.getDefault().logError(e);
		}
		return packet;
	}
	
	private IRecorderPacket readUntil(int index) throws IOException, ClassNotFoundException {
		// find the closest packet cue (from index if possible or backwards)
		seekToLatestIndexedPacket(index);
		
		
		for( int i = nextQueriedIndex ; i < index ; ++i ) {
			// Stores a cue only the first time its packet is passed, so re-reading after a
			// backward seek adds no duplicates.
			if( i % CUE_THRESHOLD == 0 
			 && i / CUE_THRESHOLD >= packetCues.size() ) {
				
				// cache the current packet reference
				IRecorderPacketReference ref = content.readPacketReference();
				
				packetCues.add(ref);
				// then we unload it to make it read its packet from stream
				ref.unload();
			} else {
				// read but drop and release missing packets
				content.readPacket();
			}
		}
		// The cursor is moved past index in every case, so a call for index + 1 continues reading
		// without seeking.
		try {
			// load this one
			if( index % CUE_THRESHOLD == 0 
					&& index / CUE_THRESHOLD >= packetCues.size() ) {
				// cache it
				IRecorderPacketReference ref = content.readPacketReference();
				packetCues.add(ref);
				// Unlike cues passed in the loop, this reference is returned loaded.
				return ref.getRecorderPacket();
			} else {
				// read and return
				return content.readPacket();
			}
		} finally {
			// then we update the cursor.
			nextQueriedIndex = index + 1;
		}
		
	}
	
	/**
	 * Seeks only when index lies behind the cursor or in a later block of CUE_THRESHOLD packets.
	 * For example, with the cursor at 1500 and index 1200, it seeks to cue 1 and sets the cursor
	 * to 1000.
	 */
	private void seekToLatestIndexedPacket(int index) throws IOException {
		if( index >= nextQueriedIndex
			&& index / CUE_THRESHOLD == nextQueriedIndex/CUE_THRESHOLD ) {
			// index is next or in the cue's interval
			return;
		}
		// Cue 0 is stored whenever packet 0 is read, so an empty list normally means the cursor is
		// still at the start.
		if( packetCues.size() == 0 ) {
			// would mean we read too few of the stream yet.
			return;
		}
		
		// then index is before our current cursor index or not in 
		// the interval of packets we already counted.
		int cueOrder = index / CUE_THRESHOLD;
		// Index 5200 with only 3 cues falls back to cue 2, and the remaining packets are read
		// forward from 2000.
		if( cueOrder >= packetCues.size() ) {
			// look for the farthest read cue
			cueOrder = packetCues.size()-1;
		}
		// normal case
		this.content.seek(packetCues.get(cueOrder)); // <-- this is the seek
		this.nextQueriedIndex = cueOrder * CUE_THRESHOLD;
	}
	
	
	
	
	/**
	 * Safe to call twice, because content is cleared after closing.
	 */
	public void dispose() {
		if( this.content != null ) {
			try {
				this.content.close();
			} catch (IOException e) {
				RecorderUiPlugin.getDefault().logError(e);
			}
			this.content = null;
		}
	}
	
	
	
	
	
}
