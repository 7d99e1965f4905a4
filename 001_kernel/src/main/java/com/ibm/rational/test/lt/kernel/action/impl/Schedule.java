/*
 * Acts as the root container of a load test run: user groups are its children, and callers add,
 * size, start, stop and query users by group name while the schedule scans its children for a
 * match. Lifecycle hooks point the history annotation at the start event, build the schedule start
 * and stop events for the test log, and end any log API element at finish. A catch for the
 * stop-schedule event stops every child globally. Printed output goes into System.out and
 * System.err log containers created on first use, and health-failure logging is limited per
 * virtual user through per-group sampling quotas shared across threads.
 */
package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.core.execution.IDataViewControl;
import com.ibm.rational.test.lt.core.execution.UserList;
import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.action.IKLoadTestSchedule;
import com.ibm.rational.test.lt.kernel.action.IKThinkControl;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.engine.impl.VirtualUser;
import com.ibm.rational.test.lt.kernel.fluent.CisternaAction;
import com.ibm.rational.test.lt.kernel.fluent.CisternaUtil;
import com.ibm.rational.test.lt.kernel.impl.KStaggerPair;
import com.ibm.rational.test.lt.kernel.logging.IAnnotation;
import com.ibm.rational.test.lt.kernel.logging.IHistory;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.runner.IRatlRunner;
import com.ibm.rational.test.lt.kernel.services.RPTStopScheduleEvent;
import com.ibm.rational.test.lt.kernel.services.impl.TestLogLevel;
import com.ibm.rational.test.lt.kernel.util.Generator;
import com.ibm.rational.test.lt.kernel.util.ScheduleTypedEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.eclipse.hyades.internal.execution.local.common.RAString;
import org.eclipse.hyades.test.common.event.EventProperty;
import org.eclipse.hyades.test.common.event.ExecutionEvent;
import org.eclipse.hyades.test.common.event.TypedEvent;

public class Schedule extends Parallel implements IKLoadTestSchedule, IKThinkControl {

   private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
   private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;
   /**
    * Returned as is by getScheduleName; null until assigned.
    */
   protected String actualScheduleName = null;

   public Schedule(IContainer parent, String name, String id){
      super(parent, name, id);
      setAllowChildrenToPageTestLog(false);

      // Catch the engine stop message.
      setHistoryType(20);
      // When an RPTStopScheduleEvent reaches this schedule, CatchStopSchedule records a stop
      // reason on the engine and stops all children globally.
      addCatch(new KExceptionHandler(RPTStopScheduleEvent.class, 
            new CatchStopSchedule(this, "RPTStopScheduleEvent Catch Action")));
   }
   
   public Schedule(IContainer parent, String name) {
      // Each schedule built this way gets a freshly generated id.
      this(parent, name, Generator.getId());
   }

   public Schedule(IContainer parent) {
      // An empty name makes getFriendlyName return "", so the start and stop events carry no name.
      this(parent, "");
   }
   
   /**
    * Only a UserGroup is added; any other action is not added, and instead a warning is logged and
    * the schedule itself is finished.
    */
   public final void addUserGroup(IKAction action){
      if ( action instanceof UserGroup){
         add(action);
         if (wouldLog(15)) {
            pdLog.log(subComp, "RPXE1073I_ADDUG", 15, new String[]{ action.getName() } );
         }
      } else {
         if (wouldLog(69)) {
            pdLog.log(subComp, "RPXE0015W_NOTUG", 69 );
         }
         super.finish(this);
      }
   }
   
   /* LOGGING */
   private int historyIdCount;
   @Override
   public void executeAction() {
      // The annotation is updated after the parent's execution step, so it receives the start
      // history id as it stands at that point.
      super.executeAction();
      
      IHistory history = getHistory();
      if( history != null ) {
         IAnnotation annotation = history.getAnnotation();
         if( annotation != null ) {
            annotation.setTargetEventId( getStartHistoryId() );
         }
      }
      logApiExecuteAction();
   }
   @Override
   public void postFinish() {
      // Any log API element is ended before the parent's doFinally runs.
      logApipostFinish();
      super.doFinally();
   }

   public String getScheduleName()
   {
	   return actualScheduleName;
   }
   
   /**
    * Returns the list of users for a given userGroup
    * @param userGroupName the name of a user group
    * @return the list of users for the given userGroup
    */
   public UserList getUserList(String userGroupName) {
       UserGroup ug = getUserGroup(userGroupName);
       return ug != null ? ug.getUserList() : null;
   }
   
