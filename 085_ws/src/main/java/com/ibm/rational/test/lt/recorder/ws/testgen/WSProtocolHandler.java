/*
 * Gathers recorded web-service payload messages and turns them into test content in one pass. load
 * keeps only PayloadMsg instances whose protocol is WS and vendor is IBM, appending them to
 * msgList, which init must create first. process walks that list in arrival order and dispatches
 * on the message type. WSDL paths are collected for raw HTTP conversion, XSD paths go into the
 * project's XSD catalog, and raw HTTP data becomes web service calls on the test. Serialized
 * requests, responses and configurations build up in a lazily created TestSuiteContent, which
 * drives suite generation after the loop; complete and terminate clear that state.
 */
package com.ibm.rational.test.lt.recorder.ws.testgen;

import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceCall;
import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyStoreConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDPathKind;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.recorder.ws.core.WSPacketFactory;
import com.ibm.rational.test.lt.recorder.ws.testgen.ustc.TestgenUstcUtil;
import com.ibm.rational.test.lt.recorder.ws.xsd.XsdUtil;
import com.ibm.rational.test.lt.runtime.ws.data.WSRawHttpCallData;
import com.ibm.rational.test.lt.testgen.core2.C2InitializationException;
import com.ibm.rational.test.lt.testgen.core2.C2TestgenException;
import com.ibm.rational.test.lt.testgen.core2.IC2ExtensionPreferences;
import com.ibm.rational.test.lt.testgen.core2.IC2ProtocolHandler_81;
import com.ibm.rational.test.lt.testgen.core2.IC2TestgenStatusReporter;
import com.ibm.rational.test.lt.trace.Msg;
import com.ibm.rational.test.lt.trace.PayloadMsg;
import com.ibm.rational.ttt.common.ustc.log.Log;
import com.ibm.rational.ttt.ustc.ui.testgen.RecorderManager;
import com.ibm.rational.ttt.ustc.ui.testgen.TestSuiteContent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class WSProtocolHandler implements IC2ProtocolHandler_81 {

	/**
	 * Stays null until init creates it. Only load appends to it, process iterates it and terminate
	 * drops it.
	 */
	private ArrayList<PayloadMsg> msgList = null;
	/**
	 * A one-element array is handed to TestGenUtil.createWebServiceCallFromRawHttp, so a value
	 * stored in slot 0 by one call is seen by the next call in the same process run. It is reset
	 * to 0 at the start of process and nulled at the end.
	 */
	private Long[] currentTimestamp;
	/**
	 * Built by getTheContent only when a request, response, no-response or configuration message
	 * arrives. If it is still null after the loop, no suite is generated from it.
	 */
	private TestSuiteContent contents = null;

	/**
	 * Returns SUPPORT_EXCLUSIVE only for a PayloadMsg tagged protocol WS and vendor IBM. Only
	 * those messages are queued for process, and every other message gets DO_NOT_SUPPORT.
	 */
	public LoadResponse load(Msg msg) {
		if (msg instanceof PayloadMsg) {
			PayloadMsg payloadMsg = (PayloadMsg) msg;
			if (msg.getProtocol().equals("WS") && msg.getVendor().equals("IBM")) {
				msgList.add(payloadMsg);
				return LoadResponse.SUPPORT_EXCLUSIVE;
			} else {
				return LoadResponse.DO_NOT_SUPPORT;
			}
		} else
			return LoadResponse.DO_NOT_SUPPORT;
	}

	/**
	 * Copied from the preferences in init and passed unchanged into each raw HTTP conversion.
	 */
	private boolean isAutoDC_ENABLED = true;

	public void init(IC2ExtensionPreferences prefs) throws C2InitializationException {
		isAutoDC_ENABLED = prefs.isAutoDCEnabled();
		msgList = new ArrayList<PayloadMsg>();
	}

	/**
	 * Writes to the log first, then shows an error dialog on the UI thread through syncExec. That
	 * call blocks the caller until the modal dialog closes.
	 */
	private void logAndDisplayToUser(final String key, final Exception e) {
		Log.log(Activator.getDefault(), key, e);
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				MessageDialog.openError(Display.getDefault().getActiveShell(),
						Activator.getResourceString("WSRecorder.PRODUCT_NAME"), TestGenUtil.getMessage(e));
			}
		});
	}

	/**
	 * Decodes the payload bytes as UTF-8 and returns the text unchanged as a path. Any failure
	 * yields null, which the caller treats as nothing to add.
	 */
	private String processXsdSource(LTTest test, PayloadMsg msg) {
		try {
			String path = new String(msg.getBytes(), "UTF-8"); // $NON-NLS-1$
			return path;
		} catch (UnsupportedEncodingException e) {
			// An exception on a bad encoding is very unlikely to
			// occur, so no error message displayed to the user.
		} catch (Exception e) {
			logAndDisplayToUser("RPWF0021E_PROCESS_WSDL_SOURCE", e); // $NON-NLS-1$
		}
		return null;
	}

	/**
	 * Decodes the payload as a UTF-8 path and converts it with TestGenUtil.createWsdlFromPath. It
	 * returns null on failure, so process then adds no WSDL path.
	 */
	private String processWsdlSource(LTTest test, PayloadMsg msg) {
		try {
			String path = new String(msg.getBytes(), "UTF-8"); // $NON-NLS-1$
			return TestGenUtil.createWsdlFromPath(path);
		} catch (UnsupportedEncodingException e) {
			// An exception on a bad encoding is very unlikely to
			// occur, so no error message displayed to the user.
		} catch (Exception e) {
			logAndDisplayToUser("RPWF0021E_PROCESS_WSDL_SOURCE", e); // $NON-NLS-1$
		}
		return null;
	}

	/**
	 * Shared by every raw HTTP conversion within one process run. It is cleared at the start of
	 * each run so entries from an earlier run do not leak in.
	 */
	private Map<String, String> transportConfiguration = new HashMap<String, String>();

	private void cleanTransportMap() {
		transportConfiguration.clear();
	}

	/**
	 * Rebuilds WSRawHttpCallData from the payload bytes and converts it into a call. A null call
	 * is skipped and not added. Any exception is logged and shown, and false is returned; process
	 * ignores that result and moves on to the next message.
	 */
	private boolean processRawHttpCallData(LTTest test, PayloadMsg msg, List<String> wsdlPathes) {
		try {
			WSRawHttpCallData callData = (WSRawHttpCallData) WSPacketFactory.convertFromByteArray(msg.getBytes());
			WebServiceCall webServiceCall = TestGenUtil.createWebServiceCallFromRawHttp(test, callData,
					currentTimestamp, wsdlPathes, transportConfiguration, isAutoDC_ENABLED);
			if (webServiceCall != null) {
				test.getElements().add(webServiceCall);
			}
			return true;
		} catch (Exception e) {
			logAndDisplayToUser("RPWF0031E_PROCESS_DATAS", e); // $NON-NLS-1$
			return false;
		}
	}

	private boolean processAxisCallData(LTTest test, PayloadMsg msg, List wsdlPathes) {
		return true;
	}

	/**
	 * Same as the two-argument form, but without progress reporting.
	 */
	public void process(LTTest test) throws C2TestgenException {
		process(test, null);
	}

	public void process(LTTest test, IC2TestgenStatusReporter statusReporter) throws C2TestgenException {
		int dirtyCatalog = 0;
		IProject project = null;
		XSDCatalog catalog = null;
		this.currentTimestamp = new Long[] { new Long(0) };
		List<String> wsdlPathes = new ArrayList<String>();
		// The catalog is looked up only when the test resolves to a project, so catalog stays null
		// otherwise.
		project = TestGenUtil.getProjectFromTest(test);
		if (project != null) {
			catalog = XsdUtil.getXSDCatalog(project);
		}
		cleanTransportMap();
		// A snapshot of the catalog's paths taken before the loop, used to skip XSD paths already
		// present.
		List<String> xsdProjectList = XsdUtil.getXsdList(catalog);
		TestGenUtil.reset();
		int lenList = this.msgList.size();
		int currentPercent = 0;

		for (PayloadMsg msg : msgList) {
			// Message types with no case are skipped, but they still count toward progress.
			switch (msg.getType()) {
			case 11: // WSDL source
				String path = processWsdlSource(test, msg);
				if (path != null)
					wsdlPathes.add(path);
				break;
			case 12: // XSD source
				String path2 = processXsdSource(test, msg);
				if (path2 != null && !xsdProjectList.contains(path2)) {
					// add this path to the catalog
					XsdUtil.addXsdToCatalog(catalog, path2, XSDPathKind.WORKSPACE_LITERAL);
					dirtyCatalog++;
				}
				break;
			case 13:
				RecorderManager.getDefault().doGenerateTestSuite(test);
				break;
			case 21: // raw HTTP call data
				processRawHttpCallData(test, msg, wsdlPathes);
				break;
			case 31:
				processAxisCallData(test, msg, wsdlPathes);
				break;
			case 41: // request
				// A failed deserialize throws C2TestgenException and aborts the whole run, so
				// later messages are left unprocessed.
				Request rq = (Request) deserialize(msg.getBytes());
				getTheContent().setLttest(test);
				getTheContent().getRequests().add(rq);
				break;
			case 42: // response
				Response rp = (Response) deserialize(msg.getBytes());
				getTheContent().getResponses().add(rp);
				break;
			case 43: // no response
				// Adds a null slot instead of skipping, so the response list still holds one entry
				// for this exchange.
				getTheContent().getResponses().add(null);
				break;
			case 44: // protocol configuration
				ProtocolConfigurationAliasStore p = (ProtocolConfigurationAliasStore) deserialize(msg.getBytes());
				getTheContent().getProtocolConfigs().add(p);
				break;
			case 45: // SSL configuration
				SSLConfiguration ssl = (SSLConfiguration) deserialize(msg.getBytes());
				getTheContent().getSslConfigs().add(ssl);
				break;
			case 46: // key store configuration
				KeyStoreConfiguration ks = (KeyStoreConfiguration) deserialize(msg.getBytes());
				getTheContent().getKsConfigs().add(ks);
				break;
			case 47: // XSD path to add to the catalog
				// Decoded with the platform default charset, not as UTF-8.
				String s = new String(msg.getBytes());
				if (!xsdProjectList.contains(s)) {
					XsdUtil.addXsdToCatalog(catalog, s, XSDPathKind.WORKSPACE_LITERAL);
					dirtyCatalog++;
				}
				break;
			}
			// Each message adds 85, divided by the message count. With 4 messages the reports are
			// 21, 42, 63 and 85, so the loop reports 85 percent on its last message.
			currentPercent += 85;
			if (statusReporter != null)
				statusReporter.reportPercentComplete(currentPercent / lenList);
		}
		// The catalog is saved only if at least one XSD path was added.
		if (dirtyCatalog > 0) {
			XsdUtil.saveXSDCatalog(catalog, project);
		}
		// Generates the suite from the accumulated requests, responses and configurations, with
		// record-model and binary-file generation switched off.
		if (contents != null) {
			contents.setGenRecModelNeeded(false);
			contents.setGenBinaryFileNeeded(false);
			TestgenUstcUtil.doGenerateTestSuite(contents, null);
		}
		TestGenUtil.ensureDefaultConfsAreCreated(test);
		this.currentTimestamp = null;
		// The test is saved only when a project was found. A save failure is logged and not
		// rethrown.
		if (project != null) {
			try {
				test.save();
			} catch (Exception e) {
				LoggingUtil.INSTANCE.error(this.getClass(), e);
			}

		}
	}

	/**
	 * Drops the accumulated suite content but keeps the queued messages.
	 */
	public void complete() throws C2TestgenException {
		contents = null;
	}

	/**
	 * After this, init must run again before load, since msgList is null.
	 */
	public void terminate() throws C2TestgenException {
		msgList.clear();
		msgList = null;
		contents = null;
	}

	private TestSuiteContent getTheContent() {
		if (contents == null) {
			contents = new TestSuiteContent();
			contents.setRequests(new ArrayList<Request>());
			contents.setResponses(new ArrayList<Response>());
			contents.setProtocolConfigs(new ArrayList<ProtocolConfigurationAliasStore>());
			contents.setSslConfigs(new ArrayList<SSLConfiguration>());
			contents.setKsConfigs(new ArrayList<KeyStoreConfiguration>());
			contents.setXsds(new HashSet<String>());
		}
		return contents;
	}

	/**
	 * Turns the bytes into a String with the platform default charset, then parses an EMF object
	 * from it. Any failure is wrapped in C2TestgenException.
	 */
	private Object deserialize(byte[] bytes) throws C2TestgenException {
		try {
			Object o = EmfUtils.deserializeEObject(new String(bytes));
			return o;
		} catch (Exception e) {
			throw new C2TestgenException(e);
		}
	}

}
