/*
 * Turns web service calls that appear in the call history into recorder packets. The start, pause,
 * resume and stop methods only post their work to the SWT UI thread, so it runs there in the order
 * posted, and the paused flag is only touched on that thread. From start to stop, sendingRequest
 * and responseReceived stamp each request and response with the context time under TIME_NS. When
 * the history adapter sees a call appended, callAdded builds test content for it, reads both
 * stamps back and hands everything to a PacketWriter, which forwards the packets to the recorder
 * context.
 */
package com.ibm.rational.test.lt.recorder.ws.ustc;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Message;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.PropertyContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.recorder.core.extensibility.BaseRecorderDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.DelegateInitializeException;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.ws.testgen.ustc.TestContentsBuilder;
import com.ibm.rational.test.lt.recorder.ws.testgen.ustc.TestgenUstcUtil;
import com.ibm.rational.ttt.ustc.core.UstcCore;
import com.ibm.rational.ttt.ustc.core.model.ArchivedCall;
import com.ibm.rational.ttt.ustc.core.model.UstcModelPackage;
import com.ibm.rational.ttt.ustc.ui.Activator;
import com.ibm.rational.ttt.ustc.ui.IMessageSendListener;
import com.ibm.rational.ttt.ustc.ui.testgen.RecordMSG;
import com.ibm.rational.ttt.ustc.ui.testgen.RecorderManager;
import com.ibm.rational.ttt.ustc.ui.testgen.RecorderUtil;
import com.ibm.rational.ttt.ustc.ui.testgen.TestSuiteContent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

@SuppressWarnings("restriction")
public class WSUstcRecorderDelegate extends BaseRecorderDelegate implements IMessageSendListener
{
    /**
     * One instance for the delegate's lifetime, so the adapter object that start or resume adds is
     * the same one that pause and stop remove from the history's adapter list.
     */
    private HistoryAdapter historyListener;
    /**
     * True exactly when the history adapter is detached between start and stop; it is read and
     * written only inside UI-thread runnables.
     */
    private boolean paused;
    /**
     * Created once per initialize, and that same set instance is passed to every
     * fillRecordingSession call for all recorded calls.
     */
    private Set<IFile> externalResources;
    /**
     * Property key under which send and receive times are stored as decimal strings, later parsed
     * back by extractTime.
     */
    private static final String TIME_NS = "TIME_NS";
    private TestContentsBuilder tcb;
    
    public WSUstcRecorderDelegate()
    {
        historyListener = new HistoryAdapter();
    }
    
    @Override
    public void initialize( IRecorderContext context) throws DelegateInitializeException
    {
        super.initialize( context);
        externalResources = new HashSet<IFile>();
        
        // Built with a null argument; one builder serves every call, and its clones are cleaned on
        // stop.
        tcb = new TestContentsBuilder( null);
    }
    @Override
	public void start( final boolean recordingEnabled)
    {
        // With recording disabled the adapter is not attached and paused starts true, so a later
        // resume attaches it.
        Display.getDefault().asyncExec( new Runnable() { public void run()
        {
            if( recordingEnabled)
                UstcCore.getInstance().getUstcModel().getCallHistory().eAdapters().add( historyListener);
            // The send listener is registered even when recording is disabled and pause never
            // removes it, so every request and response is stamped until stop.
            Activator.getDefault().addMessageSendListener( WSUstcRecorderDelegate.this);
            sendStarted( recordingEnabled);
            paused = !recordingEnabled;
            
            RecorderManager.getDefault().startGrfRecording();
        }});
    }

    @Override
	public void stop()
    {
        Display.getDefault().asyncExec( new Runnable() { public void run()
        {
            RecorderManager.getDefault().stopGrfRecording();
            Activator.getDefault().removeMessageSendListener( WSUstcRecorderDelegate.this);
            UstcCore.getInstance().getUstcModel().getCallHistory().eAdapters().remove( historyListener);
            sendStopped( false);
            // Runs after both listeners are removed, so no new call reaches the builder through
            // this delegate once its clones are cleaned.
            tcb.cleanEMFWSClones();
        }});
    }
    
