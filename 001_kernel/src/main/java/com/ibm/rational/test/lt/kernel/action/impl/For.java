/*
 * Runs a counted or bounded loop on top of While, keeping a shared counter that inner actions read
 * and change through their parent. The main constructor picks one loop condition, in this order: a
 * data source, a non-zero duration, an exclusive count or an inclusive count. The Increment action
 * advances the counter on each continue, and Initialization sets its start value. Each execute
 * applies any data substitution, which may replace the finish count or the loop time, then runs
 * the initialization and then the While loop. When log API elements are used, a loop element is
 * created in executeAction and ended in postFinish.
 */
package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.action.ICondition;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.IFor;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.dc.IDataCorrelation;
import com.ibm.rational.test.lt.kernel.dc.IDataSourceControl;
import com.ibm.rational.test.lt.kernel.dc.IKDCCoreVar;
import com.ibm.rational.test.lt.kernel.dc.IKDataSub;
import com.ibm.rational.test.lt.kernel.fluent.CisternaAction;
import com.ibm.rational.test.lt.kernel.fluent.CisternaLoop;
import com.ibm.rational.test.lt.kernel.fluent.RPTCisternaFluentFactory;
import com.ibm.rational.test.lt.kernel.impl.Time;
import com.ibm.rational.test.lt.kernel.util.Generator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.hyades.test.common.event.TypedEvent;

