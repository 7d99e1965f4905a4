/*
 * Turns data sent by the recorder into a message repository saved beside the recording.
 * initialize() must run first: it finds the recorder by the subclass's getRecorderId(), derives
 * the repository and test paths from the recording path, and creates msgRepo, which stays null
 * until then. Each processDataFromDataProcessor() call deserializes one byte array and keeps only
 * payload messages. complete() writes the repository out.
 */
package com.ibm.rational.test.lt.recorder.socket.utils;

import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.recorder.socket.Activator;
import com.ibm.rational.test.lt.recorder.socket.LogConstants;
import com.ibm.rational.test.lt.trace.Msg;
import com.ibm.rational.test.lt.trace.MsgRepository;
import com.ibm.rational.test.lt.trace.PayloadMsg;
import com.ibm.rational.test.lt.trace.Utilities;

import java.io.IOException;

import org.eclipse.core.runtime.Path;
import org.eclipse.hyades.execution.recorder.Recorder;
import org.eclipse.hyades.execution.recorder.RecorderFactory;
import org.eclipse.tptp.test.provisional.recorder.messages.AbstractRecorderMessageProvider;

public abstract class SckAbstractRecorderMessageProvider extends
		AbstractRecorderMessageProvider {

    private MsgRepository msgRepo = null;
    
    private Path recmodelFilePath = null;
    
	public SckAbstractRecorderMessageProvider() {
		super();
	}

	@Override
	public void initialize() throws IOException 
	{
		Recorder rec = RecorderFactory.getInstance().getRecorderWithID(getRecorderId());
    	// Example: a recording path of "C:/rec/a.rec" gives a repository file "C:/rec/a.recmodel"
    	// and a test path "C:/rec/a.testsuite".
    	recmodelFilePath = new Path(rec.getRecordingPath());
    	String recmodelFile = recmodelFilePath.removeFileExtension().addFileExtension("recmodel").toString(); //$NON-NLS-1$
    	String recmodelTestfile = recmodelFilePath.removeFileExtension().addFileExtension("testsuite").toString(); //$NON-NLS-1$
    	rec.setTestPath(recmodelTestfile);
    	try 
        {
    		msgRepo = Utilities.createRepository(recmodelFile);
    	}
		catch (Exception e)
        {
			// Only the message is carried over, so the original exception's stack trace is lost.
			throw new IOException(e.getMessage());
		}
	}

	public abstract String getRecorderId();

	@Override
	public void complete() 
	{
    	try 
    	{
            // If initialize() never ran or failed, msgRepo is null and the resulting exception is
            // logged below rather than thrown.
            msgRepo.save();
        } 
		catch (Exception e)
        {
            Log.log(Activator.getDefault(), LogConstants.RPKF0010E_ERROR_COMPLETING, e);
        }
	}

	@Override
	public boolean processDataFromDataProcessor(byte[] data) 
	{
        try 
        {
            // The whole array is read as one message starting at offset 0.
            Msg msg = Utilities.deserializeMsg(data, 0, data.length);
            if (msg instanceof PayloadMsg)
            {
                msgRepo.add(msg);
            }
            // Messages that are not payloads are dropped but still count as handled.
            return true;
        } 
        catch (Exception e) 
        {
            Log.log(Activator.getDefault(), LogConstants.RPKF0011E_ERROR_PROCESSING, e);
            // false reports that this packet could not be handled; the error is only logged.
            return false;
        }
	}

	protected String translateString(String symbol) {
		return SckApiRecorderTranslator.translateString (symbol);
	}
	
    /**
     * Process customize message
     */
    protected boolean processCustomMessage(String text) {
        
        return true;
    }
}
