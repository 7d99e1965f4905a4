package com.ibm.rational.test.lt.testgen.socket.testgen;

import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.socket.testgen.RecorderFragment;
import com.ibm.rational.test.lt.testgen.core2.C2InitializationException;
import com.ibm.rational.test.lt.testgen.core2.C2TestgenException;
import com.ibm.rational.test.lt.testgen.core2.IC2ProtocolHandler;
import com.ibm.rational.test.lt.testgen.socket.Activator;
import com.ibm.rational.test.lt.testgen.socket.LogConstants;
import com.ibm.rational.test.lt.trace.Msg;
import com.ibm.rational.test.lt.trace.PayloadMsg;
import com.ibm.rational.test.lt.ui.socket.prefs.SckNamedStrategiesFactory;
import com.ibm.rational.test.lt.ui.socket.prefs.SckNamedStrategy;
import com.ibm.rational.test.lt.ui.socket.prefs.SckTestGenPrefs;
import com.ibm.rational.test.lt.ui.socket.utils.SckOrganizationUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Protocol Handler to convert recorded packets to a test model.
 */
public class SckProtocolHandler implements IC2ProtocolHandler {

	protected AbstractSckTestgenFactory testGenFactory;

	private List<PayloadMsg> msgList = null;

	/**
	 * Current time stamp used to compute the test offset.
	 */
	protected long[] currentTimestamp;
	
	
	private int line;
	
	private LTTest test;
	/**
	 * Subclasses can override this to accept messages of another protocol name.
	 */
	protected String getExpectedProtocol() { return "Socket"; }
	
	protected void memorizeMessage(PayloadMsg msg){
		// init must have run first, because msgList is only created there.
		msgList.add(msg);
	}

	public LoadResponse load(Msg msg) {
		if(msg instanceof PayloadMsg){
			// Protocol and vendor must be non-null here, or this throws.
			if(!msg.getProtocol().equals(this.getExpectedProtocol()) ||
					!msg.getVendor().equals("IBM")){
				return LoadResponse.DO_NOT_SUPPORT;
			}

			// 41 is the message code for socket data
			if(((PayloadMsg)msg).getType()==41){
				memorizeMessage((PayloadMsg)msg);
				// Claims the message exclusively, so only type-41 socket data is stored.
				return LoadResponse.SUPPORT_EXCLUSIVE;
			} else {
				return LoadResponse.DO_NOT_SUPPORT;
			}
		}
		return LoadResponse.DO_NOT_SUPPORT;
	}

	public void init() throws C2InitializationException {
		try {
		
            // create the testgen factory
            this.testGenFactory = new SckTestgenFactory(new MilliTimeReference(),null);
		} catch (Exception e) {
			// Failure is reported and thrown, so the test generator terminates this handler.
			logAndDisplayErrorToUser(LogConstants.RPKG0020E_TESTGEN_INIT, e);
			throw new C2InitializationException(e);
		}

		msgList = new ArrayList<PayloadMsg>();
	}

   protected static void logAndDisplayErrorToUser(String messageType, final Exception e)
   {
      Log.log(Activator.getDefault(), messageType, e);
      final String message = TestGenUtil.getRootMessage(e);
      // syncExec runs the dialog on the UI thread and blocks the caller until it is closed.
      Display.getDefault().syncExec(new Runnable()
         {
         public void run()
         {
             MessageDialog.openError(Display.getDefault().getActiveShell(),
                     Messages.PRODUCT_NAME, message);
         }
         }
      );
   }

   private static void displayWarningToUser(final String messageType, final String message)
   {
      Display.getDefault().syncExec(new Runnable()
         {
         public void run()
         {
             // The prefix is messageType cut before the character that precedes the first '_'. For
             // example, "AB1_x" gives "AB: message". A messageType without '_' throws here.
             MessageDialog.openWarning(Display.getDefault().getActiveShell(),
                     Messages.PRODUCT_NAME, messageType.substring(0,messageType.indexOf('_')-1)+": "+message);
         }
         }
      );
   }

