/*
 * Builds socket test elements from recorder packets one at a time, as a test generator driven by
 * its context. initialize creates the factory from the context's time reference and stack. process
 * hands each packet to the factory as a fragment, with a timestamp array kept for the generator's
 * whole life. complete runs the post-processing: a comment about filtered connections, the
 * selected strategy's options, and warnings for conditions the factory noted, which go to the
 * context's message log rather than to dialogs.
 */
package com.ibm.rational.test.lt.recorder.socket.testgen;

import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.socket.LogConstants;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.testgen.core.testgen.BaseTestGenerator;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;
import com.ibm.rational.test.lt.ui.socket.prefs.SckNamedStrategiesFactory;
import com.ibm.rational.test.lt.ui.socket.prefs.SckNamedStrategy;
import com.ibm.rational.test.lt.ui.socket.prefs.SckTestGenPrefs;
import com.ibm.rational.test.lt.ui.socket.utils.SckOrganizationUtils;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class SckTestGenerator extends BaseTestGenerator {
	protected AbstractTestgenFactory factory;
	/**
	 * Single shared slot carried from one packet to the next, so a timestamp set while handling
	 * one packet is still there for the next; unlike the protocol handler, it is never reset.
	 */
	private long[] currentTimestamp = new long[1];

	/**
	 * Overridable so subclasses can supply a different factory; it reads the context, so it only
	 * works after super.initialize has run.
	 */
	protected AbstractTestgenFactory createTestGenFactory()
	{
		return new TestGenFactory(getContext().getTimeReference(),getContext().getStack());
	}

	@Override
	public void initialize(ITestGeneratorContext ctx) throws CoreException {
		super.initialize(ctx);
		factory = createTestGenFactory();
	}

	/**
	 * Each packet must be a RecorderFragment. The factory's result is returned as is, and any
	 * failure, including a failed cast, is wrapped in a CoreException whose error status names the
	 * packet class.
	 */
	public boolean process(IRecorderPacket _packet) throws CoreException {
		try {
			return factory.createFromAFragment(getContext().getStack().getTest(), (RecorderFragment) _packet,currentTimestamp);
		} catch (Exception e) {
			IStatus s=new Status(IStatus.ERROR,"com.ibm.rational.test.lt.recorder.socket","An error occurred while processing a packet "+_packet.getClass().getName(),e);
			throw new CoreException(s);
		}
	}

	public void complete(IProgressMonitor _monitor) throws CoreException {
		//-------------------------------------
		// Incorporate the Protocol specific data post process here
		//-------------------------------------
		LTTest test = getContext().getStack().getTest();
		if (factory.hasIgnoredConnections()) {
			insertCommentForFilteredOutConnections(test);
		}
		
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
		// Also warns when the factory reports orphans, a check the trace-based handler does not
		// make.
		if (factory.hasOrphans()) {
			displayWarningToUser(LogConstants.RPKF0032W_NON_EXISTING_SOCKET_CONNECTION,Messages.NON_EXISTING_SOCKET_CONNECTION);
		}
		if (factory.hasServerSideBehavior()) {
			displayWarningToUser(LogConstants.RPKF0030W_SERVER_BEHAVIOR_UNSUPPORTED,Messages.SERVER_SIDE_BEHAVIOR_UNSUPPORTED);
		}
		if (factory.hasUDP()) {
			displayWarningToUser(LogConstants.RPKF0035W_UDP_UNSUPPORTED,Messages.UDP_UNSUPPORTED);
		}

		// More than one family gives a comma-separated list in the plural message, one family uses
		// the singular message, and none logs nothing.
		List<String> families = factory.getUnsupportedFamilies();
		if (families.size() > 1) {
			String familiesList = new String();
			String separator = new String();
			for (String family : families) {
				familiesList += separator;
				familiesList += family;
				separator = ", ";
			}

			String info = Messages.bind(Messages.PROTOCOL_FAMILIES_UNSUPPORTED, familiesList);
			displayWarningToUser(LogConstants.RPKF0031W_PROTOCOL_FAMILY_UNSUPPORTED,info);
		} else if (families.size() > 0) {
			String info = Messages.bind(Messages.PROTOCOL_FAMILY_UNSUPPORTED,families.get(0));
			displayWarningToUser(LogConstants.RPKF0031W_PROTOCOL_FAMILY_UNSUPPORTED,info);
		}
		// Terminated last, after every query above has read the factory's state.
		factory.terminate();
	}
	/**
	 * The prefix is the key cut one character before its first underscore, logged with the message
	 * at warning severity.
	 */
	private void displayWarningToUser(final String key, final String message) {
		String msg = key.substring(0, key.indexOf('_') - 1) + ": " + message;
		getContext().logMessage(LogMessageSeverity.WARNING, msg);
	}
	/**
	 * Placed at index 0, ahead of all generated elements. Exactly one ignored connection uses the
	 * singular text; otherwise the count is bound into the plural text, followed by the advice on
	 * a new line.
	 */
	private void insertCommentForFilteredOutConnections(LTTest test) {

		LTComment comment = CommonFactory.eINSTANCE.createLTComment();

		int numberOfIgnoredConnections = factory .getNumberOfIgnoredConnections();

		String commentText = null;

		if (numberOfIgnoredConnections == 1) {
			commentText = Messages.COMMENT_FOR_FILTERED_OUT_CONNECTION;
		} else {
			commentText = Messages.bind(
					Messages.COMMENT_FOR_FILTERED_OUT_CONNECTIONS,
					numberOfIgnoredConnections);
		}

		commentText += "\n"
				+ Messages.ADVICE_FOR_FILTERED_OUT_CONNECTION;

		comment.setCommentText(commentText);
		
		// Insert the comment at first position
		test.getElements().add(0, comment);

	}
}
