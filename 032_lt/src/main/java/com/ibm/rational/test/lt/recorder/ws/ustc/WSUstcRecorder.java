package com.ibm.rational.test.lt.recorder.ws.ustc;

import com.ibm.rational.test.lt.recorder.ws.core.WSPacketFactory;
import com.ibm.rational.test.lt.trace.PayloadMsg;
import com.ibm.rational.test.lt.trace.Utilities;

import org.eclipse.hyades.execution.recorder.remote.RecorderAgent;
import org.eclipse.hyades.internal.execution.recorder.remote.RecorderHandleCommandException;

/**
 * Recorder that stays alive until a stop or abort command, then reports completion through the
 * control thread.
 */
public class WSUstcRecorder extends RecorderAgent {
	private static final String SPACE_SEPARATOR = " ";
    /**
     * Set by handleCommand on the command path and polled by ControlThread; once true, the control
     * loop ends within one sleep period.
     */
    volatile boolean stopped;
    private int connectionNb;
    String recModelName = "recModelName";
    

    private ControlThread controlThread;

	/**
	 * A dummy thread to handle the control data of this recorder.
	 * It stays up until the recorder is stopped.
	 */
	public class ControlThread extends Thread {

		public void run() {
			// wait until the recorder is stopped, then notify completion
			while (!stopped) {		
				try {
					// Polls every 3000 ms, so the completion notification can lag a stop by up to
					// 3 seconds. Interrupts are ignored; only the stopped flag ends the loop.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
				}
			}
			controller.sendCompleteNotification();

		}
	}

	/* 
	 * Keep us alive.
	 * 
	 * @see org.eclipse.hyades.execution.recorder.remote.RecorderAgent#run()
	 */
	public Thread run() {
		// If a stop or abort arrived before run, the start messages are skipped. The thread still
		// starts and sends completion at once.
		if(!stopped) {
			sendTranslatableControlMessage("WSRecorderFromUstc.STARTING"); //$NON-NLS-1$
			sendTranslatableControlMessage("WSCommonRecorder.WHAT_TO_DO_MESSAGE"); //$NON-NLS-1$
		}
		controlThread = new ControlThread();
		controlThread.start();

		// Tell the recorderController that we're up.
		setIsReady(true);
			
		// Note that a Thread is expected as return from this run method !
		return controlThread;
	}
	
	/**
	 * Send a translatable control message to the UI console.
	 * 
	 * @param msg the message to translate.
	 */
	public void sendTranslatableControlMessage(String msg) {
		sendControlMessageToDataProcessor("recorder.UI.Translate "+msg); //$NON-NLS-1$
	}

	/**
	 * Send a translatable control message to the UI console.
	 * 
	 * @param msg the message to translate.
	 * @param param the message parameter.
	 */
	public void sendTranslatableControlMessage(String msg,String param) {
		// The parameter follows the key after '#', e.g. "recorder.UI.Translate KEY#value".
		sendControlMessageToDataProcessor("recorder.UI.Translate "+msg+"#"+param); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	private void abortRecording(){
		stopped = true;
		sendTranslatableControlMessage("ABORT"); //$NON-NLS-1$
			
	}
	
	public boolean handleCommand(int commandID, String commandData)
			throws RecorderHandleCommandException{		
		// stop command
		if (commandID == 1) {
			// The packet is sent before stopped is set, so it goes out before the control thread
			// can send the completion notification.
			PayloadMsg msg = WSPacketFactory.createNonEmptyRecmodelPacket(connectionNb,recModelName);
			byte[] ba = Utilities.serializeMsg(msg);
			super.sendByteDataToDataProcessor(ba, 0, ba.length);
			connectionNb++;
			
			// stop the recorder
			stopped = true;
			return true;
		}
		
		// abort command
		if(commandID == 2) {
			abortRecording();
			return true;
		}
		
		// Other commands are not handled here.
		return false;
	}

	public boolean init(String configString) {
		connectionNb = 0;
		// Expects '<'-separated segments of the form key>value, e.g. "<keyWizardPath>a/b" sets
		// recModelName to "a/b". A non-empty segment without exactly one '>' is reported, not fatal. Only
		// keyWizardPath is used, and a later occurrence wins.
		String[] configParams = configString.split("<"); //$NON-NLS-1$
		for(int i=0;configParams!=null && i<configParams.length;i++){
			if(configParams[i] != null && configParams[i].length() > 0){
				String[] configPair= configParams[i].split(">"); //$NON-NLS-1$
				if(configPair!=null){
					if(configPair.length != 2){
						sendTranslatableControlMessage("WSCommonRecorder.BAD_CONFIG_PARAMETER", configParams[i]); //$NON-NLS-1$
					}
					else {
						if (configPair[0].equals("keyWizardPath")) recModelName = configPair[1]; //$NON-NLS-1$
					}
				}
			}
		}
		// Returns true even when some parameters were reported as bad.
		return true;
	}
	
	
}