	protected void sortFragmentList(List<RecorderFragment> sortedList,RecorderFragment fragment,int idx){
		// The line is the message's arrival index, set before sorting moves the fragment.
		fragment.setLine(idx);
		// need descending order, since the newer elements are more likely to be sorted from ends

		boolean bExit = false;
		// Scans back from the end, so mostly ordered input inserts near the tail. The list stays
		// ascending by timestamp. Example: [10,20,30] plus 15 steps past 30 and 20, stops at 10,
		// and gives [10,15,20,30].
		int index = sortedList.size();
		while(!bExit && index > 0){
		   RecorderFragment comparedTo = sortedList.get(index-1);
		   long timestampDiff = fragment.getTimestamp() - comparedTo.getTimestamp();
		   if(timestampDiff > 0){
			   bExit = true;
		   }else if(timestampDiff < 0){
			   index--;
		   }else if(fragment.getTicket()==0){
			   // just insert the list, no order can be mantained
			   bExit = true;
		   }else {
			   // On equal timestamps, a fragment with a higher ticket stays after a ticketed one.
			   // Otherwise it moves before it and the scan continues.
			   int ticketDiff = fragment.getTicket()-comparedTo.getTicket();
			   if(ticketDiff > 0 && comparedTo.getTicket()!=0){
				   bExit = true;
			   } else {
				   // ticketDiff is <= 0 or comparedTo has no ticket, so we insert
				   index--;
			   }
		   }
			
		}
		sortedList.add(index, fragment);
	}

	private RecorderFragment[] sortSocketData(PayloadMsg[] msgs){
	   
		RecorderFragment fragment = null;

		// if some events might occurs out of order, sort the list
		List<RecorderFragment> list = new ArrayList<RecorderFragment>();

		for (int i=0; i<msgs.length; i++){
			try{
				// A message that fails to parse is reported and dropped. The rest are still
				// sorted.
				fragment = this.testGenFactory.parseMessage(msgs[i]);
				sortFragmentList(list, fragment,i);
			}catch(Exception e){
				logAndDisplayErrorToUser(LogConstants.RPKG0021E_PROCESS_SOCKET_DATA,e);
			}
		}
		
		RecorderFragment[] fragments=list.toArray(new RecorderFragment[list.size()]);
		return fragments;
	}
	
	protected void processSocketData(LTTest test, RecorderFragment fragment) {
		try {
		
			// Counts every attempted fragment, including ones that fail below.
			line++;
			// Sharing the one-element array lets each call change the value seen by the next one.
			this.testGenFactory.createFromAFragment(test, fragment,currentTimestamp);
		} catch (Exception e) {
			logAndDisplayErrorToUser(LogConstants.RPKG0021E_PROCESS_SOCKET_DATA,e);
		}
	}

	protected void delegateProcess(LTTest test) {
		RecorderFragment fragment = null;
		
		// if some events might occurs out of order, sort the list
		PayloadMsg[] msgs=(msgList.toArray(new PayloadMsg[msgList.size()]));
		RecorderFragment[] fragments = sortSocketData(msgs);
		for (int i=0; i<fragments.length; i++){
			fragment=fragments[i];
			processSocketData(test, fragment);
		}
	}

	public void process(LTTest newTest) throws C2TestgenException {
		this.test = newTest;

		// create the list of time stamp used to compute the test offset
		currentTimestamp=new long[1];

		line = 0;
		// currentTimestamp is only non-null during this call.
		delegateProcess(test);

		// reset the list of time stamp used to compute the test offset
		currentTimestamp = null;
		
		// if some connections were filtered out, insert a comment in the generated test
		if (testGenFactory.hasIgnoredConnections()) {
			// Added at index 0 after generation, so the comment comes first in the test.
			insertCommentForFilteredOutConnections(test);
		}
		
		// apply the socket test gen strategy selected in the test gen preferences.
		String scktestusingstrategy = SckTestGenPrefs.getTestGenPrefs().getSelectedStrategyName();
		SckNamedStrategy namedStrategy= SckNamedStrategiesFactory.getInstance().getStoredModel().getStrategyByName(scktestusingstrategy);

		// An unknown or missing strategy name leaves the generated test unchanged.
		if (namedStrategy != null){
			SckOrganizationUtils.applyStrategy(test,null,namedStrategy.getOptions(),null);
		}	
	}

