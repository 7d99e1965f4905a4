/*
 * Fans each lifecycle call and property access out to a list of child recorder delegates, and
 * merges the children's separate state reports into one report on the composite's own context.
 * Each child gets its own MiniContext, which forwards packets, messages, time, log and
 * configuration calls to the composite's context but turns the child's paused, resumed and stopped
 * notices into counter changes through stateChanged. The counters are shared by all mini contexts
 * and updated under the composite's lock, and nothing is reported until every child has left its
 * initial state.
 */
package com.ibm.rational.test.lt.recorder.core.extensibility;

import com.ibm.rational.test.lt.recorder.core.IRecorderLog;
import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

import java.util.List;

public class CompositeRecorderDelegate extends BaseRecorderDelegate {

    protected final List<IRecorderDelegate> delegates;
    
    protected enum MiniState { INITIAL, STARTED, PAUSED, STOPPED }
    
    /**
     * Counts children that have left INITIAL; a first pause, resume or stop from INITIAL each adds
     * one.
     */
    private int startedCount;
    /**
     * Counts children whose latest transition was into PAUSED; resuming from PAUSED takes one
     * away.
     */
    private int pausedCount;
    private int stoppedCount;
    /**
     * Once any child stops with failure this stays true, and it is passed on when the last child
     * stops.
     */
    private boolean failed;
    
    protected CompositeRecorderDelegate(List<IRecorderDelegate> delegates) {
        this.delegates = delegates;
    }
    
    @Override
    public void initialize(IRecorderContext context) throws DelegateInitializeException {
        super.initialize(context);
        for (IRecorderDelegate rd : delegates)
            rd.initialize(createRecorderContext(rd));
    }

    @Override
    public void pause() {
        for (IRecorderDelegate rd : delegates)
            rd.pause();
    }

    @Override
    public void resume() {
        for (IRecorderDelegate rd : delegates)
            rd.resume();
    }

    @Override
    public void start(boolean recordingEnabled) {
        for (IRecorderDelegate rd : delegates)
            rd.start(recordingEnabled);
    }

    @Override
    public void stop() {
        for (IRecorderDelegate rd : delegates)
            rd.stop();
    }

    @Override
    public Object getProperty(String name) throws UnsupportedPropertyException {
        // Returns the first child's answer that does not throw UnsupportedPropertyException, so
        // order in the list decides ties; with no children, or none supporting the name, the
        // exception is thrown.
        for (IRecorderDelegate rd : delegates)
            try {
                return rd.getProperty(name);
            } catch (UnsupportedPropertyException e){
            }
        throw new UnsupportedPropertyException(name);
    }

    @Override
    public void messageReceived(Message message) {
        for (IRecorderDelegate rd : delegates)
            rd.messageReceived(message);
    }

    @Override
    public void setProperty(String name, Object value) throws UnsupportedPropertyException {
        // Every child is offered the value; children that reject the name are skipped, so this
        // never throws even when no child supports it.
        for (IRecorderDelegate rd : delegates)
            try {
                rd.setProperty(name, value);
            } catch (UnsupportedPropertyException e){
            }
    }
    
    /**
     * Builds a fresh MiniContext for each child so each keeps its own state; subclasses may
     * override to supply another context.
     */
    protected IRecorderContext createRecorderContext(IRecorderDelegate delegate) {
        return new MiniContext();
    }
    
    protected class MiniContext implements IRecorderContext {
        
        private MiniState state = MiniState.INITIAL;
        
        public MiniContext() {
        }
        
        public IPacketAttachment createPacketAttachment() {
            return getContext().createPacketAttachment();
        }
        
        public RecorderConfiguration getRecorderConfiguration() {
            return getContext().getRecorderConfiguration();
        }
        
        public void packetCaptured(IRecorderPacket packet) {
            getContext().packetCaptured(packet);
        }
        
        /**
         * Pausing straight from INITIAL counts the child as both started and paused; a pause while
         * already PAUSED or STOPPED changes no counter.
         */
        public void recorderPaused() {
            switch (state) {
                case INITIAL: stateChanged(1, 1, 0, false); break;
                case STARTED: stateChanged(0, 1, 0, false); break;
                default:
                    // no-op
            }
            state = MiniState.PAUSED;
        }
        
        public void recorderResumed() {
            switch (state) {
            case INITIAL: stateChanged(1, 0, 0, false); break;
            // Leaving PAUSED removes the child from the paused count so the composite can report a
            // resume.
            case PAUSED: stateChanged(0, -1, 0, false); break;
            default:
                // no-op
            }
            state = MiniState.STARTED;
        }
        
        public void recorderStopped(boolean failed) {
            switch (state) {
            case INITIAL: stateChanged(1, 0, 1, failed); break;
            case STARTED:
            case PAUSED: stateChanged(0, 0, 1, failed); break;
            default:
                // no-op
            }
            state = MiniState.STOPPED;
        }
        
        public void registerMonitor(IRecorderMonitor monitor) {
            getContext().registerMonitor(monitor);
        }
        
        public long currentTime() {
            return getContext().currentTime();
        }
        
        public void dispatchMessage(Message message) {
            getContext().dispatchMessage(message);
        }
        
        public short getComponentUniqueId() {
            return getContext().getComponentUniqueId();
        }
        
        public IRecorderLog getLog() {
            return getContext().getLog();
        }
        
        public ITimeReference getTimeReference() {
            return getContext().getTimeReference();
        }
        
    }
    
    /**
     * With two children, A pausing from INITIAL gives started 1 and paused 1, so nothing is
     * reported; B then resuming from INITIAL gives started 2 and paused 1, so the composite
     * reports a resume. Stopped is reported only when the stop count also reaches the number of
     * children.
     */
    protected synchronized void stateChanged(int startedChange, int pausedChange, int stoppedChange, boolean failed) {
        startedCount += startedChange;
        pausedCount += pausedChange;
        stoppedCount += stoppedChange;
        if (failed) this.failed = true;
        if (startedCount == delegates.size()) {
            if (stoppedChange != 0 && stoppedCount == delegates.size()) {
                getContext().recorderStopped(this.failed);
            } else if (startedChange != 0 || pausedChange != 0) {
                if (pausedCount == delegates.size())
                    getContext().recorderPaused();
                else
                    getContext().recorderResumed();
            }
        }
    }

}
