/*
 * Runs one recorded SAP GUI scripting command against the session held by an SAPConnection and
 * reports the outcome. sapRun restores the command data from the initial copy and applies any
 * registered data substitutions. It then dispatches on the command type to the matching SAPSession
 * call and feeds a get-property result to any registered harvesters. Results, timings and any
 * verification verdict go to the enclosing SAPReporter as a history event, while getData exposes
 * the first data value as a string to substituters and harvesters.
 */
package com.ibm.rational.test.lt.runtime.sap.execution.impl;

import com.ibm.bridge2java.Jvariant;
import com.ibm.rational.test.lt.datacorrelation.execution.harvest.IDataHarvester;
import com.ibm.rational.test.lt.datacorrelation.execution.sub.IDataSub;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.impl.Time;
import com.ibm.rational.test.lt.runtime.sap.SapRuntimeSubComponent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class SAPCommand extends SAPAction {

	/**
	 * Command type codes that sapRun switches on; the _1 forms pass the parent event's component
	 * id to the session, the _2 forms do not.
	 */
	public final static byte CMD_NULL = 0;
	public final static byte CMD_SET_PROPERTY_1 = 1;
	public final static byte CMD_SET_PROPERTY_2 = 2;
	public final static byte CMD_CALL_METHOD_1 = 3;
	public final static byte CMD_CALL_METHOD_2 = 4;
	public final static byte CMD_GET_PROPERTY_1 = 5;
	public final static byte CMD_GET_PROPERTY_2 = 6;
  public final static byte CMD_VP_SCREEN_TITLE = 7;
  
	/**
	 * Stops the session and then releases it from the connection, so later commands on that
	 * connection find no session.
	 */
	public final static byte CMD_STOP = 10;
	
  /** Input/output variant(s) for data substitution. */
  private Jvariant sapData[]; 
  /** Initial copy of SAP command data for data correlation. */
  private final Jvariant sapInitData[]; 
  /** SAP command type */
	private final byte sapCommandType; 
	/** SAP command target name. */
  private final String sapCommandName; 
  /** SAP component id, taken from the parent event if any. */
  private String sapComponentId = null; 
  /** SAP connection providing the session. */
  private final SAPConnection sapConnection;
  /** SAP pattern matching method. */
  private boolean sapUsePattern;
  /** SAP VP verdict: -100 when the command is not a verification point. */
  private int sapVPVerdict = -100;
  /** Event type reported for the executed command. */
  private String sapActionType = null;
  
  /**
   * Substitutions run in insertion order before the command and harvesters after it; both lists
   * are filled through the add methods.
   */
  protected Vector dataSubs = new Vector();
  protected Vector dataHarvesters = new Vector();
  
	public SAPCommand(IContainer parent,
                    String qualifer, 
                    String type, 
                    String name, 
                    SAPConnection connection, 
                    byte command,
                    Jvariant[] data,
									  boolean usePattern) {
		super(parent, name, type);
		sapCommandName = qualifer;
		sapCommandType = command;
		sapData = data;
    // Both fields hold the same array until each run gives sapData its own copy.
    sapInitData = data;
		sapConnection = connection;
		sapUsePattern = usePattern;
		// Only an SAPEvent parent supplies a component id; otherwise it stays null and the _1
		// commands pass null.
		if (parent instanceof SAPEvent) {
		  sapComponentId = ((SAPEvent)parent).getSapComponentId();
		}
	}

	@Override
	public void sapRun() {
		SAPSession session = sapConnection.getSapSession();
		// When the connection has not run yet or has been released there is no session, so the
		// command reports verdict 3, which reporting treats as a failure with all times zeroed.
		if (session == null) {
		  reporting(3,
		            0, "RPSF0116E_SESSION_ERROR", //$NON-NLS-1$
                null, 0, 0);
      return;
		}
		int result = 0;
    // A fresh shallow copy each run keeps the recorded array intact, since substitution overwrites
    // slot 0 and harvesting replaces the whole array.
    sapData = (sapInitData == null) ? null : sapInitData.clone();
    if (! dataSubs.isEmpty()) {
      // Substitution needs a non-null first data value to replace.
      if (getData() != null) {
        performDataSubstitutions();
      }
    }
    // executionTime covers only the session call, not substitution or harvesting.
    long executionTime = Time.timeInTest();
		switch (sapCommandType) {
			case CMD_SET_PROPERTY_1:
				result = session.setProperty1(sapComponentId,
                                      sapCommandName,
                                      sapData);
        sapActionType = "com.ibm.rational.test.lt.sap.event.setProperty"; //$NON-NLS-1$
        break;
		  case CMD_SET_PROPERTY_2:
				result = session.setProperty2(sapCommandName, sapData);
        sapActionType = "com.ibm.rational.test.lt.sap.event.setProperty"; //$NON-NLS-1$
        break;
		  case CMD_CALL_METHOD_1:
				result = session.callMethod1(sapComponentId,
                                     sapCommandName,
                                     sapData);
        sapActionType = "com.ibm.rational.test.lt.sap.event.callMethod"; //$NON-NLS-1$
        break;
		  case CMD_CALL_METHOD_2:
				result = session.callMethod2(sapCommandName, sapData);
        sapActionType = "com.ibm.rational.test.lt.sap.event.callMethod"; //$NON-NLS-1$
        break;
		  case CMD_GET_PROPERTY_1:
				result = session.getProperty1(sapComponentId, 
                                      sapCommandName, 
                                      sapData,
                                      sapUsePattern);
        // A get-property that carries expected data is a verification point, so the session result
        // becomes the VP verdict reported later; without data it is a plain read.
        if (getData()!=null) {
          sapActionType = "com.ibm.rational.test.lt.sap.event.VPGetProperty"; //$NON-NLS-1$
          sapVPVerdict = result;
        }
        else {
          sapActionType = "com.ibm.rational.test.lt.sap.event.getProperty"; //$NON-NLS-1$
        }
        break;
		  case CMD_GET_PROPERTY_2:
				result = session.getProperty2(sapCommandName,
                                      sapData,
                                      sapUsePattern);
        if (getData()!=null) {
          sapActionType = "com.ibm.rational.test.lt.sap.event.VPGetProperty"; //$NON-NLS-1$
          sapVPVerdict = result;
        }
        else {
          sapActionType = "com.ibm.rational.test.lt.sap.event.getProperty"; //$NON-NLS-1$
        }               
        break;
      case CMD_VP_SCREEN_TITLE:
        result = session.vpScreenTitle(sapData, sapUsePattern);
        sapActionType = "com.ibm.rational.test.lt.sap.event.VPTitle"; //$NON-NLS-1$
        sapVPVerdict = result;
        break;
      // CMD_STOP sets no action type, and while sapActionType is null reportExecutionHistory sends
      // no event.
      case CMD_STOP:
				result = session.stop();
        sapConnection.release();
        break;
		}
    executionTime = Time.timeInTest() - executionTime;
    if (! dataHarvesters.isEmpty()) {
      // The session's last get-property value, if any, replaces sapData with a one-element array
      // so getData hands that value to the harvesters.
      Jvariant variant = session.getGetPropertyResult();
      if (variant != null) {
        sapData = new Jvariant[1];
        sapData[0] = variant;
      }
      if (getData() != null) {
        performDataHarvesters();
      }
    }
    reporting(result,
              executionTime,  
              session.getMessageKey(),
              session.getMessageArgs(),
              session.getSapInterpretationTime(),
              session.getSapResponseTime());
	}
  
  /** Get the first string from Jvariant array in data for outbound data substitution or inbound data harvesting. */
  public String getData() {
    // Returns null for no data, an empty array or a null first element; callers use this null to
    // skip substitution, harvesting and VP handling.
    if ((sapData != null) && (sapData.length > 0) && (sapData[0] != null)) {
      return sapData[0].toString();
    }
    return null;
  }
  
  /** Registers a data substitution applied before the command runs. */
  public void addDataSub(IDataSub data) {
    dataSubs.add(data);     
  }
  
  protected void performDataSubstitutions() {
    // Each substituter puts its replacement values into this map, and the values are then written
    // into slot 0, so with several entries the one iterated last is kept.
    HashMap sapDataReplaces = new HashMap();
    int size = dataSubs.size();
    for (int i = 0; i < size; ++i) {
      final IDataSub datasub = (IDataSub) dataSubs.get(i);
      try {
         // A failing substituter is logged and skipped so the remaining ones still run.
         datasub.substituteData(this, sapDataReplaces);
      } catch (Exception ex) {
        SapRuntimeSubComponent.log("RPSF0102E_SUBSTITUTION_EXCEPTION", ex); //$NON-NLS-1$
      }
    }
    if (! sapDataReplaces.isEmpty()) {
      for (Iterator it = sapDataReplaces.entrySet().iterator(); it.hasNext();) {
        Map.Entry entry = (Map.Entry) it.next();
        String name = (String) entry.getKey();
        String value = (String) entry.getValue();
        // The SAP data object type is assumed to be String (VT_BSTR).
        sapData[0] = new Jvariant(value, 8);
      }
    }
    
  }
  
  /** Registers a data harvester applied after the command runs. */
  public void addDataHarvester(IDataHarvester harvester) {
    dataHarvesters.add(harvester);
  }
  
  private void performDataHarvesters() {
    int size = dataHarvesters.size();
    for (int i = 0; i < size; ++i) {
      final IDataHarvester dataharvester = (IDataHarvester) dataHarvesters.get(i);
      try {
         // A failing harvester is logged and the others still run.
         dataharvester.harvestData(this);
      } catch (Exception ex) {
        SapRuntimeSubComponent.log("RPSF0101E_HARVEST_EXCEPTION", ex); //$NON-NLS-1$
      }
    }     
  }
  
  private void reporting(int verdict, long duration, String msgKey, String[] msgArgs, 
                         long interpretationTime, long responseTime) {
    // If no reporter is found for this command, nothing is reported.
    SAPReporter reporter = SAPUtils.getSAPReporter(this);
    if (reporter != null) {
      reportExecutionHistory(verdict, (SAPScreen)reporter, msgKey, msgArgs);
      // -100 means this command set no VP verdict.
      if (sapVPVerdict != -100) {
        reporter.setSapVerdict(sapVPVerdict);
      }
      // Verdict 3, as sent for a missing session, zeroes all three times and marks the last status
      // false; any other verdict records the measured execution time and the session's
      // interpretation and response times.
      if (verdict == 3) {
        reporter.setSapExecutionTime(0);
        reporter.setSapInterpretationTime(0);
        reporter.setSapResponseTime(0);
        reporter.setSapLastStatus(false);
      }
      else {
        reporter.setSapExecutionTime(duration);        
        reporter.setSapInterpretationTime(interpretationTime);
        reporter.setSapResponseTime(responseTime);
        reporter.setSapLastStatus(true);
      }
    }
  }
  
  private void reportExecutionHistory(int verdict, SAPScreen reporter, String msgKey, String[] msgArgs){
    // The action type picks the event: call-method, get-property and set-property go out as
    // message events, the two verification types as verdict events, and any other or null type
    // reports nothing.
    SAPHistory sapHistory = new SAPHistory(sapActionType, this, msgKey, msgArgs, verdict);
    if (sapActionType != null) {
      if ("com.ibm.rational.test.lt.sap.event.callMethod".equals(sapActionType)) { //$NON-NLS-1$
        SAPUtils.reportMessageEvent(reporter, sapHistory, "com.ibm.rational.test.lt.sap.event.callMethod"); //$NON-NLS-1$
      } else if ("com.ibm.rational.test.lt.sap.event.getProperty".equals(sapActionType)) { //$NON-NLS-1$
        SAPUtils.reportMessageEvent(reporter, sapHistory, "com.ibm.rational.test.lt.sap.event.getProperty"); //$NON-NLS-1$
      } else if ("com.ibm.rational.test.lt.sap.event.setProperty".equals(sapActionType)) { //$NON-NLS-1$
        SAPUtils.reportMessageEvent(reporter, sapHistory, "com.ibm.rational.test.lt.sap.event.setProperty"); //$NON-NLS-1$
      } else if ("com.ibm.rational.test.lt.sap.event.VPGetProperty".equals(sapActionType)) { //$NON-NLS-1$
        SAPUtils.reportVerdictEvent(reporter, sapHistory, "com.ibm.rational.test.lt.sap.event.VPGetProperty"); //$NON-NLS-1$
      } else if ("com.ibm.rational.test.lt.sap.event.VPTitle".equals(sapActionType)) { //$NON-NLS-1$
        SAPUtils.reportVerdictEvent(reporter, sapHistory, "com.ibm.rational.test.lt.sap.event.VPTitle"); //$NON-NLS-1$
      } 
    }
  }
  
}