	/**
	 * Insert a comment in the generated test to inform the user we filtered out some connections
	 * @param test
	 */
	private void insertCommentForFilteredOutConnections(LTTest test) {
		LTComment comment = CommonFactory.eINSTANCE.createLTComment();
		int numberOfIgnoredConnections = testGenFactory.getNumberOfIgnoredConnections();
		String commentText = null;
		if(numberOfIgnoredConnections == 1)
			commentText = Messages.COMMENT_FOR_FILTERED_OUT_CONNECTION;
		else 
			commentText = Messages.bind(Messages.COMMENT_FOR_FILTERED_OUT_CONNECTIONS, numberOfIgnoredConnections);
		// add the "advice"
		commentText+= "\n" + Messages.ADVICE_FOR_FILTERED_OUT_CONNECTION;
		comment.setCommentText(commentText);
		test.getElements().add(0,comment);
	}

	public void complete() throws C2TestgenException {

		if(testGenFactory.hasServerSideBehavior()){
			displayWarningToUser(LogConstants.RPKG0030W_SERVER_BEHAVIOR_UNSUPPORTED,Messages.SERVER_SIDE_BEHAVIOR_UNSUPPORTED);
		}

		if(testGenFactory.hasUDP()){
			displayWarningToUser(LogConstants.RPKG0035W_UDP_UNSUPPORTED,Messages.UDP_UNSUPPORTED);
		}

		List<String> unsupportedFamilies = testGenFactory.getUnsupportedFamilies();
		// Several families are joined with ", ", so ["A","B"] gives "A, B". A single one uses the
		// singular message.
		if(unsupportedFamilies.size() > 1) {
			String families = new String();
			String sep = new String();
			for(String family : unsupportedFamilies){
				families += sep+family;
				sep = ", ";
			}
			displayWarningToUser(LogConstants.RPKG0031W_PROTOCOL_FAMILY_UNSUPPORTED,Messages.bind(Messages.PROTOCOL_FAMILIES_UNSUPPORTED, families));
		} else if(unsupportedFamilies.size() > 0) {
			displayWarningToUser(LogConstants.RPKG0031W_PROTOCOL_FAMILY_UNSUPPORTED,Messages.bind(Messages.PROTOCOL_FAMILY_UNSUPPORTED, unsupportedFamilies.get(0)));
		}
		
		// Terminates before the references are dropped. Afterwards, init is needed before the
		// handler can be used again.
		this.testGenFactory.terminate(test);
		this.testGenFactory = null;

		msgList.clear();
		msgList= null;
	}

	public void terminate() throws C2TestgenException{

	}

   public static class MilliTimeReference implements ITimeReference
   {

      /* (non-Javadoc)
       * @see com.ibm.rational.test.lt.recorder.core.ITimeReference#getClockFrequency()
       */
      public long getClockFrequency()
      {
         // 1000 ticks per second, so timestamps are already milliseconds and every conversion
         // below returns its input.
         return 1000;
      }

      /* (non-Javadoc)
       * @see com.ibm.rational.test.lt.recorder.core.ITimeReference#getInitialTime()
       */
      public long getInitialTime()
      {
         return 0;
      }

      /* (non-Javadoc)
       * @see com.ibm.rational.test.lt.recorder.core.ITimeReference#getInitialTimestamp()
       */
      public long getInitialTimestamp()
      {
         return 0;
      }

      /* (non-Javadoc)
       * @see com.ibm.rational.test.lt.recorder.core.ITimeReference#toAbsoluteMilliseconds(long)
       */
      public long toAbsoluteMilliseconds(long timestamp)
      {
         return timestamp;
      }

      /* (non-Javadoc)
       * @see com.ibm.rational.test.lt.recorder.core.ITimeReference#toAbsoluteTimestamp(long)
       */
      public long toAbsoluteTimestamp(long ms)
      {
         return ms;
      }

      /* (non-Javadoc)
       * @see com.ibm.rational.test.lt.recorder.core.ITimeReference#toRelativeMilliseconds(long)
       */
      public long toRelativeMilliseconds(long timestamp)
      {
         return timestamp;
      }

      /* (non-Javadoc)
       * @see com.ibm.rational.test.lt.recorder.core.ITimeReference#toRelativeTimestamp(long)
       */
      public long toRelativeTimestamp(long ms)
      {
         return ms;
      }
      
   }
   
}
