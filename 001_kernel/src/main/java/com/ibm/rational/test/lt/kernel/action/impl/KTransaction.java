/*
 * Runs a group of child actions as one named transaction and records its statistics and its log
 * element. It records execution time, net end-to-end time, optional net server time, attempts,
 * completions and exits in a statistics tree and on a Cisterna log element. execute renames the
 * transaction once from its data substitution, builds the stat nodes for the current name, counts
 * the attempt and runs the children. reportStats submits results once, guarded by completed:
 * execute calls it directly when there are no children, and preFinish calls it otherwise. Children
 * add their times through the rollup methods, and preFinish hands the totals to the inherited
 * rollups. endReportedToCisterna lets the log element receive only one of completed, exited or
 * end.
 */
package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.IKExceptionHandler;
import com.ibm.rational.test.lt.kernel.action.IKTransaction;
import com.ibm.rational.test.lt.kernel.dc.IDataCorrelation;
import com.ibm.rational.test.lt.kernel.dc.IKDataSub;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.fluent.CisternaTransaction;
import com.ibm.rational.test.lt.kernel.fluent.RPTCisternaFluentFactory;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.services.RPTStopTransactionEvent;
import com.ibm.rational.test.lt.kernel.statistics.IScalar;
import com.ibm.rational.test.lt.kernel.statistics.IStat;
import com.ibm.rational.test.lt.kernel.statistics.IStatTree;
import com.ibm.rational.test.lt.kernel.statistics.impl.StatType;
import com.ibm.rational.test.lt.kernel.util.AnnotationWriter;
import com.ibm.rational.test.lt.kernel.util.Generator;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.hyades.test.common.event.EventProperty;
import org.eclipse.hyades.test.common.event.TypedEvent;

public class KTransaction extends HealthyContainer implements IKTransaction, IDataCorrelation {

	private IStatTree rootStat;
	private IStatTree tranStat;
	private IStatTree timeStat = null;
	private IStatTree netTimeStat = null;
	private IStatTree e2eTimeStat = null;
	private IStatTree completeStat;
	private IStatTree attemptStat;
	private IStatTree exitStat;
	private IStat timeDataStat = null;
	private IStat netTimeDataStat = null;
	private IStat e2eTimeDataStat = null;
	private IStat completeDataStat;
	private IScalar attemptDataStat;
	private IScalar exitDataStat;
	/**
	 * Set by the first reportStats call so results are submitted once, even though both execute
	 * and preFinish can call it.
	 */
	private boolean completed = false;
	// Collect net server time?
	boolean reportNetTime = Boolean.valueOf("true").booleanValue();
	
	private static String EXECUTION_TIME = "Execution Time";
	private static String NET_E2E_TIME = "Net End-to-End Time";
	private static String NET_SERVER_TIME = "Net Server Time";
	
	private long netServerTime = 0;
	private long netEndToEndTime = 0;
	private String armTag = null;
	private boolean hasRunDataSubstitutions = false;
	private Vector<IKDataSub> m_DataSubs;

	/**
	 * Name before substitution; findTransaction and getString use it so lookups by the authored
	 * name still match after renaming.
	 */
	private String orig_name;

	private Throwable throwableInProgress = null;
	// ignore/collect unhealthy transaction data based on prefs
	private boolean bIgnoreUnhealthyPref = false;
	/**
	 * Lets the omission warning be logged only for the first unhealthy transaction skipped.
	 */
	private boolean bFirstSkipped = true;
	/**
	 * Guards the log element so completed, exited or end is sent at most once.
	 */
	private boolean endReportedToCisterna = false;

	public KTransaction(IContainer parent, String name, String id) {
		super(parent, name, id);
		orig_name = name;
		// Handles stop-transaction events; findExceptionHandler restricts this handler to events
		// aimed at this transaction or at none.
		addCatch(new KExceptionHandler(RPTStopTransactionEvent.class, new KCatchRPTEvent(this, "RPTTransactionStopEvent Catch Action")));
	}

	public KTransaction(IContainer parent, String name) {
		this(parent, name, Generator.getId());
	}

