/*
 * Turns recorded trace messages into socket test elements in a load, process, complete sequence.
 * init builds the factory and the message list, and load keeps only socket payload messages of the
 * expected protocol and vendor. process parses the kept messages into fragments and sorts them by
 * recorder timestamp and ticket. It then feeds each fragment to the factory with a shared one-slot
 * timestamp array, may put a comment about filtered connections at the top of the test, and
 * applies the selected strategy's options. complete shows the warnings the factory collected, then
 * terminates it and drops the list.
 */
package com.ibm.rational.test.lt.recorder.socket.testgen;

import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.socket.Activator;
import com.ibm.rational.test.lt.recorder.socket.LogConstants;
import com.ibm.rational.test.lt.testgen.core2.C2InitializationException;
import com.ibm.rational.test.lt.testgen.core2.C2TestgenException;
import com.ibm.rational.test.lt.testgen.core2.IC2ExtensionPreferences;
import com.ibm.rational.test.lt.testgen.core2.IC2ProtocolHandler;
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

public class SckProtocolHandler implements IC2ProtocolHandler {

	protected AbstractTestgenFactory testGenFactory;
	/**
	 * Null until init and again after complete; load adds to it through memorizeMessage, so
	 * messages can only be loaded between those two calls.
	 */
	private List<PayloadMsg> msgList = null;
	/**
	 * One-element array so the factory can update the current timestamp while it handles
	 * successive fragments; it exists only during process.
	 */
	protected long[] currentTimestamp;
	/**
	 * Counts fragments handed to the factory during one process run; reset to zero when the run
	 * starts.
	 */
	private int line;

	/**
	 * Subclasses can override this to claim a different protocol name in load.
	 */
	protected String getExpectedProtocol() {
		return "Socket";
	}

	protected void memorizeMessage(PayloadMsg msg) {
		msgList.add(msg);
	}

	public LoadResponse load(Msg msg) {
		// Non-payload messages fall through to DO_NOT_SUPPORT; for payload messages, protocol and
		// vendor must both match exactly before the type is checked.
		if (msg instanceof PayloadMsg) {
			if (!msg.getProtocol().equals(getExpectedProtocol())
					|| !msg.getVendor().equals("IBM"))
				return LoadResponse.DO_NOT_SUPPORT;
			
			// only socket data messages are handled
			if (((PayloadMsg) msg).getType() != 41)
				return LoadResponse.DO_NOT_SUPPORT;

			// memorize the message (and the timestamp)
			memorizeMessage((PayloadMsg) msg);

			// good, we claim that we support that message
			return LoadResponse.SUPPORT_EXCLUSIVE;
		}

		return LoadResponse.DO_NOT_SUPPORT;
	}

	public void init(IC2ExtensionPreferences prefs)
			throws C2InitializationException {
		// If the factory cannot be built, the error is shown and init fails, so no message list
		// is created.
		try {
			testGenFactory = new TestGenFactory(new MilliTimeReference(), null);
		} catch (Exception e) {
			logAndDisplayErrorToUser(LogConstants.RPKF0020E_TESTGEN_INIT, e);
			throw new C2InitializationException(e);
		}
		msgList = new ArrayList<PayloadMsg>();
	}

	/**
	 * Logs the exception under the given key, then shows its root message in a modal error dialog.
	 * syncExec runs this on the UI thread and waits, so the caller blocks until the user closes
	 * the dialog.
	 */
	protected static void logAndDisplayErrorToUser(String bundleKey,
			final Exception e) {
		Log.log(Activator.getDefault(), bundleKey, e);
		final String message = TestGenUtil.getRootMessage(e);
		Display.getDefault().syncExec(new Runnable() {

			public void run() {
				MessageDialog.openError(Display.getDefault().getActiveShell(),
						Messages.PRODUCT_NAME, message);

			}
		});
	}

	/**
	 * The prefix is the key cut one character before its first underscore, so a key "AB12W_NAME"
	 * (underscore at 5) gives "AB12".
	 */
	private static void displayWarningToUser(final String key,
			final String message) {
		Display.getDefault().syncExec(new Runnable() {

			public void run() {
				MessageDialog.openWarning(Display.getDefault().getActiveShell(),
						Messages.PRODUCT_NAME,
						key.substring(0, key.indexOf('_') - 1) + ": "
								+ message);

			}
		});
	}