   /**
    * Add one or more users to the named user group.
    * Returns true if all users were added, or false otherwise
    * (no matching user group, a failed add, or a stop request).
    */
   @Override
   public final boolean addUsers(String userGroupName, int numUsers, 
                                 int startingGroupNum, int startingGlobalNum) {
      
      // User numbers are assigned in sequence from the starting values; a negative start stays
      // fixed. For example, 2 users with startingGroupNum 3 and startingGlobalNum -1 are added as
      // (3,-1) then (4,-1).
      if (wouldLog(15)) {
         pdLog.log(subComp, "RPXE1074I_ADDUSER", 15
               , new String[]{ userGroupName , new Integer(numUsers).toString() 
                                , new Integer(startingGroupNum).toString(), new Integer(startingGlobalNum).toString() } );
      }
      
      Iterator<IKAction> it = getActions();
      // Each child is cast to UserGroup, so every child is expected to be one; stopRequested is
      // also checked before each group is examined.
      while (it.hasNext() && !stopRequested) {
         UserGroup ug = (UserGroup)it.next();
         // Names match case-insensitively, and only the first matching group receives users,
         // because the method returns as soon as it is handled.
         if (ug.getName().equalsIgnoreCase(userGroupName)) {
            int groupNum = startingGroupNum;
            int globalNum = startingGlobalNum;
            for (int i = 0; i < numUsers && !stopRequested; i++) {
               // A single failed add returns false at once; users already added to the group stay
               // added.
               if (!ug.addUser(groupNum, globalNum)) {
                  return false;
               }
               if ( groupNum >= 0 ) {
                  groupNum++;
               }
               if ( globalNum >= 0 ) {
                  globalNum++;
               }
            }
            if (ug.hasFinished()) {
               decrementChildrenFinished();
            }
            if (wouldLog(49)) {
               pdLog.log(subComp, "RPXE0001W_INFOSTR", 49, new String[]{ numUsers + " users successfully added"} );
            }
            return true;
         }
         // Each group passed over before a match logs its own no-match message.
         if (wouldLog(15)) {
            pdLog.log(subComp, "RPXE1076I_NOMATCH", 15, new String[]{ ug.getName() } );
         }
      }
      // False is returned both for no matching group and for a stop; the interruption message is
      // logged only in the stop case.
      if (stopRequested && wouldLog(15)) {
            pdLog.log(subComp, "RPXE1095I_ADDUSERSINT", 15 );
      }
      return false;
   }

   /**
    * Set the logging, history, statistics and ARM user levels of the named user group.
    * Returns the result reported by the last matching user group, or false if none matched.
    */
   @Override
   public final boolean setUserLevels(String userGroupName, int numLoggingUsers, int numHistoryUsers, int numStatsUsers, int numARMUsers) {
      
      boolean result = false;
      
      if (wouldLog(15)) {
         // The message arguments run history, stats, logging, ARM, which differs from the
         // parameter order.
         pdLog.log(subComp, "RPXE1077I_SETLEVELS", 15
               , new String[]{ userGroupName , new Integer(numHistoryUsers).toString() 
                                , new Integer(numStatsUsers).toString(), new Integer(numLoggingUsers).toString(), new Integer(numARMUsers).toString() } );
      }
      
      Iterator<IKAction> it = getActions();
      // Unlike addUsers, the scan does not stop at a match: every group whose name matches
      // case-insensitively is updated, and the last one's result is returned.
      while (it.hasNext()) {
         UserGroup ug = (UserGroup)it.next();
         if (ug.getName().equalsIgnoreCase(userGroupName)) {
            result = ug.setUserLevels( numLoggingUsers, numHistoryUsers, numStatsUsers, numARMUsers);
         }
      }

      if (wouldLog(15)) {
         pdLog.log(subComp, "RPXE1078I_SETLEVELSRESULT", 15
               , new String[]{ result ? "true" : "false" } );
      }
      
      return result;
   }
   

   /**
    * Run the users of every user group with the given stagger delay.
    */
   @Override
   public boolean runUsers(int staggerDelay) {
      // Startup any children actions.
      Iterator<IKAction> it = getActions();
      // Every group receives the same stagger delay and is started in child order; true is
      // returned whatever the groups do.
      while (it.hasNext()) {
         UserGroup ug = (UserGroup)it.next();
         ug.setStaggerDelay(staggerDelay);
         ug.runUsers();
      }
      return true;
   }

