/*
 * Keeps run-wide counters for GUI test results in the statistics tree: pass and fail totals for
 * whole tests, GUI actions and verification points, plus counts of warning and information
 * messages. The constructor fetches each scalar by name under one structure node. provessEvent
 * then routes each execution event to one increment, or to none, based on its class, event type,
 * verdict or severity. Whole-test totals are raised separately through the two package-level
 * increment methods.
 */
package com.ibm.rational.test.rtw.rft.codegen.lib;

import com.ibm.rational.test.lt.kernel.services.IStatisticsManager;
import com.ibm.rational.test.lt.kernel.statistics.IScalar;
import com.ibm.rational.test.lt.kernel.statistics.IStatTree;
import com.ibm.rational.test.lt.kernel.statistics.impl.StatType;

import org.eclipse.hyades.test.common.event.ExecutionEvent;
import org.eclipse.hyades.test.common.event.MessageEvent;
import org.eclipse.hyades.test.common.event.VerdictEvent;

public class GuiStatsManager {
	// Total test counters
	private static final String TOTAL_TEST_PASS  = "Num_Test_Pass";
	private static final String TOTAL_TEST_FAIL      = "Num_Test_Fail";
	
	// GUI Scenario counters
	private static final String GUI_TEST_COUNTER = "GuiTestCounter"; //$NON-NLS-1$
	private static final String GUI_ACTION_PASSED       = "Gui_Action_Passed"; //$NON-NLS-1$
	private static final String GUI_ACTION_FAILED       = "Gui_Action_Failed"; //$NON-NLS-1$
	private static final String GUI_ACTION_WARNING      = "Gui_Action_Warning"; //$NON-NLS-1$
	private static final String GUI_ACTION_INFORMATION  = "Gui_Action_Information"; //$NON-NLS-1$
	private static final String VP_PASSED        = "VP_Passed";
	private static final String VP_FAILED        = "VP_Failed";
	
	private IScalar totalTestPass;
	private IScalar totalTestFail;
	
	private IScalar gActionPass;
	private IScalar gActionFail;
	private IScalar gActionWarn;
	private IScalar gActionInfo;
	private IScalar gVpPass;
	private IScalar gVpFail;
	
	/**
	 * Each counter is fetched by name under the same structure node and cast to IScalar. A counter
	 * reading zero is set to an explicit zero, and a nonzero one is left alone, so counts already
	 * in the tree carry over.
	 */
	public GuiStatsManager(IStatisticsManager sm){
		IStatTree root = sm.getStatTree().getStat(GUI_TEST_COUNTER, StatType.STRUCTURE);
		totalTestPass = (IScalar) root.getStat(TOTAL_TEST_PASS, StatType.SCALAR);
		if (totalTestPass.value() == 0) {	
			totalTestPass.setValue(0L);
		}
		
		totalTestFail = (IScalar) root.getStat(TOTAL_TEST_FAIL, StatType.SCALAR);
		if (totalTestFail.value() == 0) {
			totalTestFail.setValue(0L);
		}
		
		gActionPass = (IScalar) root.getStat(GUI_ACTION_PASSED, StatType.SCALAR);
		if (gActionPass.value() == 0) {
			gActionPass.setValue(0L);
		}
		
		gActionFail = (IScalar) root.getStat(GUI_ACTION_FAILED, StatType.SCALAR);
		if (gActionFail.value() == 0) {
			gActionFail.setValue(0L);
		}
		gActionWarn = (IScalar) root.getStat(GUI_ACTION_WARNING, StatType.SCALAR);
		if (gActionWarn.value() == 0) {
			gActionWarn.setValue(0L);
		}
		gActionInfo = (IScalar) root.getStat(GUI_ACTION_INFORMATION, StatType.SCALAR);
		if (gActionInfo.value() == 0) {
			gActionInfo.setValue(0L);
		}
		gVpPass = (IScalar) root.getStat(VP_PASSED, StatType.SCALAR);
		if (gVpPass.value() == 0) {
			gVpPass.setValue(0L);
		}
		gVpFail = (IScalar) root.getStat(VP_FAILED, StatType.SCALAR);
		if (gVpFail.value() == 0) {
			gVpFail.setValue(0L);
		}
	}
	
	/**
	 * Null events, and events that are neither verdicts nor messages, are ignored.
	 */
	void provessEvent(ExecutionEvent ee){
		if(ee == null){
			return;
		}
		if(ee instanceof VerdictEvent){
			processVerdictEvent((VerdictEvent)ee);
		}else if(ee instanceof MessageEvent){
			processMessageEvent((MessageEvent)ee);
		}		
	}
	
	/**
	 * A null event type is skipped. Only two entries of the logger's event-type list count here:
	 * index 2 feeds the verification-point counters and index 10 feeds the GUI action counters.
	 * Any other verdict than PASS or FAIL adds nothing.
	 */
	private void processVerdictEvent(VerdictEvent ve){
		String eventType = ve.getEventType();
		if(eventType == null){
			return;
		}
		if(eventType.equals(RtwFtLogger.RftExecutionHistoryEventTypes[2])){
			processVp(ve);
		}else if(eventType.equals(RtwFtLogger.RftExecutionHistoryEventTypes[10])){
			if(ve.getVerdict() == VerdictEvent.PASS){
				incrementGuiActionPass();
			}else if(ve.getVerdict() == VerdictEvent.FAIL){
				incrementGuiActionFail();
			}
		}
	}

	private void processVp(VerdictEvent ve) {
		if(ve.getVerdict() == VerdictEvent.PASS){
			incrementVpPass();
		}else if(ve.getVerdict() == VerdictEvent.FAIL){
			incrementVpFail();
		}
		
	}
	
	/**
	 * Severity 2 counts as a warning; every other severity value counts as information.
	 */
	private void processMessageEvent(MessageEvent me){
		if(me.getSeverity() == 2){
			incrementGuiActionWarn();
		}else {		
			//default case
			incrementGuiActionInfo();  
	    }
	}
	
	private void incrementVpPass(){
		gVpPass.increment();
	}
	
	private void incrementVpFail(){
		gVpFail.increment();
	}
	private void incrementGuiActionPass(){
		gActionPass.increment();
	}
	
	private void incrementGuiActionFail(){
		gActionFail.increment();
	}
	
	private void incrementGuiActionWarn(){
		gActionWarn.increment();
	}
	
	private void incrementGuiActionInfo(){
		gActionInfo.increment();
	}
	
	/**
	 * Package-level, unlike the event-driven counters, so whole-test results are counted by a
	 * direct call instead of from an event.
	 */
	void incrementTotalTestPass(){
		totalTestPass.increment();
	}
	
	void incrementTotalTestFail(){
		totalTestFail.increment();
	}
	
}
