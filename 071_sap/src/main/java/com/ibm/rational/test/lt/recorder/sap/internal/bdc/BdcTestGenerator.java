package com.ibm.rational.test.lt.recorder.sap.internal.bdc;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBDelay;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionIterative;
import com.ibm.rational.test.common.models.behavior.loop.LoopFactory;
import com.ibm.rational.test.lt.core.sap.models.elements.JcoConnection;
import com.ibm.rational.test.lt.core.sap.models.elements.JcoDataCell;
import com.ibm.rational.test.lt.core.sap.models.elements.JcoDataLine;
import com.ibm.rational.test.lt.core.sap.models.elements.JcoExecution;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.recorder.sap.internal.wizards.SapNewTestWizardMessages;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;

import org.eclipse.emf.common.util.EList;
import org.eclipse.osgi.util.NLS;

/**
 * Extracts BDC data then insert JCO structures in test.
 */
public class BdcTestGenerator {

	private ITestGeneratorContext context;
	
	public BdcTestGenerator(ITestGeneratorContext ctx) {
		context = ctx;
	}
	
	/**
	 * Generates a JCO transaction from BDC raw data.
	 * @param bdcPacket to extract
	 * @return always true
	 */
	public boolean processBdcPacketData(BdcPacketData bdcPacket) {
		// Get BDC raw out data
		String content = bdcPacket.getData().trim(); 
		// Generation data
		long timestamp = bdcPacket.getEndTimestamp();
		JcoExecution jcoExecution = builtJcoExecution(content);
		if (jcoExecution == null) {
			return true;
		}
		// 1. Extract JCO Connection
		JcoConnection jcoConnection = builtJcoConnection(context.getRecorderConfiguration(bdcPacket.getRecorderId()));

		// 2. Add connection to stackable
		context.getStack().add(jcoConnection, timestamp, false);
		
		// 3. Single-iteration loop holding the execution
		CBLoop cbLoop = BehaviorFactory.eINSTANCE.createCBLoop();
		// A one-iteration loop wraps the delay and transaction. The loop, the transaction and the
		// execution all take the connection's name.
		CBLoopConditionIterative loopCond = LoopFactory.eINSTANCE.createCBLoopConditionIterative();
		loopCond.setIterations(1);
		cbLoop.setLoopCondition(loopCond);
		cbLoop.setName(jcoConnection.getSapName());
		// The connection and the loop are added to the stack with the packet's end timestamp,
		// connection first.
		context.getStack().add(cbLoop, timestamp, false);
		EList<CBActionElement> children = cbLoop.getElements();

		// 4. Add a one second delay
		CBDelay cbDelay = BehaviorFactory.eINSTANCE.createCBDelay();
		// Delay in milliseconds: 1 * 1000 is one second before the transaction.
		cbDelay.setDelayTime(1 * 1000);
		children.add(cbDelay);
		
		// 5. Add a transaction (element container)
		CBTransaction ltTransaction = BehaviorFactory.eINSTANCE.createCBTransaction();
		ltTransaction.setName(jcoConnection.getSapName());
		children.add(ltTransaction);
		// Recompute children
		children = ltTransaction.getElements();
		
		// 6. Insert execution
		jcoExecution.setSapName(jcoConnection.getSapName());
		children.add(jcoExecution);
		
		return true;
	}

