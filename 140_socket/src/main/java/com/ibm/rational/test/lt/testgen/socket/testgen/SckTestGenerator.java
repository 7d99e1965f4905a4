/*
 * Turns recorded packets into socket test elements and then finishes the test in complete.
 * initialize must run first because it creates the factory that process and complete use. Resource
 * packets go to a certificate helper; proxy packets and fragments go to the factory together with
 * a one-element timestamp array shared by all factory calls. complete closes open connections,
 * adds notes, certificates and organization, reports warnings from what the factory collected, and
 * terminates the factory last.
 */
package com.ibm.rational.test.lt.testgen.socket.testgen;

import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyBasicPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IRecorderResourcePacket;
import com.ibm.rational.test.lt.recorder.proxy.testgen.helpers.DigitalCertificateTestgenHelper;
import com.ibm.rational.test.lt.recorder.socket.testgen.RecorderFragment;
import com.ibm.rational.test.lt.testgen.core.testgen.BaseTestGenerator;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;
import com.ibm.rational.test.lt.testgen.socket.Activator;
import com.ibm.rational.test.lt.testgen.socket.LogConstants;
import com.ibm.rational.test.lt.ui.socket.prefs.SckNamedStrategiesFactory;
import com.ibm.rational.test.lt.ui.socket.prefs.SckNamedStrategy;
import com.ibm.rational.test.lt.ui.socket.prefs.SckTestGenPrefs;
import com.ibm.rational.test.lt.ui.socket.utils.SckOrganizationUtils;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;

public class SckTestGenerator extends BaseTestGenerator {
	
	/**
	 * Null until initialize runs, so process and complete depend on initialize having been called
	 * first.
	 */
	protected AbstractSckTestgenFactory factory;
	
	/**
	 * The same one-element array is passed to every factory call, so a timestamp stored in slot 0
	 * is seen by later packets and by closeAllOpenConnections.
	 */
	protected long currentTimestamp[] = new long[1];
	
	/**
	 * Stays null until the first resource packet arrives; complete adds certificates only when
	 * this exists.
	 */
	protected DigitalCertificateTestgenHelper digitalCertificateTestgenHelper;

	/**
	 * Subclasses can override this to supply another factory; it reads getContext, so it is only
	 * valid after super.initialize.
	 */
	protected AbstractSckTestgenFactory createTestGenFactory() {
		return new SckTestgenFactory(getContext());
	}

	@Override
	public void initialize(ITestGeneratorContext context) throws CoreException {
		super.initialize(context);
		factory = createTestGenFactory();
	}

	public boolean process(IRecorderPacket packet) throws CoreException {
		try {
			// add the client certificates(s) found in the recording sessions; there may be more than one.
			if(packet instanceof IRecorderResourcePacket) {
				if(digitalCertificateTestgenHelper == null) {
					// creates the helper if null
					digitalCertificateTestgenHelper = new DigitalCertificateTestgenHelper(getContext());
				} 
				// The helper's result is returned directly, so a resource packet never reaches the
				// factory.
				return digitalCertificateTestgenHelper.process( (IRecorderResourcePacket) packet);
 			}
			if (packet instanceof IProxyBasicPacket) {
				return factory.createFromAProxyPacket(getContext().getStack().getTest(), (IProxyBasicPacket) packet, currentTimestamp);
			} else if (packet instanceof RecorderFragment) {
				return factory.createFromAFragment(getContext().getStack().getTest(), (RecorderFragment) packet, currentTimestamp);
			}
			// Packets of any other type, and null, are not handled and report false.
			return false;

		} catch (Exception e) {
			// Any exception from the helper or factory is rethrown as a CoreException whose
			// message names the packet's class.
			IStatus status = new Status(IStatus.ERROR, Activator.PLUGIN_ID, "An error occurred while processing a packet " + packet.getClass().getName(), e);
			throw new CoreException(status);
		}
	}