	public KTransaction(IContainer parent) {
		this(parent, "");
	}
	
	public void initstats(){
		initTransactionStats();
	}

	private void initTransactionStats() {
		
		// rootStat is null both on first use and after performDataSubstitutions renames the
		// transaction, so the nodes are then rebuilt under the current name.
		if (rootStat==null) {	
			
			rootStat = getStatTree();			
			if (rootStat != null) {
				
				tranStat = rootStat.getStat("Transactions", StatType.STRUCTURE);			
				timeStat = tranStat.getStat(EXECUTION_TIME, StatType.STRUCTURE);
				e2eTimeStat = tranStat.getStat(NET_E2E_TIME, StatType.STRUCTURE);
				completeStat = tranStat.getStat("Completed", StatType.STRUCTURE);
				attemptStat = tranStat.getStat("Attempts", StatType.STRUCTURE);
				exitStat = tranStat.getStat("Exited", StatType.STRUCTURE);
				
				String netTimeStr = System.getProperty("rptReportNetServerTime", "true");
				// An empty property value is skipped and leaves reportNetTime unchanged.
				if (netTimeStr != null && !netTimeStr.isEmpty()) {
					reportNetTime = Boolean.valueOf(netTimeStr).booleanValue();
				}
				
			}	
			super.initStats(tranStat);			
			timeDataStat = (IStat)timeStat.getStat(name, StatType.DISTRIBUTION);
			e2eTimeDataStat = (IStat)e2eTimeStat.getStat(name, StatType.DISTRIBUTION);
			completeDataStat = (IStat)completeStat.getStat(name, StatType.RATE);
			attemptDataStat = (IScalar)attemptStat.getStat(name, StatType.SCALAR);
			exitDataStat = (IScalar)exitStat.getStat(name, StatType.SCALAR);
			// The net server time node exists only when reportNetTime is on; reportStats checks
			// the same flag before using netTimeDataStat.
			if(reportNetTime){				
				netTimeStat = tranStat.getStat(NET_SERVER_TIME, StatType.STRUCTURE);		
				netTimeDataStat = (IStat)netTimeStat.getStat(name, StatType.DISTRIBUTION);
			}
		}
	}
	
	// Perform data substitution on transaction name (once, at time of execution)
	protected void performDataSubstitutions() {
		// The flag is set before substituting, so a transaction run again keeps its first
		// substituted name.
		if ( hasRunDataSubstitutions == false ) {
			hasRunDataSubstitutions = true;
			if (m_DataSubs != null && m_DataSubs.size() > 0) {
				HashMap<String, String> hm = new HashMap<String, String>(1);
				// but we only care about the primary substitution (first in the
				// list), the others are ignored.
				m_DataSubs.get(0).substituteData(this, this, hm);
				if ( !hm.isEmpty() ) {
					// The first value returned from the map becomes the new name. Clearing
					// rootStat makes the initTransactionStats call in execute register the stats
					// under that name.
					name = (String)hm.values().toArray()[0];
					// force refresh of the statistics under the new name
					rootStat = null;
				}
			}
		}
	}
	
	@Override
	public void execute() {
		
		// Substitution must come first so the stats and the trace annotation use the substituted
		// name.
		performDataSubstitutions();

		initTransactionStats();
		
		// Write annotation to trace file with a mapping between VUser/Context and Transaction
		try {
			// The annotation is written only outside schedule runs; an IOException is printed and
			// execution continues.
			if(!Engine.getInstance().isScheduleRun()){
				HashMap<String, String> hm = new HashMap<String, String>(1);
				hm.put("TRANSACTION", this.getName());
				AnnotationWriter.sendTraceAnnotation(hm);
			}
		} catch (IOException e) {
				e.printStackTrace();
		}
		// The attempt is counted before the children run, so it is counted even if they later
		// exit.
		if (wouldReportStatistics(getStatisticsLevel())) {
			attemptDataStat.increment();
		}
		super.execute();
		// With no children nothing else would finish the transaction here, so results are reported
		// at once; otherwise preFinish reports them.
		if(this.getChildCount() == 0) {
			reportStats();
		}
	}
	
