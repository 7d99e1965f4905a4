/*
 * Immutable packet holding a recorder annotation together with its start and emit timestamps, the
 * id of the recorder and an index. The ID and VERSION constants are what getPacketType and
 * getPacketVersion report, and toString writes every field on its own line.
 */
package com.ibm.rational.test.lt.recorder.core.packet;

import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;

public class RecorderAnnotationPacket implements IRecorderAnnotationPacket {
	private static final long serialVersionUID = -7236062980264558900L;
	
	public static final String ID = "com.ibm.rational.test.lt.recorder.core.recorderAnnotation"; //$NON-NLS-1$
	public static final int VERSION = 2;


	
	private final RecorderAnnotation annotation;
	private final long startTimestamp;
	/**
	 * Serves as the end timestamp, so no separate end time is stored.
	 */
	private final long emitTimestamp;
	private final short recorderId;
	private final int index;

	public RecorderAnnotationPacket(RecorderAnnotation annotation,
			long startTimestamp,
			long emitTimestamp,
			short recorderId,
			int index) {
		
		this.annotation = annotation;
		this.startTimestamp = startTimestamp;
		this.emitTimestamp = emitTimestamp;
		this.recorderId = recorderId;
		this.index = index;
	}

	@Override
	public String getPacketType() {
		return ID;
	}
	
	@Override
	public int getPacketVersion() {
		return VERSION; 
	}

	@Override
	public long getSize() {
		// A fixed 50 is reported whatever the annotation holds.
		return 50L; 
	}
	
	/**
	 * Returns the emit time, so for this packet the end of its time span is the moment it was
	 * emitted.
	 */
	public long getEndTimestamp() {
		return emitTimestamp;
	}
	@Override
	public long getStartTimestamp() {
		return startTimestamp;
	}

	public RecorderAnnotation getAnnotation() {
		return annotation;
	}

	@Override
	public short getRecorderId() {
		return recorderId;
	}
	public int getIndex() {
		return index;
	}
	
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Packet: "); //$NON-NLS-1$
		sb.append(this.getClass());
		sb.append("\n"); //$NON-NLS-1$
		sb.append("Start Time: "); //$NON-NLS-1$
		sb.append(startTimestamp);
		sb.append("\n"); //$NON-NLS-1$
		sb.append("Emit Time: "); //$NON-NLS-1$
		sb.append(emitTimestamp);
		sb.append("\n"); //$NON-NLS-1$
		sb.append("Recorder ID: "); //$NON-NLS-1$
		sb.append(recorderId);
		sb.append("\n"); //$NON-NLS-1$
		sb.append("Index: "); //$NON-NLS-1$
		sb.append(index);
		sb.append("\n"); //$NON-NLS-1$
		sb.append("Annotation: "); //$NON-NLS-1$
		// Requires a non-null annotation; a null one throws NullPointerException here.
		sb.append(annotation.toString());
		sb.append("\n"); //$NON-NLS-1$
		// The superclass is Object, so this ends the text with the class name and hash code.
		sb.append(super.toString());
		
		return sb.toString();
	}
	

}
