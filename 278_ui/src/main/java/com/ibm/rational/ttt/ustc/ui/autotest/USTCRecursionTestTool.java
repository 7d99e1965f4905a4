/*
 * Sends a request to every port of every operation in a WSDL and records each answer in the call
 * history, inside a cancelable progress dialog. For each port it reuses the first existing call of
 * the port's web service, or creates one, then runs the send on a Sender thread and polls it every
 * 250 ms. A MyListener passed to the send records why a send ended without a response, so the
 * monitor can show a time-out or error message. Progress counts one unit per port, matching
 * getCountForAllTest.
 */
package com.ibm.rational.ttt.ustc.ui.autotest;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.ttt.common.ui.send.ISendRequestThreadListener;
import com.ibm.rational.ttt.common.ui.send.SendRequestThread;
import com.ibm.rational.ttt.common.ui.send.SendStoppedException;
import com.ibm.rational.ttt.ustc.core.UstcCore;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.core.model.WebService;
import com.ibm.rational.ttt.ustc.ui.main.SendBlock;
import com.ibm.rational.ttt.ustc.ui.nav.TestElementUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;

public class USTCRecursionTestTool {

	/**
	 * Runs one send away from the polling thread so the dialog loop can watch for cancellation.
	 * Its result is read through getAnswer only after isAlive() is false, which makes the write to
	 * rsp visible to the caller.
	 */
	public static class Sender extends Thread
		{
		private Request request;
		private RPTWebServiceConfiguration cfg;
		private ISendRequestThreadListener lst = null;
		private Response rsp = null;
		public Sender(Request res, RPTWebServiceConfiguration cfg,
				ISendRequestThreadListener listener)
			{
				this.request = res;
				this.cfg = cfg;
				this.lst=listener;
			}

			@Override
		public void run()
			{		
				IProject project = SendBlock.getProject();

				// A stopped send is logged and leaves rsp null, and the caller treats that as a
				// call with no answer.
				try
				{
					rsp = SendRequestThread
						.AutoTestSendAndGetResponseWithStatus(request, cfg,
								project, lst);
				} catch (SendStoppedException e)
				{
					LoggingUtil.INSTANCE.error(getClass(), e);
				}

			}
			
			public Response getAnswer() {
				return rsp;
			}


		}
	
    /**
     * Counts ports over all operations to give the monitor's total work; operations with 2, 0 and
     * 1 ports give 3.
     */
    private static int getCountForAllTest(Wsdl wsdlFile)
    	{
    	int count=0;
    	  WsdlOperation[] allTheWsdlOperation = wsdlFile.getAllTheWsdlOperation();
          for (int index = 0; index < allTheWsdlOperation.length; index++)
          {
              WsdlOperation wsdlOperation = allTheWsdlOperation[index];
              List wsdlport=wsdlOperation.getWsdlPort();
              
              if (wsdlport.size()!=0)
              {
                  for (int indexPort = 0; indexPort < wsdlport.size(); indexPort++)
                  {
                	  count++;
                  }
              }
          }
          return count;
    	}
    
    private static class MyListener implements ISendRequestThreadListener{

		/**
		 * Reason recorded by sendRequestThreadFinished; the polling loop reads it only when no
		 * response came back.
		 */
		public ISendRequestThreadListener.Reason rst;
		public void sendRequestThreadFinished(
				com.ibm.rational.ttt.common.ui.send.ISendRequestThreadListener.Reason reason,
				SendRequestThread srt) {
			this.rst = reason;
		}
    }
	    
	    public static void TestAWsdlAndPutIntoHistory(final Wsdl wsdlFile,Shell shell) 
	    throws InvocationTargetException, InterruptedException
	    	{	    		
		ProgressMonitorDialog monitorDialog = new ProgressMonitorDialog(shell);
		// run(true, true, ...) forks the work off the UI thread and makes the dialog cancelable;
		// the method's declared exceptions come from this call.
		monitorDialog.run(true,true,new IRunnableWithProgress() {
			public void run(final IProgressMonitor monitor) {
		  
		  monitor.beginTask(UTILMSG.TEST_WSDL_METHODS, getCountForAllTest(wsdlFile));
			
	    	  WsdlOperation[] allTheWsdlOperation = wsdlFile.getAllTheWsdlOperation();
	          for (int index = 0; index < allTheWsdlOperation.length; index++)
	          {
	              WsdlOperation wsdlOperation = allTheWsdlOperation[index];
	              List wsdlport=wsdlOperation.getWsdlPort();
	            
	              if (wsdlport.size()!=0)
	              {
	                  for (int indexPort = 0; indexPort < wsdlport.size(); indexPort++)
	                  {
	                	  WsdlPort firstport=(WsdlPort)wsdlport.get(indexPort);
	                      //call all the operations
	                	  WebService webService =UstcCore.getInstance().getUstcModel().getWebService(firstport);
	                	  Call wsdlCall=null;
	                	  EList<Call> calls = webService.getCalls();
	                	  		              
	                	  // A port whose web service has no call yet gets a new one; otherwise the
	                	  // first existing call is sent again.
	                	  if (calls.isEmpty()){	
	                		  wsdlCall = TestElementUtils.createWsdlCall(firstport, calls);
	                	  }else{
	                		  wsdlCall = calls.get(0);
	                	  }
	                	  
    					RPTWebServiceConfiguration cfg = UstcCore.getInstance().getUstcModel().getStore();

    					MyListener listener = new MyListener();
	                	  
	                	  // leaving this block moves on to the next port
	                	  sending: try {
    					Sender realSender =	new Sender(wsdlCall.getRequest(), cfg,listener); 
		    					realSender.start();
		    					monitor.subTask(firstport.getWsdlOperation().getName()+"\r\n"+firstport.getWsdlCallUrl());
		    					// Once the sender ends, a response is stored and copied to
		    					// history. Without a response, the reason is shown and the loop
		    					// pauses 2500 ms before the next port. Reasons other than TIME_OUT
		    					// and CAUGHT_THROWABLE show no message.
		    					do{if (!realSender.isAlive())
		    	    			{  
		    	    				if (realSender.getAnswer()!=null){
		    	    				Response answer=realSender.getAnswer();
		    	    				wsdlCall.setResponse(answer);
		    	    				wsdlCall.copyToHistory();
		    	    				break sending;
		    	    				}else	    	    				
		    	    					switch(listener.rst){
		    	    					case TIME_OUT : monitor.subTask(UTILMSG.TEST_TIME_OUT_CALL);
		    	    							break;
		    	    					case CAUGHT_THROWABLE:monitor.subTask(UTILMSG.TEST_ERROR_WHILE_CALL);
		    	    							break;
		    	    					}
		    	    				Thread.sleep(2500);
		    	    				break sending;
		    	    			}
		    	    			Thread.sleep(250);
		    					}while (!monitor.isCanceled());	
		    					// Reached only on cancel: the sender is interrupted and run
		    					// returns at once, skipping worked and done for the remaining
		    					// ports.
		    					realSender.interrupt();
		    					return;
							} catch (Exception e) {
								e.printStackTrace();
								  LoggingUtil.INSTANCE.error(USTCRecursionTestTool.class, e);
							}
	                		monitor.worked(1);
	                  }
	              }
	          }  
	          monitor.done();
			}});
	    }

	public void sendRequestThreadFinished(
			ISendRequestThreadListener.Reason reason, SendRequestThread srt) {
	}
}