	synchronized void reportStats() {
		if (!completed) {
			completed = true;
			CisternaTransaction activity = (CisternaTransaction)getLogApiElement();
			if(wouldReportStatistics(getStatisticsLevel())) {
				// shouldIgnoreUnhealthy returns true when the data should be kept, so an unhealthy
				// transaction under the healthy-only preference skips its timings but can still
				// count as completed below.
				if(shouldIgnoreUnhealthy()) {
					long et = executionTime();
					timeDataStat.submitDataPoint(et);
					e2eTimeDataStat.submitDataPoint(netEndToEndTime);
					if (activity!=null) {
						activity.executionTime(Duration.ofMillis(et));
						activity.netEndToEndTime(Duration.ofMillis(netEndToEndTime));
					}
					if(reportNetTime){
						netTimeDataStat.submitDataPoint(netServerTime);	
						if (activity!=null)
							activity.netServerTime(Duration.ofMillis(netServerTime));
					}
				}
			// A transaction without children always counts as completed, because nothing inside it
			// could have failed.
			if(isCompletedAction() || (this.getChildCount() == 0) ) {
					completeDataStat.submitDataPoint(1L);
					if (activity!=null && !endReportedToCisterna) {
						activity.completed();
						endReportedToCisterna = true;
					}
				}
			}
			else if (activity!=null && !endReportedToCisterna && (isCompletedAction() || (this.getChildCount() == 0)) ) {
				activity.completed();
				endReportedToCisterna = true;
			}
		} else {
			completed = true;
		}
	}
	@Override
	public void setNotCompleted(Throwable t) {
		
		// Only stop-transaction events count as exits; any other throwable only marks the log
		// element exited.
		if(t instanceof RPTStopTransactionEvent ) {
			if(wouldReportStatistics(getStatisticsLevel())) {
				exitDataStat.increment();
			}
		}
		if ( hasLogApiElement() && !endReportedToCisterna ) {
			CisternaTransaction elt = (CisternaTransaction)getLogApiElement();
			elt.exited();
			endReportedToCisterna = true;
		}
		super.setNotCompleted(t);
	}

	@Override
	public void preFinish() {
		// completeDataStat is set only by initTransactionStats, so a transaction that never
		// executed reports and rolls up nothing.
		if(completeDataStat != null) {
			reportStats();
			// Rollup follows reportStats, so the totals handed on already include every child's
			// contribution.
			super.rollupNetServerTime(netServerTime);
			super.rollupNetEndToEndTime(netEndToEndTime);
		}
		super.preFinish();
	}

	@Override
	public TypedEvent getStartEvent() {
		 TypedEvent startEvent = new TypedEvent();
		 String name = this.getName();
		 startEvent.setEventType("com.ibm.rational.test.lt.transactionStart");
		 if (name.length() > 0)
			 startEvent.setName(name);
		 startEvent.setText(null);
		 return startEvent;
	}

	@Override
	public TypedEvent getStopEvent() {
		 TypedEvent stopEvent = new TypedEvent();
		 String name = this.getName();
		 stopEvent.setEventType("com.ibm.rational.test.lt.transactionStop");
		 if (name.length() > 0)
			 stopEvent.setName(name);
		 
 		 stopEvent.setText(null);
		 
		 // An incomplete transaction carries its exit reason as the stop event's text.
		 if  (! isCompletedAction())
 		     stopEvent.setText(this.getExitReason());
		
		// The value is netServerTime as a decimal string, the same milliseconds given to the log
		// element.
		if( reportNetTime ){
		 EventProperty nstProperty = new EventProperty();
		 Long netServerTimeLong = new Long(netServerTime);
		 nstProperty.setName("net server time");
		 nstProperty.setType("Long");
		 nstProperty.setValue(netServerTimeLong.toString());
		 stopEvent.getProperties().add(nstProperty);
		}
		 return stopEvent;
	}

	@Override
	public boolean rollUpVerdicts() {
		return super.passThroughRollUp();
	}
	