   @Override
   public boolean runUsers(String UGName, KStaggerPair[] stagger) {
	   // Startup the named user group
	   boolean result = false;
	   // Only the first case-insensitive match is started and its result returned; false when no
	   // group matches.
	   Iterator<IKAction> it = getActions();
	   while (it.hasNext()) {
		   UserGroup ug = (UserGroup)it.next();
		   if( ! ug.getName().equalsIgnoreCase(UGName) ) {
		      continue;
		   }
		   return ug.runUsers(stagger);
	   }
	   return result;
   }
   
   @Override
   public String getFriendlyName() {
      // Strips a leading "test." and everything from the last "_Schedule_" on. For example,
      // "test.Load_Schedule_7" gives "Load", while "Load" is returned unchanged.
      int startPos, endPos;
      String name = getName();
      
      startPos = 0;
      if (name.indexOf("test.") == 0) {
         startPos = 5;
      }
      endPos = name.lastIndexOf("_Schedule_");
      if(endPos < 0) {
         endPos = name.length();
      }
      name = name.substring(startPos, endPos);
      return name; 
   }
   
   @Override
   public String nextHistoryId() {
      // Ids run "<id>.0", "<id>.1" and so on; the post-increment makes each call return a new
      // suffix.
      return getId() + "." + historyIdCount++;
   }
   
   private void addProperty(ExecutionEvent event, String name, String type, String value) { 
      EventProperty property = new EventProperty();
      property.setName(name);
      property.setType(type);
      property.setValue(value);
      event.getProperties().add(property);
   }
   
   /**
    * Renders a level as its number, plus its name in parentheses when TestLogLevel knows one, e.g.
    * "15" or "15 (name)".
    */
   private String testLogLevelToString(int level) {
      String text = Integer.toString(level);
      final String lp = "(";
      final String rp = ")";
      final String space = " ";
      if (TestLogLevel.hasString(level)) {
         text = text + space + lp + TestLogLevel.levelToString(level) + rp;
      }
      return text;
   }
   
   @Override
   public TypedEvent getStartEvent() {            
      TypedEvent startEvent = new TypedEvent();        
      String name = getFriendlyName();      

      startEvent.setEventType("com.ibm.rational.test.lt.scheduleStart");
      if (name.length() > 0) {
         startEvent.setName(name);
      }
      startEvent.setText(null);
      // History levels 0, 1 and 2 are reported as the all, warnings and errors filter settings of
      // the run.
      addProperty(startEvent,"testlogfilter_all", "String", testLogLevelToString(getHistoryLevel(0)));
      addProperty(startEvent,"testlogfilter_warnings", "String", testLogLevelToString(getHistoryLevel(1)));
      addProperty(startEvent,"testlogfilter_errors", "String", testLogLevelToString(getHistoryLevel(2)));           
      return startEvent;
   }
   
   @Override
   public TypedEvent getStopEvent() {          
      // The stop event is built as a ScheduleTypedEvent rather than a plain TypedEvent.
      TypedEvent stopEvent = new ScheduleTypedEvent();        
      String name = getFriendlyName();

      stopEvent.setEventType("com.ibm.rational.test.lt.scheduleStop");
      if (name.length() > 0) {
         stopEvent.setName(name);
      }
      stopEvent.setText(null);
      // Text is left null on normal completion; otherwise it carries the exit reason.
      if (!isCompletedAction()) {
         stopEvent.setText(getExitReason());
      }
      // The start history id is cleared once the stop event is built.
      setStartHistoryId(null);
      return stopEvent;
   }

   @Override
   public boolean rollUpVerdicts() {
      // The roll-up runs with the start history id temporarily set to "ROOT", and the previous id
      // is restored afterwards so the rest of the schedule keeps its own id.
      String startId = getStartHistoryId();
      setStartHistoryId("ROOT");
      boolean result = super.reportingRollUp(true);
      setStartHistoryId(startId);
      return result;
   }

   @Override
   protected void containerTestLogComplete() {
      // Do not issue the normal message indicating that the container report is complete.
   }

   /**
    * Return true when the user groups have started running. False if they
    * have not yet started running.
    */
   @Override
   public boolean started( ){
      // True only when the schedule has started, has children, includes at least one UserGroup,
      // and every UserGroup child has completed execute; children of other types are ignored.
      boolean sawUG = false;
      IKAction[] children = getActionsArray();
      if ( ! hasStarted() || children.length == 0 )
         return false;
      
      for(int i = 0 ; i < children.length; i++){
         IKAction child = children[i];
         if( child instanceof UserGroup ){
            sawUG = true;
            UserGroup ug = (UserGroup)child;
            if( ! ug.getExecuteCompleted())
               return false;
         }
      }
      return sawUG ? true : false;
   }
   
