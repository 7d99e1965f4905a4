package com.ibm.rational.test.lt.recorder.core.annotations;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

/**
 * Packet that carries an annotation in a recording.
 */
public interface IRecorderAnnotationPacket extends IRecorderPacket {

	RecorderAnnotation getAnnotation();

	/** @return the index of the annotation among the annotations of its recorder. */
	int getIndex();

}