    @Override
	public void pause()
    {
        Display.getDefault().asyncExec( new Runnable() { public void run()
        {
            // A repeated pause does nothing, so sendPaused is only sent on a real transition.
            if( paused) return;
            
            // Only the history adapter is detached, so calls made while paused still get time
            // stamps but are not turned into packets.
            UstcCore.getInstance().getUstcModel().getCallHistory().eAdapters().remove( historyListener);
            paused = true;
            
            sendPaused();
        }});
    }

    @Override
	public void resume()
    {
        Display.getDefault().asyncExec( new Runnable() { public void run()
        {
            // A repeated resume does nothing, so the adapter is never added twice.
            if( !paused) return;
            UstcCore.getInstance().getUstcModel().getCallHistory().eAdapters().add( historyListener);
            paused = false;
            sendResumed();
        }});
    }
    
    
    /**
     * Handles one call at a time: content is built from a one-element list, so each appended call
     * yields its own recording session output.
     */
    void callAdded( ArchivedCall call)
    {
        TestSuiteContent content = new TestSuiteContent();
        
        List<ArchivedCall> calls = new ArrayList<ArchivedCall>();
        calls.add( call);
        
        tcb.populate( content, calls);
        
        // Times come from the TIME_NS stamps set in sendingRequest and responseReceived; for
        // example, stamps "1000" and "2500" give an entering time of 1000 and a leaving time of
        // 2500.
        long enteringTime = extractTime( call.getRequest());
        long leavingTime = extractTime( call.getResponse());
        // A fresh PacketWriter routes each packet written during this call to the context's
        // packetCaptured.
        TestgenUstcUtil.fillRecordingSession( content, new PacketWriter(), getContext().getComponentUniqueId(), enteringTime, leavingTime, externalResources);

        sendUserMessage( NLS.bind( RecordMSG.RECORDED_CALL, RecorderUtil.getMessage( call)));
    }
    
  
    
    private long extractTime( Message message)
    {
        PropertyContent propertyContent = MessageUtil.getPropertyContentIfExist( message);
        return Long.parseLong( propertyContent.getProperty( TIME_NS));
    }
 
    // the packet receiver used by the packet encoder to write packets.
    private class PacketWriter implements IPacketOutputStream
    {
        public IPacketAttachment createPacketAttachment()
        {
            return getContext().createPacketAttachment();
        }
        
        public void writePacket( IRecorderPacket packet) throws IOException
        {
            getContext().packetCaptured( packet);
        }

        public void close() throws IOException
        {
            // Closing is refused with UnsupportedOperationException.
            throw new UnsupportedOperationException();
        }
    }
    
    private class HistoryAdapter extends AdapterImpl
    {
        @Override
        public void notifyChanged( Notification msg)
        {
            super.notifyChanged( msg);
            
            // Notifications for other features are ignored, and only additions are handled, so
            // removing a call from the history produces no packets.
            if( msg.getFeature() == UstcModelPackage.eINSTANCE.getCallHistory_Calls())
                switch( msg.getEventType())
                {
                    case Notification.ADD:
                        callAdded( (ArchivedCall) msg.getNewValue());
                        break;
                        
                    case Notification.ADD_MANY:
                        // For ADD_MANY the new value is the list of added calls, each handled in
                        // order just as a single ADD would be.
                        List<ArchivedCall> calls = (List<ArchivedCall>) msg.getNewValue();
                        for( ArchivedCall call : calls)
                            callAdded( call);
                        break;
                        
                    default:
                        break;
                }
            
        }
    }

    public void responseReceived( Response response)
    {
        // Makes sure the response has property content before it is fetched, so the stamp can be
        // set on it.
        MessageUtil.setPropertyContent( response);
        PropertyContent propertyContent = MessageUtil.getPropertyContentIfExist( response);
        propertyContent.setProperty( TIME_NS, Long.toString( getContext().currentTime()));
    }

    public void sendingRequest( Request request)
    {
        MessageUtil.setPropertyContent( request);
        PropertyContent propertyContent = MessageUtil.getPropertyContentIfExist( request);
        // Same stamping as responseReceived; this gives the entering time that callAdded reads
        // from the request.
        propertyContent.setProperty( TIME_NS, Long.toString( getContext().currentTime()));
    }
}
