/*
 * Serialized form only: readResolve replaces each deserialized instance with the packet class in
 * the core.packet package, built from the same five fields.
 */
package com.ibm.rational.test.lt.recorder.core.internal.annotations;

import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;

import java.io.ObjectStreamException;
import java.io.Serializable;

public class RecorderAnnotationPacket implements Serializable {

    /**
     * Must stay unchanged for existing serialized data to resolve to this class.
     */
    private static final long serialVersionUID = -7236062980264558900L;

    private RecorderAnnotation annotation;

    private long startTimestamp;

    private long emitTimestamp;

    private short recorderId;

    private int index;

    private Object readResolve() throws ObjectStreamException {
        return new com.ibm.rational.test.lt.recorder.core.packet.RecorderAnnotationPacket(annotation, startTimestamp, emitTimestamp, recorderId, index);
    }

}