	/**
	 * Connection values used for test generation.
	 * @return JCO Connection
	 */
	private JcoConnection builtJcoConnection(RecorderConfiguration recorderConfiguration) {
		JcoConnection jcoConnection = new JcoConnection();

		// Connection values from the recorder configuration
		String sapHost = recorderConfiguration.getString("BDC_HOST"); //$NON-NLS-1$
		String sapSN = recorderConfiguration.getString("BDC_SYSTEM_NUMBER"); //$NON-NLS-1$
		String sapClient = recorderConfiguration.getString("BDC_CLIENT"); //$NON-NLS-1$
		String sapUser = recorderConfiguration.getString("BDC_USER"); //$NON-NLS-1$
		// Encoded password (Decoding is necessary)
		String sapPwd = BdcUtils.decode(recorderConfiguration.getString("BDC_ENCODED_PASS")); //$NON-NLS-1$
		String sapLanguage = recorderConfiguration.getString("BDC_LANGUAGE"); //$NON-NLS-1$

		// Set values
		jcoConnection.setSapClient(sapClient);
		jcoConnection.setSapUser(sapUser);
		// The plain password from decode goes into setEncodedPassword. The wizard stored
		// getEncodedPassword after Base64 encoding, so this undoes only that encoding step.
		jcoConnection.setEncodedPassword(sapPwd);
		jcoConnection.setSapLanguage(sapLanguage);
		jcoConnection.setSapHost(sapHost);
		jcoConnection.setSapSystemNumber(sapSN);

		// Connection name
		String cnxName = NLS.bind(SapNewTestWizardMessages.SapNewTestWizardConnectionName,
				new String[] { sapUser, sapHost, sapSN });
		jcoConnection.setSapName(cnxName);
		return jcoConnection;
	}

	/**
	 * Creates JcoExecution from BDC data.
	 * @param content BDC raw data
	 * @return the execution with one data line per BDC value line, or null when there is no value line
	 */
	private JcoExecution builtJcoExecution(String content) {
		// The first line is a header whose third tab field is the transaction code. Each following
		// line becomes one data line with one cell per tab field.
		JcoExecution jcoExecution = new JcoExecution();

		// Tabulate data: lines are split on "\r\n", then cells on '\t'
		String[] table = content.split("\r\n");
		
		// Check if there is at least a header line and one value line
		if (table.length < 2) {
			// Logged, and nothing is generated for this packet.
			context.logMessage(LogMessageSeverity.ERROR, BdcMessages.bdcTestgenTransactionAbortedMessage);
			return null;
		}
		// Extract SAP transaction code
		String[] line = table[0].split("\t");
		// A header with fewer than three fields gives an empty code. For example, "X\tY\tZ" yields
		// "Z".
		jcoExecution.setSapCode((line.length >= 3 ? line[2].trim() : ""));
		
		// Creates SAP input lines
		for (int index = 1; index < table.length; index++) {
			// Create a line
			JcoDataLine jcoDataLine = new JcoDataLine();
			jcoExecution.getElements().add(jcoDataLine);
			// Empty fields between tabs become empty cells, while String.split drops trailing
			// empty fields.
			line = table[index].split("\t");
			for (String variable: line) {
				JcoDataCell jcoDataCell = new JcoDataCell();
				// Insert variable in line
				jcoDataLine.getElements().add(jcoDataCell);
				jcoDataCell.setSapData(variable.trim());
			}
		}
		return jcoExecution;
	}

	/**
	 * Message display.
	 * @param bdcPacket to extract message from
	 * @return always true
	 */
	public boolean processBdcPacketMessage(BdcPacketMessage bdcPacket) {
		// Get BDC message out data
		String content = bdcPacket.getData().trim(); 
		String message = null;
		// Handle bdcRecorder message
		if (BdcUtils.isBdcRecorderMessage(content)) {
			// Internal message format = key followed by its arguments
			int pos = content.indexOf(" ");
			if (pos != -1) {
				// Keys and replacements available
				String key = content.substring(0, pos).trim();
				String value = content.substring(pos).trim();
				// Replace {0} with the arguments
				message = NLS.bind(BdcUtils.getBdcMessage(key), value);
			} else {
				// No argument
				message = BdcUtils.getBdcMessage(content.trim());
			}
		} else {
			// Display SAP message as it is
			message = content;
		}
		
		// Tested on the raw content, not the resolved message. Any content containing "Error"
		// (case-sensitive) is logged as ERROR.
		if (BdcUtils.isBdcErrorMessage(content)) {
			// Add BDC error message to logger
			context.logMessage(LogMessageSeverity.ERROR, message);
		} else {
			//	Add BDC message to logger
			context.logMessage(LogMessageSeverity.INFORMATION, message);
		}
		return true;
	}
}
