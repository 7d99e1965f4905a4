/*
 * Before a recording stops, runs the inherited pre-stop step, then closes the trace file stream
 * last opened by the HTTP data processor, and returns the inherited step's status.
 */
package com.ibm.rational.test.lt.recorder.http;

import java.io.IOException;

import org.eclipse.tptp.test.provisional.recorder.framework.IRecorderClientHelper;
import org.eclipse.tptp.test.provisional.recorder.ui.framework.DefaultRecorderClientHelper;

public class HTTPRecorderClientHelper
	extends DefaultRecorderClientHelper
	implements IRecorderClientHelper {
	
	public boolean preStopRecording()
	 {
	  boolean status = super.preStopRecording();
		 
	  try
	  {
		  if (HttpRecorderDataProcessor.outStream != null)
		  {
			  HttpRecorderDataProcessor.outStream.close();
		  }
	  }
	  catch (IOException e)
	  {
		  // A failed close is only printed, so it never changes the returned status.
		  e.printStackTrace();
	  }
	  
	  return status;
	 }
}
