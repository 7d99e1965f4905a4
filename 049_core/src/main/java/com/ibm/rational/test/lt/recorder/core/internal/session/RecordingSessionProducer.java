/*
 * Writes a recording session to a recsession file and describes it afterwards. The constructor
 * builds one TimeReference shared by the statistics and the persistent description. It also opens
 * a RecsessionWriter that sends annotation packets down a referenceable path and remembers their
 * references. Callers write through getPacketWriter, and getMetadata later turns the current
 * configuration, time, statistics and annotation references into a TerminatedRecordingSession
 * graph. When the writer closes it calls back closed, which refreshes the produced files, and
 * getProducedFiles maps those files to workspace resources.
 */
package com.ibm.rational.test.lt.recorder.core.internal.session;

import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderClientBindingConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderMessages;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderPlugin;
import com.ibm.rational.test.lt.recorder.core.internal.TimeReference;
import com.ibm.rational.test.lt.recorder.core.internal.io.IRecsessionWriterObserver;
import com.ibm.rational.test.lt.recorder.core.internal.io.RecsessionWriter;
import com.ibm.rational.test.lt.recorder.core.internal.io.Utils;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.IEncryptionKey;
import com.ibm.rational.test.lt.recorder.core.internal.session.persistent.RecordingSessionStatistics;
import com.ibm.rational.test.lt.recorder.core.internal.session.persistent.TerminatedClient;
import com.ibm.rational.test.lt.recorder.core.internal.session.persistent.TerminatedRecorder;
import com.ibm.rational.test.lt.recorder.core.internal.session.persistent.TerminatedRecordingSession;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionProducer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.osgi.util.NLS;

public class RecordingSessionProducer implements IRecordingSessionProducer, IRecsessionWriterObserver {

    /**
     * The same object is given to stats and to the persistent session, so a change made through
     * setInitialTime is seen by both.
     */
    private final TimeReference time;

    private final RecordingSessionStatistics stats;
    private final RecsessionWriter writer;
    /**
     * Filled only by the writer's writePacket override, in write order; getAnnotationToc turns
     * these references into handles.
     */
    private final List<IRecorderPacketReference> annotations = new ArrayList<IRecorderPacketReference>();
    /**
     * Starts as an empty default and may be replaced by setConfiguration; toPersistentSession
     * reads whichever value is current when metadata is requested.
     */
    private RecordingSessionConfiguration config;

    public RecordingSessionProducer(IFile recsessionFile, long creationTimestamp, long clockFrequency, IEncryptionKey encryptionKey) throws CoreException {
        this.time = new TimeReference(creationTimestamp, clockFrequency);
        this.stats = new RecordingSessionStatistics(this.time);
        this.config = new RecordingSessionConfiguration();
        try {
            // The writer is given this producer as its observer, which is how closed() gets
            // called, together with the shared stats object and the encryption key.
            this.writer = new RecsessionWriter(recsessionFile.getLocation().toFile(), this, stats, encryptionKey) {
                @Override
                public synchronized void writePacket(IRecorderPacket packet) throws IOException {
                    if (packet instanceof IRecorderAnnotationPacket) {
                        // Annotations are written as referenceable packets and kept for the annotation table
                        IRecorderPacketReference ref = writeReferenceablePacket(packet);
                        // The override is synchronized on the writer, so this add is ordered with
                        // the other writes; the position in the list becomes the annotation's
                        // index in the table.
                        annotations.add(ref);
                    } else
                        super.writePacket(packet);
                }
            };
        } catch (IOException ioe) {
            // A failure to open surfaces as a CoreException whose message names the file's
            // workspace path, with the IOException kept as the cause.
            throw RecorderPlugin.embedException(NLS.bind(RecorderMessages.RECSESSION_PRODUCER_OPEN_OUTPUT_FAILED, recsessionFile.getFullPath()), ioe);
        }
    }

    public void setConfiguration(RecordingSessionConfiguration config) {
        this.config = config;
    }

    public void setInitialTime(long actualBeginTimestamp) {
        time.setInitialTime(actualBeginTimestamp);
    }

    public void closed(RecsessionWriter target) {
        try {
            // A CoreException from the refresh is only logged, not rethrown to the writer that is
            // closing.
            Utils.refreshRecmodelFiles(target);
        } catch (CoreException e) {
            RecorderLog.logError(e);
        }
    }

    public Object[] getMetadata() {
        // A fresh snapshot is built on each call, so annotations written after a call are absent
        // from that call's result.
        return new Object[] { toPersistentSession() };
    }

    private TerminatedRecordingSession toPersistentSession() {
        TerminatedRecordingSession ret = new TerminatedRecordingSession(config, time, stats, getAnnotationToc());
        // Maps each recorder configuration to its TerminatedRecorder, so that client bindings
        // below point at the same objects listed in the session. For example, with recorders R1
        // and R2 and a client bound only to R2, that client gets the list holding only R2's
        // TerminatedRecorder.
        Map<RecorderConfiguration, TerminatedRecorder> recMap = new HashMap<RecorderConfiguration, TerminatedRecorder>();
        for (RecorderConfiguration rc : config.getRecorderConfigurations()) {
            TerminatedRecorder tr = new TerminatedRecorder(ret, rc, RecordingSessionFactory.computeRecorderName(rc, config));
            ret.getRecorders().add(tr);
            recMap.put(rc, tr);
        }

        // Clients are built after all recorders, since their binding lists are resolved through
        // recMap.
        for (ClientConfiguration cc : config.getClientConfigurations()) {
            List<RecorderClientBindingConfiguration> associatedRecorders = config.getRecorderClientBindings(cc);
            ArrayList<TerminatedRecorder> associatedTRecorders = new ArrayList<TerminatedRecorder>();
            for (RecorderClientBindingConfiguration binding : associatedRecorders) {
                associatedTRecorders.add(recMap.get(binding.getRecorderConfiguration()));
            }
            TerminatedClient tc = new TerminatedClient(ret, associatedTRecorders, cc, RecordingSessionFactory.computeClientName(cc, config));
            ret.getClients().add(tc);
        }
        return ret;
    }

    private long[] getAnnotationToc() {
        long[] ret = new long[annotations.size()];
        for (int i = 0; i < ret.length; ++i) {
            // Handles follow the order in which annotations were written, so entry i refers to the
            // i-th annotation.
            ret[i] = writer.toHandle(annotations.get(i));
        }
        return ret;
    }

    public RecordingSessionConfiguration getConfiguration() {
        return this.config;
    }

    public IPacketOutputStream getPacketWriter() throws IOException {
        return this.writer;
    }

    public IFile[] getProducedFiles() {
        File[] files = this.writer.getProducedFiles();
        ArrayList<IFile> ret = new ArrayList<IFile>();
        for (File f : files) {
            // A produced file outside the workspace adds nothing, and a file reachable through
            // several workspace locations adds one IFile per location.
            for (IFile ifile : ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(f.toURI())) {
                ret.add(ifile);
            }
        }
        return ret.toArray(new IFile[0]);
    }

}