	/**
	 * Insertion step that walks from the end of the list toward the front and stops at the first
	 * fragment with an earlier timestamp, which keeps fragments ordered by timestamp. Ties are
	 * settled by ticket: a new fragment with ticket 0 stays after every entry with the same time;
	 * otherwise it moves ahead of any tied entry whose ticket is larger or 0. Example: with list
	 * [t10, t20 ticket 5], a new t20 ticket 3 passes the ticket-5 entry, stops at t10 and is
	 * inserted at index 1.
	 */
	protected void sortFragmentList(List<RecorderFragment> sortedList,
			RecorderFragment fragment, int idx) {
		// Records the fragment's position in the original message order before it is moved.
		fragment.setLine(idx);
		int index;
		for (index = sortedList.size(); index > 0; index--) {
			RecorderFragment f = sortedList.get(index - 1);
			long diff = fragment.getTimestamp() - f.getTimestamp();
			if (diff > 0)
				break;
			if (diff < 0)
				continue;
			// At this point, both fragment occurs at the same recorder
			// timestamp
			// There is no winner
			if (fragment.getTicket() == 0)
				break;
			int diffTicket = fragment.getTicket() - f.getTicket();
			// f fired BEFORE fragment. We leave it there as this is the most
			// natural thing to do
			if ((diffTicket > 0) && (f.getTicket() != 0))
				break;
			// else f fired AFTER fragment, keep moving towards the front
		}
		// index is 0 when the loop passed every entry, so the fragment goes first.
		sortedList.add(index, fragment);
	}

	/**
	 * A message that fails to parse is logged and reported, then skipped, so the array can hold
	 * fewer fragments than there were messages.
	 */
	private RecorderFragment[] sortSocketData(PayloadMsg[] socketData) {
		List<RecorderFragment> sortedList = new ArrayList<RecorderFragment>();
		for (int i = 0; i < socketData.length; i++) {
			try {
				RecorderFragment fragment = testGenFactory
						.parseMessage(socketData[i]);
				sortFragmentList(sortedList, fragment, i);
			} catch (Exception e) {
				logAndDisplayErrorToUser(
						LogConstants.RPKF0021E_PROCESS_SOCKET_DATA, e);
			}
		}

		RecorderFragment[] idata = sortedList
				.toArray(new RecorderFragment[sortedList.size()]);
		return idata;
	}

	/**
	 * 
	 * @param fragment
	 *            A fragment taken from the ordered list of fragments
	 */
	protected void processSocketData(LTTest test, RecorderFragment fragment) {
		try {
			// Counted before the call, so a fragment whose processing throws is still counted.
			this.line++;
			testGenFactory.createFromAFragment(test, fragment, currentTimestamp);
		} catch (Exception e) {
			logAndDisplayErrorToUser(
					LogConstants.RPKF0021E_PROCESS_SOCKET_DATA, e);
		}
	}

	/**
	 * Subclasses may override this; the default sorts the memorized messages once and handles each
	 * fragment in sorted order.
	 */
	protected void delegateProcess(LTTest test) {
		// reorder the various piece of msgList
		PayloadMsg[] msgm = msgList.toArray(new PayloadMsg[msgList.size()]);
		RecorderFragment[] idata = sortSocketData(msgm);
		// multiplex the message and do the job
		for (int i = 0; i < idata.length; i++) {
			RecorderFragment data = idata[i];
			processSocketData(test, data);
		}
	}