	public void setARMTag(String tag) {
		this.armTag = tag;	
	}
	
	public String getARMTag() {
		return armTag;
	}

	@Override
	public void rollupNetServerTime(long time) {
		// Children call this; values add up, e.g. two requests of 40 and 60 give a net server time
		// of 100.
		netServerTime += time;
	}
	
	@Override
	public void rollupNetEndToEndTime(long time) {
		netEndToEndTime += time;
	}

	@Override

	protected IKExceptionHandler findExceptionHandler(Throwable t) {
		boolean mine = true;
		if (t instanceof RPTStopTransactionEvent) {
			KTransaction target = ((RPTStopTransactionEvent)t).getTarget();
			// A stop event aimed at another transaction gets no handler here. For example, an
			// event aimed at an outer transaction is not caught by an inner one.
			mine = target==null || target==this;
		}
		return mine ? super.findExceptionHandler(t) : null ;
	}

	@Override
	public KTransaction findTransaction(String transName) {
		// null, the authored name and INNERMOST all resolve to this transaction. OUTERMOST prefers
		// a match found up the parent chain and falls back to this one. Any other name is looked
		// up through the parents, giving null at the root.
		if (transName == null)
			return this;
		if (transName.equals(orig_name))
			return this;
		if (transName.equals("INNERMOST")) {
			return this;
		}
		if (transName.equals("OUTERMOST")) {
			KTransaction trans = null;
			if (getParent() != null)
				trans = ((KAction) getParent()).findTransaction(transName);
			if (trans == null) {
				return this;
			}
			return trans;
		} else {
			if (getParent() == null)
				return null;
			return ((KAction) getParent()).findTransaction(transName);
		}
	}
	
	@Override
	public String getString(String type) {
		// The type argument is ignored; the name before substitution is always returned.
		return orig_name;
	}

	public void addDataSub(IKDataSub ds) {
		// Each call replaces the list, so only the latest substitution is kept.
		m_DataSubs = new Vector<IKDataSub>(1);
		m_DataSubs.add(ds);
	}

	// Returns false when data from this unhealthy transaction should be omitted.
	protected boolean shouldIgnoreUnhealthy() {
		// The preference is reread on each call; if the key is absent, the previous value stays.
		IDataArea da = findDataArea("com.ibm.rational.test.lt.feature.core");
		if ( da != null && da.containsKey("CollectHealthyTransactionsOnly") ) {
			bIgnoreUnhealthyPref = Boolean.parseBoolean((String)da.get("CollectHealthyTransactionsOnly"));
		}
		// For example, with CollectHealthyTransactionsOnly set to "true" and the transaction
		// unhealthy, this returns false and only the first such skip is logged.
		if ( bIgnoreUnhealthyPref && ! isHealthy ) {
			if ( bFirstSkipped ) {
				PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE, "RPXE5501W_OMITTING_UNHEALTHY_TRANSACTION", 49);
			}
			bFirstSkipped = false;
			return false;
		}
		return true;
	}

	@Override
	public void executeAction() {
		if ( shouldCreateLogApiElement() ) {
			// The log element is created before the inherited executeAction runs, under the
			// parent's element and with the possibly substituted name.
			setLogApiElement(RPTCisternaFluentFactory.getInstance().createTransaction(getParentLogApiElement(), name));
		}

		super.executeAction();
	}

	@Override
	public void postFinish() {
		super.postFinish();

		// Write annotation to trace file with a mapping for the end of transaction
		if(!Engine.getInstance().isScheduleRun()){
			// Ends the annotation begun in execute; an IOException is ignored here.
			HashMap<String, String> hm = new HashMap<String, String>(1);
			hm.put("TRANSACTION_END", this.getName());
			try {
				AnnotationWriter.sendTraceAnnotation(hm);
			} catch (IOException e) {
			}
		}

		// end is sent only if neither completed nor exited was sent already.
		if (hasLogApiElement() && !endReportedToCisterna) {
			CisternaTransaction elt = (CisternaTransaction)getLogApiElement();
			elt.end();
			endReportedToCisterna = true;
		}
	}
}
