/*
 * Holds one recorded action: recorder id, start and end times, a grammar string, raw data, and
 * hierarchy and image attachments. Setting an attachment reads its stream once to the end to count
 * its bytes. getSize adds those counts to the grammar length, the data length and a fixed 80. The
 * end timestamp is the latest of the action end, the first idle time and the time the busy
 * indicator was gone; the static syncable variant also weighs the next-view-ready time. The timing
 * fields other than start and end default to 0 and are filled in by setters after construction.
 */
package com.ibm.rational.test.lt.models.moeb.packet.impl;

import com.ibm.rational.test.lt.models.moeb.packet.IMoebPacket;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;

import java.io.InputStream;

public class MoebPacket implements IMoebPacket {
	private static final long serialVersionUID = -3914352352875629818L;
	private final short recorderId;
	private long timestamp;
	private long endTime;
	private long firstIdleTimeAfterAction;
	private boolean shownVisualBusyIndicator;
	private long visualBusyGoneTimestamp;
	private long nextViewReadyTimestamp;
	private String grammar;
	private String contens;
	
	public  String getGrammar() {
		return grammar;
	}
	
	public String getContens() {
		return contens;
	}

	public void setContens(String contens) {
		this.contens = contens;
	}

	/**
	 * With a single recorded time, start and end coincide. Because endTime has no setter,
	 * actionDuration then stays 0.
	 */
	public MoebPacket(short recorderId, long recordedTime, String grammar) {
		this.recorderId = recorderId;
		this.timestamp = recordedTime;
		this.endTime = recordedTime;
		this.grammar = grammar;
	}
	public MoebPacket(short recorderId, long recordedTime, long endTime, String grammar) {
		this.recorderId = recorderId;
		this.timestamp = recordedTime;
		this.endTime  = endTime;
		this.grammar = grammar;
	}

	byte[] data = null;
	public void setData(byte[] data) {
		this.data  = data;
	}
	public byte[] getData() {
		return data;
	}
	private int hierarchySZ = 0 ;
	private IPacketAttachment hierarchy;
	/**
	 * Counts bytes one read() at a time. Any exception stops the count at the bytes read so far. A
	 * null attachment leaves hierarchySZ at 0.
	 */
	public void setHierarchy(IPacketAttachment hi) {
		hierarchy = hi;
		hierarchySZ = 0 ;
		InputStream is = null;
		try {
			is = hierarchy.createInputStream();
			while (is.read() != -1) {
				hierarchySZ ++;
			}
		} catch (Exception e) {
			//just return , no prob
		} finally {
			closeQuietly(is);
		}
	}

	public IPacketAttachment getHierarchy() {
		return hierarchy;
	}
	private int imageSZ = 0 ;
	private IPacketAttachment image;
	/**
	 * Counts the same way as setHierarchy, closing the stream in finally.
	 */
	public void setImage(IPacketAttachment i) {
		image = i;
		imageSZ = 0 ;
		InputStream is = null;
		try {
			is = image.createInputStream();
			while (is.read() != -1) {
				imageSZ ++;
			}
		} catch (Exception e) {
			//just return , no prob
		} finally {
			closeQuietly(is);
		}
	}

	private static void closeQuietly(InputStream is) {
		if (is == null) {
			return;
		}
		try {
			is.close();
		} catch (Exception e) {
			//just return , no prob
		}
	}
	public IPacketAttachment getImage() {
		return image;
	}

	public long getStartTimestamp() {
		return timestamp;
	}

	public long getEndTimestamp() {
		// Example: endTime 100, firstIdle 150 and busyGone 0 give 150. Unset timing fields are 0,
		// so they cannot pull the result below a positive endTime.
		return Math.max(endTime, Math.max(firstIdleTimeAfterAction, visualBusyGoneTimestamp));
	}

	/**
	 * Also weighs nextViewReadyTimestamp, unlike getEndTimestamp. It reads the fields of the given
	 * packet directly, so a null packet throws NullPointerException.
	 */
	public static long getSyncableEndTimestamp(MoebPacket packet) {
		return Math.max(packet.endTime, Math.max(packet.firstIdleTimeAfterAction, Math.max(packet.visualBusyGoneTimestamp, packet.nextViewReadyTimestamp)));
	}

	public long getSize() {
		// Example: grammar "tap" (3 chars) and 10 bytes of data with no attachments give 3 + 64 +
		// 16 + 10 = 93.
		long grammar_SIZE = grammar != null ? grammar.length() : 0;
		long data_SIZE = data != null ? data.length : 0 ; 
		return grammar_SIZE + 64L + 16L + data_SIZE + hierarchySZ + imageSZ;
	}

	public String getPacketType() {
		return ID;
	}

	final int VERSION = 1;
	public int getPacketVersion() {
		return VERSION;
	}

	public short getRecorderId() {
		return recorderId;
	}

	public void setFirstIdleTimeAfterAction(long firstIdleTimeAfterAction) {
		this.firstIdleTimeAfterAction = firstIdleTimeAfterAction;
	}

	public long getFirstIdleTimeAfterAction() {
		return firstIdleTimeAfterAction;
	}

	public void setShownVisualBusyIndicator(boolean shownVisualBusyIndicator) {
		this.shownVisualBusyIndicator = shownVisualBusyIndicator;
	}

	public boolean shownVisualBusyIndicator() {
		return shownVisualBusyIndicator;
	}

	public void setVisualBusyGoneTimestamp(long visualBusyGoneTimestamp) {
		this.visualBusyGoneTimestamp = visualBusyGoneTimestamp;
	}

	public long getVisualBusyGoneTimestamp() {
		return visualBusyGoneTimestamp;
	}

	public void setNextViewReadyTimestamp(long nextViewReadyTimestamp) {
		this.nextViewReadyTimestamp = nextViewReadyTimestamp;
	}

	public long getNextViewReadyTimestamp() {
		return nextViewReadyTimestamp;
	}
	
	/**
	 * Uses endTime only, not the idle or busy timestamps that getEndTimestamp weighs.
	 */
	public long actionDuration() {
		return endTime - timestamp;
	}

}