	public void process(LTTest test) throws C2TestgenException {
		// A fresh timestamp holder for each run; it is set back to null after the fragments are
		// processed.
		currentTimestamp = new long[1];
		line = 0;
		delegateProcess(test);

		currentTimestamp = null;
		
		if (testGenFactory.hasIgnoredConnections()) {
			insertCommentForFilteredOutConnections(test);
		}
		
		// The selected strategy is looked up by name; when none matches, the test is left as
		// generated.
		SckTestGenPrefs testGenPrefs = SckTestGenPrefs.getTestGenPrefs();
		String strategyName = testGenPrefs.getSelectedStrategyName();
		SckNamedStrategy myStrategy = SckNamedStrategiesFactory.getInstance()
												.getStoredModel()
												.getStrategyByName(strategyName);
		// We don't apply the strategy with UI during a Test Generation.
		// We just apply the options of the selected strategy.
		if (null != myStrategy) {
			SckOrganizationUtils.applyStrategy(test, 
					null, 
					myStrategy.getOptions(), 
					null);
		}
		
	}
    
    /**
     * Inserted at index 0 so the notice is the first element of the test. One ignored connection
     * uses the singular message; any other count is bound into the plural message, and the advice
     * text follows on a new line.
     */
    private void insertCommentForFilteredOutConnections(LTTest test) { 

        LTComment comment = CommonFactory.eINSTANCE.createLTComment();        
        
        int numberOfIgnoredConnections = testGenFactory.getNumberOfIgnoredConnections();
        
        String commentText = null;
        
        if (numberOfIgnoredConnections == 1) { 
            commentText = Messages.COMMENT_FOR_FILTERED_OUT_CONNECTION;            
        } else { 
            commentText = 
                Messages.bind(Messages.COMMENT_FOR_FILTERED_OUT_CONNECTIONS, numberOfIgnoredConnections);            
        }
        
        commentText += "\n" + Messages.ADVICE_FOR_FILTERED_OUT_CONNECTION;    
        
        comment.setCommentText(commentText);
        
        test.getElements().add(0, comment);
        
    }	

	public void complete() throws C2TestgenException {
		if (testGenFactory.hasServerSideBehavior()) {
			displayWarningToUser(
					LogConstants.RPKF0030W_SERVER_BEHAVIOR_UNSUPPORTED,
					Messages.SERVER_SIDE_BEHAVIOR_UNSUPPORTED);
		}
		if (testGenFactory.hasUDP()) {
			displayWarningToUser(LogConstants.RPKF0035W_UDP_UNSUPPORTED,
					Messages.UDP_UNSUPPORTED);
		}

		List<String> families = testGenFactory.getUnsupportedFamilies();
		// Several families are joined with ", " and the separator is empty before the first, so
		// [A, B, C] gives "A, B, C". Exactly one family uses the singular message, and an empty
		// list shows nothing.
		if (families.size() > 1) {
			String familiesList = new String();
			String separator = new String();
			for (String family : families) {
				familiesList += separator;
				familiesList += family;
				separator = ", ";
			}

			String info = Messages.bind(Messages.PROTOCOL_FAMILIES_UNSUPPORTED,
					familiesList);
			displayWarningToUser(
					LogConstants.RPKF0031W_PROTOCOL_FAMILY_UNSUPPORTED, info);

		} else if (families.size() > 0) {
			String info = Messages.bind(Messages.PROTOCOL_FAMILY_UNSUPPORTED,
					families.get(0));
			displayWarningToUser(
					LogConstants.RPKF0031W_PROTOCOL_FAMILY_UNSUPPORTED,

					info);

		}

		// Releasing the factory and list here means a later load or process needs a new init.
		testGenFactory.terminate();
		testGenFactory = null;
		msgList.clear();
		msgList = null;
	}

	public void terminate() throws C2TestgenException {
	}

	/**
	 * Identity time base at 1000 ticks per second starting at 0, so timestamps are treated as
	 * milliseconds and every conversion returns its input unchanged.
	 */
	public static class MilliTimeReference implements ITimeReference {
		public long getClockFrequency() {
			return 1000;
		}

		public long getInitialTime() {
			return 0;
		}

		public long getInitialTimestamp() {
			return 0;
		}

		public long toAbsoluteMilliseconds(long timestamp) {
			return timestamp;
		}

		public long toAbsoluteTimestamp(long time) {
			return time;
		}

		public long toRelativeMilliseconds(long timestamp) {
			return timestamp;
		}

		public long toRelativeTimestamp(long time) {
			return time;
		}
	}

}