	public void complete(IProgressMonitor monitor) throws CoreException {
		LTTest test = getContext().getStack().getTest();

		// Runs first so that connections still open when the recording ends are closed before the
		// test is organized and the factory is terminated.
		factory.closeAllOpenConnections(test, currentTimestamp);
		
		if (factory.hasIgnoredConnections()) {
			insertCommentForFilteredOutConnections(test);
		}

		// add client certificate(s) found in the recording session to the test
		if(digitalCertificateTestgenHelper != null) {
			digitalCertificateTestgenHelper.addClientCertificatesToTest(test, new SubProgressMonitor(monitor, 10));
		}
		// perform the organization
		String strategyName = SckTestGenPrefs.getTestGenPrefs().getSelectedStrategyName();
		// When no stored strategy matches the selected name, st is null and organization is
		// skipped.
		SckNamedStrategy st = SckNamedStrategiesFactory.getInstance().getStoredModel().getStrategyByName(strategyName);
		
		if (st != null) {
			SckOrganizationUtils.applyStrategy(test, null, st.getOptions(), null);
		}
		
		if (factory.hasOrphans()) {
			displayWarningToUser(LogConstants.RPKG0032W_NON_EXISTING_SOCKET_CONNECTION, Messages.NON_EXISTING_SOCKET_CONNECTION);
		}

		if (factory.hasServerSideBehavior()) {
			displayWarningToUser(LogConstants.RPKG0030W_SERVER_BEHAVIOR_UNSUPPORTED, Messages.SERVER_SIDE_BEHAVIOR_UNSUPPORTED);
		}
		
		if (factory.hasUDP()) {
			displayWarningToUser(LogConstants.RPKG0035W_UDP_UNSUPPORTED, Messages.UDP_UNSUPPORTED);
		}
		
		List<String> unsupportedFamilies = factory.getUnsupportedFamilies();
		int size = unsupportedFamilies.size();
		
		// Several families go into one message; for A, B and C the loop builds "A, B, C" because
		// sep is empty only on the first pass.
		if (size > 1) {
			String families = new String();
			String sep = new String();
			
			for (String family : unsupportedFamilies) {
				families += sep + family;
				sep = ", ";
			}
			displayWarningToUser(LogConstants.RPKG0031W_PROTOCOL_FAMILY_UNSUPPORTED,
					Messages.bind(Messages.PROTOCOL_FAMILIES_UNSUPPORTED, families));
		} else if (size > 0) {
			// A single family uses the singular message; an empty list produces no warning.
			displayWarningToUser(LogConstants.RPKG0031W_PROTOCOL_FAMILY_UNSUPPORTED,
					Messages.bind(Messages.PROTOCOL_FAMILY_UNSUPPORTED, unsupportedFamilies.get(0)));
		}
		
		// Called last, after every query on the factory above.
		factory.terminate(test);
	}

	protected void displayWarningToUser(String msgId, String message) {
		// Keeps the text that ends just before the character preceding the first underscore: for
		// "AB12_X", indexOf gives 4 and substring(0, 3) gives "AB1". A msgId without an underscore
		// gives an end index of -2, and substring then throws StringIndexOutOfBoundsException.
		msgId = msgId.substring(0, msgId.indexOf('_') -1);
		message = msgId + ": " + message;
		getContext().logMessage(LogMessageSeverity.WARNING, message);		
	}

	private void insertCommentForFilteredOutConnections(LTTest test) {
		LTComment comment = CommonFactory.eINSTANCE.createLTComment();
		String commentText = null;
		int numberOfIgnoredConnections = factory.getNumberOfIgnoredConnections();
		
		// Exactly one ignored connection uses the singular text; any other count, such as 5, is
		// bound into the plural text's placeholder.
		if (numberOfIgnoredConnections == 1) {
			commentText = Messages.COMMENT_FOR_FILTERED_OUT_CONNECTION;
		} else {
			commentText = Messages.bind(Messages.COMMENT_FOR_FILTERED_OUT_CONNECTIONS,
			                                         numberOfIgnoredConnections);
		}

		commentText += "\n";
		commentText += Messages.ADVICE_FOR_FILTERED_OUT_CONNECTION;
		
		comment.setCommentText(commentText);
		// Index 0 puts the note before every other element of the test.
		test.getElements().add(0, comment);
	}
}