public
class For
extends While
implements IFor, IDataCorrelation {

  /**
   * Counter state shared with the inner condition, increment and initialization actions, which
   * reach it through getParent or For.this.
   */
  protected Numeric numeric = null;
  protected IKAction increment = null;
  protected IKAction initialization = null;
  /**
   * Time limit used by TimeLimitCondition and scaled by durationUnits; a negative value means no
   * limit.
   */
  protected long duration;
  protected int durationUnits;
  /**
   * Bounds as built; getString reports these even after data substitution replaces numeric.finish
   * or duration.
   */
  private int origIterations;
  private long origDuration;
  public For(
     IContainer parent,
     String name,
     String id,
     long duration,
     int durationUnits,
     int start,
     int finish,
     int increment,
     boolean exclusive,
     boolean continueAtStop,
     IDataSourceControl dataSource) {

     super(parent, name, id);
     this.duration = duration;
     this.durationUnits = durationUnits;
     // The counter must exist before Initialization is built, because that constructor reads
     // numeric.start.
     this.numeric = new Numeric();
     this.numeric.start = start;
     this.numeric.finish = finish;
     this.numeric.increment = increment;
     origIterations = finish;
     origDuration = duration;

     this.setInitialization(new Initialization(this));
     // A data source wins over a duration, and a duration wins over an exclusive count.
     if ( dataSource != null )
       this.setCondition(new DataSourceCondition(this, dataSource));
     else if (duration != 0 )
       this.setCondition(new TimeLimitCondition(this));
     else if (exclusive)
       this.setCondition(new ExclusiveCondition(this));
     else
       this.setCondition(new InclusiveCondition(this));
     this.setIncrement(new Increment(this));

     stopAtYourConvenience = continueAtStop;
     // Resets the parts just set; Increment.reset puts the counter back to start.
     reset();
  }

  public For(
     IContainer parent,
     String name,
     String id,
     long duration,
     int start,
     int finish,
     int increment,
     boolean exclusive) { 
    // Uses duration units of 1, no continue at stop and no data source.
    this(parent,
       name,
       id,
       duration,
       1,
       start,
       finish,
       increment,
       exclusive,
       false,
       null);
  }

  public For(
    IContainer parent,
    String name,
    String id,
    int start,
    int finish,
    int increment,
    boolean exclusive) {
  	this(parent, name, id, 0, start, finish, increment, exclusive);
  }

  public For(
    IContainer parent,
    String name,
    int start,
    int finish,
    int increment,
    boolean exclusive) {
  this(parent, name, Generator.getId(), start, finish, increment, exclusive);
  }

  
  public For(IContainer parent, String name, String id, IKAction init, ICondition condition, IKAction increment) {
     this(parent, name, id);
     // The caller's actions replace any defaults, and the reset below resets each part that is
     // given.
     setInitialization(init);
     setCondition(condition);
     setIncrement(increment);
     reset();
  }

  public For(IContainer parent, String name, IKAction init, ICondition condition, IKAction increment) {
	  this(parent, name, Generator.getId(), init, condition, increment);
  }

  /** For
   * Constructor
   * 
   * @param parent represents the hierarchical relationship with other actions
   * @param name descriptive label, not necessarily unique
   */
  public For(IContainer parent, String name, String id) {
     super(parent, name, id);
     // Leaves the condition, increment and initialization unset; reset skips the null ones.
     reset();
  }

  protected CisternaAction createLogAction()
  {
	  // Returns null when no log element should be created, so executeAction stores null.
	  if (shouldCreateLogApiElement()) {
			return RPTCisternaFluentFactory.getInstance().createLoop(getParentLogApiElement(), name);
		} else
			return null;
  }
  
  public For(IContainer parent, String name) {
     this(parent, name, Generator.getId());
  }

   public For(IContainer parent) {
     this(parent, "");
   }

   public For(IContainer parent, int start, int finish, int increment) {
     // Uses an exclusive count, so For(p, 0, 3, 1) runs with the counter at 0, 1 and 2.
     this(parent, "", start, finish, increment, true);
   }

   public void reset() {
     super.reset();

     resetBreak();
     resetContinue();

     if (getCondition() != null)
       getCondition().reset();
     if (increment != null)
     	increment.reset();
     if (initialization != null)
     	initialization.reset();
   }

	private Vector<IKDataSub>m_DataSubs = null;
	private List<IKDCCoreVar>varsToInit = null;

	public void addDataSub(IKDataSub ds){
		// Each call starts a new vector, so only the most recent substitution is kept.
		m_DataSubs = new Vector<IKDataSub>(1);
		m_DataSubs.add(ds);
	}
	
	public void addVarsToInit(List<IKDCCoreVar>vars){
		varsToInit = vars;
	}
	
	public void execute(){
		// Substitution runs before initialization, so a new finish count or time is in place for
		// the first check. performedSub is cleared so that the next execute substitutes again.
		performDataSubstitution();
		performedSub=false;
		initialize();
		super.execute();
	}
	
	protected void initializeDCVars(){
		if (this.varsToInit == null) return;
		Iterator<IKDCCoreVar> itr = this.varsToInit.iterator();

		while (itr.hasNext()){
			itr.next().init();
		}
	}

	protected HashMap<String, String>hm = null;
	boolean performedSub = false;
	protected void performDataSubstitution(){
		// Fills hm from the first data substitution only.
		if (m_DataSubs != null && m_DataSubs.size() > 0 && !performedSub){
			this.hm = new HashMap<String, String>();
			m_DataSubs.get(0).substituteData(this, this, hm);
			performedSub=true;
		}
		try{
			// An iterations entry takes precedence over a loop time entry; e.g. {"iterations":
			// "10"} sets numeric.finish to 10. A value that does not parse leaves both unchanged.
			if (hm != null){
				if (hm.containsKey (ITERATIONS)){
					numeric.finish = new Integer(hm.get(ITERATIONS)).intValue();
				} else if ( hm.containsKey (TIME)){
					duration = new Long(hm.get(TIME)).longValue();				
				}
			}
		}catch (NumberFormatException nfe){
			nfe.printStackTrace();
		}
	
	}
	
	/**
	 * Runs on each continue: it advances the counter, then re-initializes the data correlation
	 * variables for the next pass.
	 */
	private void increment(){
		if (increment != null)
			increment.execute();
		initializeDCVars();
	}

	private void initialize(){
		if (initialization != null)
			initialization.execute();
	}

	public void setIncrement(IKAction increment) {
		this.increment = increment;
	}
	public void setInitialization(IKAction initialization) {
		this.initialization = initialization;
	}

	/**
	 * Incrementing first means the condition tests the new counter value.
	 */
	protected void doContinue() {
		increment();
		super.doContinue();
	}



	public Numeric getNumeric() {
		return this.numeric;
	}

	public
		class
		Numeric
	{
		public int start = 0;
		public int finish = 0;
		public int increment = 0;
		public int current = 0;
	}

	public
		class
		Initialization
		extends KAction
	{
		public Initialization(For parent) {
			super(parent, "Initialization");

			// Sets the counter when the action is constructed; execute itself only finishes.
			parent.numeric.current = parent.numeric.start;  
		}

		public void execute() {

			finish();
		}
	}

	public
		class
		InclusiveCondition
		extends Condition
	{
		public InclusiveCondition(For parent) {
			super(parent);
		}

		public void execute() {

			// Inclusive: start 1, finish 3 and step 1 pass for 1, 2 and 3 and stop at 4.
			setResultBoolean(((For)getParent()).numeric.current <= ((For)getParent()).numeric.finish);

			finish();
		}
	}

	public
		class
		ExclusiveCondition
		extends Condition
	{
		public ExclusiveCondition(For parent) {
			super(parent);
		}

		public void execute() {

			// Exclusive: the same bounds pass for 1 and 2 only.
			setResultBoolean(((For)getParent()).numeric.current < ((For)getParent()).numeric.finish);

			finish();
		}
	}

	public
		class
		Increment
		extends KAction
	{
		public Increment(For parent) {
			super(parent);
		}

		/**
		 * Adds the step to the shared counter; a step of 0 leaves it unchanged.
		 */
		public void execute() {

			((For)getParent()).numeric.current += ((For)getParent()).numeric.increment;

			finish();
		}

		/**
		 * Puts the counter back to start, which is how For.reset restarts the count.
		 */
		public void reset() {
			super.reset();

			((For)getParent()).numeric.current = ((For)getParent()).numeric.start;
		}
	}

	public
		class
		TimeLimitCondition
		extends Condition
	{
		public TimeLimitCondition(For parent){
			super(parent);
		}

		public void execute(){
			// The limit is measured from when the loop started: a loop started at 1000 with
			// duration 5 and units 1000 continues while timeInTest is below 6000.
			setResultBoolean(For.this.duration < 0 ? true : Time.timeInTest() < (For.this.getTimeStarted() + (For.this.duration*For.this.durationUnits)));
			finish();
		}
	}
	/**
	 * Events from the data source; they are replaced on each condition check and written by
	 * reportStart.
	 */
	public List<TypedEvent>extraEvents = null;

	
	private static final String ITERATIONS = "iterations";

	private static final String TIME = "loop_time";
	public
	class
	DataSourceCondition
	extends Condition
	{
		IDataSourceControl var=null;
		public DataSourceCondition(IContainer parent, IDataSourceControl var){
			super(parent);
			this.var=var;
		}
		public void execute(){
			// False when the source is empty or yields no next value.
			if (var.isEmpty() || var.getNextValue()==null)
				setResultBoolean(false);
			else{
				setResultBoolean(true);
			}
			extraEvents = var.getEvents();
			finish();
		}        
		public void startUp() {
			// Tags the data source's events with the loop's id.
			var.setEventId(getParent().getId());
		}		
	}
	
	public void reportStart(){
		super.reportStart();
		String pid = null;
		// The first extra event goes under this loop's parent history id, and each later one is
		// parented to and owned by the first; e.g. events A, B, C put B and C under A.
		if (extraEvents != null){
			Iterator<TypedEvent> itr = this.extraEvents.iterator();
			
			while (itr.hasNext()){
				TypedEvent ev = itr.next();
				if (pid == null){
					ev.setParentId(this.getParentHistoryId());
				}else{
					ev.setParentId(pid);
					ev.setOwnerId(pid);
				}
				super.reportEvent(ev, 40);
				if (pid == null) pid = ev.getId();
			}
		}
	}

	/**
	 * Data correlation lookup: returns the bounds as built for "iterations" and "loop_time", and
	 * null for any other type.
	 */
	public String getString(String type) {
		if (ITERATIONS.equals(type))
			return Long.toString(origIterations);
		else if (TIME.equals(type))
			return Long.toString(origDuration);
		else
			return null;
	}

	/**
	 * Sets the log element before the loop runs; it is null when none should be created.
	 */
	public void executeAction() {
		setLogApiElement(createLogAction());
		super.executeAction();
	}

	public void postFinish() {
		// Ends the element only when one exists and is used locally; it is a CisternaLoop as built
		// by createLogAction.
		if (hasLogApiElement() && shouldUseLocallyLogApi()) {
			CisternaLoop elt = (CisternaLoop) getLogApiElement();
			elt.end();
		}
		super.postFinish();
	}
}
