package com.ibm.rational.test.lt.recorder.core.internal.annotations;

import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;

/**
 * Annotation packet implementation.
 */
public class RecorderAnnotationPacket implements IRecorderAnnotationPacket {


//***************************************************************************
// Class variables
//***************************************************************************
	/** <p>Serial UID. */
	private static final long serialVersionUID = -7236062980264558900L;

	/** <p>Packet ID. */
	public static final String ID = "com.ibm.rational.test.lt.recorder.core.recorderAnnotation"; //$NON-NLS-1$

//***************************************************************************
// Instance variables
//***************************************************************************
	/** <p>The recorded annotation.<br> */
	private final RecorderAnnotation annotation;
	/** <p>Annotation start timestamp in reference time unit.<br> */
	private final long			startTimestamp;
	/** <p>Annotation emit timestamp in reference time unit.<br> */
	private final long			emitTimestamp;
	/** <p>The recorder ID.<br> */
	private final short			recorderId;
	/** <p>Annotation index.<br> */
	private final int			index;


	
//***************************************************************************
// Life cycle
//***************************************************************************

	/** <p>Constructor. 
	 * @param annotation the annotation to keep 
	 * @param startTimestamp the startTime timestamp in reference time unit
	 * @param emitTimestamp the emit timestamp in reference time unit
	 * @param recorderId the recorder ID
	 * @param index the annotation index */
	public RecorderAnnotationPacket(final RecorderAnnotation annotation, final long startTimestamp, final long emitTimestamp, final short recorderId, final int index) {
		this.annotation = annotation;
		this.startTimestamp = startTimestamp;
		this.emitTimestamp = emitTimestamp;
		this.recorderId = recorderId;
		this.index = index;
	}
	
	
//***************************************************************************
// Collaboration
//***************************************************************************
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getPacketType() {
		return ID;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getSize() {
		return 50L;
	}

	/**
	 * {@inheritDoc}
	 */
	public long getEndTimestamp() {
		return this.emitTimestamp;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getStartTimestamp() {
		return this.startTimestamp;
	}

	/** <p>Returns the annotation. 
	 * @return the annotation */
	public RecorderAnnotation getAnnotation() {
		return this.annotation;
	}
	
	/** <p>Returns the recorder ID. 
	 * @return the ID */
	public short getRecorderId() {
		return this.recorderId;
	}
	
	/** <p>Returns the annotation index. 
	 * @return the annotation index */
	public int getIndex() {
		return this.index;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		return "Packet: "+getClass()+"\nStart Time: "+this.startTimestamp+"\nEmit Time: "+this.emitTimestamp+"\nRecorder ID: "+this.recorderId+"\nIndex: "+this.index+"\nAnnotation: "+this.annotation.toString()+"\n"+super.toString();
	}


}