   @Override
   public UserGroup getUserGroup(String name) {
       IKAction[] children = getActionsArray();
       for(int i = 0; i < children.length; i++ ) {
           // Matching here is exact and case-sensitive, unlike addUsers, setUserLevels and
           // runUsers, so a name differing only in case returns null.
           UserGroup ug = (UserGroup) children[i];
           if( ug.getName().equals(name) ) {
               return ug;
           }
       }
       return null;
   }

   @Override
   public int getVirtualUsersActive( ) {
       int result = 0;
       // Sums the active virtual users over all groups; 0 when there are no children.
       IKAction[] children = getActionsArray();
       for(int i = 0; i < children.length; i++ ) {
           UserGroup ug = (UserGroup) children[i];
           result += ug.getVirtualUsersActive();
       }
       return result;
   }

   @Override
   public void manualStop(boolean value) {
      // Sets the manualStop field the parent declares.
      manualStop = value;
   }

   @Override
   public void reportStopMessage(){
      // The stop message is reported only while users are still active, at level 0, whereas the
      // forced stop message below always reports, at level 2.
      if(getVirtualUsersActive() > 0){
         reportMessage(
               pdLog.prepareMessage(subComp, "RPXE0042I_STOP", 49, new String[]{ getFriendlyName()} ) , 0);
      }
   }
   @Override
   public void reportForcedStopMessage(){
      // A forced stop first marks the schedule as not completed, so its stop event carries an exit
      // reason.
      setNotCompleted(null);
      reportMessage(
            pdLog.prepareMessage(subComp, "RPXE0043I_FORCESTOP", 49, new String[]{ getFriendlyName()} ) , 2);
   }

   public String setDataViewState(String userGroupName, int id, IDataViewControl.DataViewState state) {
      UserGroup ug = getUserGroup(userGroupName);
      // Null when no group has exactly this name.
      return ug != null ? ug.setDataViewState(id,  state ) : null;
   }


   /**
    * Stops the named user group and all of its children, or all
    * children of this schedule when no user group is given.
    */
   public void stopChildren(String userGroup){
      // A null name stops all children locally (not globally); an unknown group name does nothing.
      if (userGroup == null)
         stopChildren(false);
      else {
         UserGroup ug = getUserGroup(userGroup);
         if( ug != null ) {
            ug.stopChildren(false);
         }
      }
      return;
   }
   
   
   /**
    * Stops all children. When acting globally, a stop is also sent
    * through the runner, if there is one.
    */
   @Override
   public  void stopChildren(boolean actGlobally) {
	   // With no engine there is no runner, so only the local stop happens.
	   IRatlRunner runner = (Engine.getInstance() != null) ? Engine.getInstance().getRunner() : null;
	   if( actGlobally && runner != null ) {
		   // In the global case the runner is told to stop before the local children are stopped.
		   runner.sendStop(null);
	   }
	   super.stopChildren(actGlobally);
   }
   

   /**
    * Its parent is the schedule passed to its constructor, so getParent() reaches this schedule.
    */
   private class CatchStopSchedule extends KCatchRPTEvent {

      public CatchStopSchedule(IContainer parent, String name) {
         super(parent, name);
      }

      @Override
      public void execute(){
         super.report();
         Engine engine = Engine.getInstance();
         if( engine != null) {
            engine.setStopReason( 15 );
         }
         getParent().stopChildren(true);
         // The catch action finishes itself once the stop has been issued.
         finish();
      }
   }
   public void printOut(String message) {
      // Messages below the reportable level are dropped, and no container is created for them.
      if (getTestLogManager().wouldReport(100)) {
         // The container is created and started on the first reportable message and reused
         // afterwards, each time with a freshly generated id.
         if (outMessages == null) {
            outMessages = new OutMessages(this, "System.out", new RAString().toString());
            outMessages.reportStart();
         }
         outMessages.getTestLogManager().reportMessage(message);
      }
   }
   public void printErr(String message) {
      if (getTestLogManager().wouldReport(100)) {
         if (errMessages == null) {
            errMessages = new ErrMessages(this, "System.err", new RAString().toString());
            errMessages.reportStart();
         }
         errMessages.getTestLogManager().reportMessage(message);
      }
   }
   private OutMessages outMessages;
   /**
    * Log container named "System.out" whose start event has the outStart type.
    */
   private class OutMessages extends Container {
      public OutMessages(IContainer parent, String name, String id) {
         super(parent, name, id);
      }
      @Override
      public TypedEvent getStartEvent() {            
         TypedEvent startEvent = new TypedEvent();        
         String name = getName();      

         startEvent.setEventType("com.ibm.rational.test.lt.outStart");
         if (name.length() > 0) {
            startEvent.setName(name);
         }
         startEvent.setText(null);
         return startEvent;
      }
   }

