/*
 * Extends IRecordingSession with what converting a session into a stored one needs. It exposes the
 * concrete TimeReference, the persistence version and the encryption key, and setters for the
 * target file, version, key, packet-type diagnosis and converting flag. toPersistentSession builds
 * a TerminatedRecordingSession from the given state times.
 */
package com.ibm.rational.test.lt.recorder.core.internal.session;

import com.ibm.rational.test.lt.recorder.core.internal.TimeReference;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.IEncryptionKey;
import com.ibm.rational.test.lt.recorder.core.internal.session.persistent.TerminatedRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;

import org.eclipse.core.resources.IFile;

public interface IConvertableRecordingSession extends IRecordingSession {

    TimeReference getTimeReference();

    short getPersistenceVersion();

    IEncryptionKey getEncryptionKey();

    void setPersistenceInfo( IFile file, short version, IEncryptionKey key );

    void setPacketTypesDiagnosis( RecordingSessionFactory.PacketTypesCheckResult diagnos );

    void setConvertingState( boolean converting );

    TerminatedRecordingSession toPersistentSession( long[] stateTimes );
}
