/*
 * Lets the test-generation configuration replace or suppress recorded annotations by their index
 * in the recording session. The constructor fills one slot per session annotation from the
 * configured overrides, and getAnnotation returns the override, null for a suppressed one, or the
 * packet's own annotation.
 */
package com.ibm.rational.test.lt.testgen.core.internal.testgen;

import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.testgen.core.configuration.AnnotationOverrideConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;
import com.ibm.rational.test.lt.testgen.core.internal.Messages;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

public class AnnotationTable {

    public AnnotationTable(IRecordingSession recordingSession, TestGenerationConfiguration testgenConfig) throws CoreException {
        // One slot per annotation in the session; an empty slot means no override.
        overrides = new RecorderAnnotation[recordingSession.getAnnotationCount()];
        for (AnnotationOverrideConfiguration aoc : testgenConfig.getAnnotationOverrides()) {
            // A missing "index" reads as -1 and so fails the range check below.
            int idx = aoc.getInteger("index", -1);
            if (idx < 0 || idx >= overrides.length) {
                IStatus status = new Status(IStatus.ERROR, "com.ibm.rational.test.lt.testgen.core3", NLS.bind(
                        Messages.ANNOTATION_TABLE_INVALID_INDEX, Integer.toString(idx)));
                throw new CoreException(status);
            }
            // A null override annotation is stored as the NULL_ANNOTATION marker, which tells
            // "suppress" apart from an empty slot meaning "no override".
            overrides[idx] = aoc.getAnnotation() != null ? aoc.getAnnotation() : NULL_ANNOTATION;
        }
    }

    /**
     * For example, index 2 holding the marker returns null; an empty slot or an index outside the
     * table returns packet.getAnnotation().
     */
    public RecorderAnnotation getAnnotation(IRecorderAnnotationPacket packet) {
        int idx = packet.getIndex();
        if (idx >= 0 && idx < overrides.length) {
            RecorderAnnotation result = overrides[idx];
            if (result == NULL_ANNOTATION) {
                return null;
            }
            if (result == null) {
                return packet.getAnnotation();
            }
            return result;
        }
        return packet.getAnnotation();
    }

    /**
     * Compared only by identity, so a real annotation of type "null" never matches it.
     */
    private final RecorderAnnotation NULL_ANNOTATION = new RecorderAnnotation("null");
    private RecorderAnnotation[] overrides;
}