   private ErrMessages errMessages;
   /**
    * Log container named "System.err" whose start event has the errStart type.
    */
   private class ErrMessages extends Container {
      public ErrMessages(IContainer parent, String name, String id) {
         super(parent, name, id);
      }
      @Override
      public TypedEvent getStartEvent() {            
         TypedEvent startEvent = new TypedEvent();        
         String name = getName();      

         startEvent.setEventType("com.ibm.rational.test.lt.errStart");
         if (name.length() > 0) {
            startEvent.setName(name);
         }
         startEvent.setText(null);
         return startEvent;
      }
   }
   
   /**
    * Nothing here assigns it after initialisation, so it stays false.
    */
   private boolean uninterruptiblePage = false;
   @Override
   public boolean isUninterruptiblePage() {
      return uninterruptiblePage;
   }
   /**
    * sampleType -1 means no sampling: every user may log up to maxHealthFailures failures.
    */
   private int maxHealthFailures = 50;
   private int sampleType = -1;
   /**
    * healthFailureIds holds the ids of users granted a logging slot, and ugToUsers holds the slots
    * left per group id; both are guarded by locking ugToUsers.
    */
   private HashSet<String> healthFailureIds = new HashSet<String>(1);
   private HashMap<String, Integer> ugToUsers = new HashMap<String,Integer>(1);
   /**
    * Type 0 grants a percentage of each group's users, using integer division: 200 users at 10
    * gives 200*10/100 = 20 slots, while 5 users at 10 gives 0. Type 1 grants sampleNumberUsers
    * slots to every group. Other types leave the map unchanged.
    */
   public void setMaxHealthFailuresToLog(final int value, final int sampleType, final int sampleNumberUsers) {
      maxHealthFailures = value;
      this.sampleType = sampleType;
      if(sampleType == 0 ) {
         //  Sample a percentage of the users of each user group.
         Iterator<IKAction> it = getActions();
         while (it.hasNext()) {
            IKAction act = it.next();
            if(act instanceof UserGroup) {
               ugToUsers.put(act.getId(), ((UserGroup) act).numUsers * sampleNumberUsers / 100 );
            }
         }
      } else if(sampleType == 1 ) {
         //  Sample a fixed number of users in each user group.
         Iterator<IKAction> it = getActions();
         while (it.hasNext()) {
            IKAction act = it.next();
            if(act instanceof UserGroup) {
               ugToUsers.put(act.getId(), sampleNumberUsers );
            }
         }
      }
   }
   public boolean shouldLogHealthFailure(final Integer num, final VirtualUser user) {
      if(sampleType == -1) {
         // Logging continues while num is below the maximum: with 50, num 49 logs and num 50 does
         // not.
         if(num < maxHealthFailures) {
            return true;
         }
         return false;
      } 
      final boolean alreadyConsidered;
      synchronized(ugToUsers) {
         alreadyConsidered = healthFailureIds.contains(user.getId());
      }
      if(alreadyConsidered) {
         //  This virtual user has already been considered to decide if it can log its health failures.
         if(num < maxHealthFailures) {
            return true;
         }
         return false;
      }
      // This unlocked read is a quick filter; it requires the user's group to have an entry, which
      // setMaxHealthFailuresToLog adds for the groups present when it ran.
      if(ugToUsers.get(user.getUserGroup().getId()).intValue() > 0) {
         //  Still users remaining in the UG that can send messages.
         synchronized(ugToUsers) {
            //  Re-check under the lock, another thread may have taken the last remaining slot.
            final Integer ugnum = ugToUsers.get(user.getUserGroup().getId());
            if(ugnum.intValue() > 0) {
               // The user is recorded before the slot is consumed, so later calls take the
               // alreadyConsidered path. Its first granted call returns true without comparing num
               // against the maximum.
               healthFailureIds.add(user.getId());
               ugToUsers.put(user.getUserGroup().getId(), ugnum.intValue() - 1);
               return true;   //  This virtual user needs to send these messages.
            }
            return false;  //  Don't bother with this one so get out of here fast.
         }
      }
      return false;  //  The user wasn't allowed to send these messages, needn't waste time determining if level is correct.
   }
   
	private void logApiExecuteAction() {
		CisternaUtil.isCisternaActivated();
	}
	
	private void logApipostFinish() {
		
		// Ends the log API element if this schedule has one.
		if (hasLogApiElement()){
			CisternaAction elt = getLogApiElement();
			elt.end();
			
		}
		
	}
	
	
}
