package com.ibm.rational.test.lt.kernel.logging.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.engine.IQueue;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.logging.ICache;
import com.ibm.rational.test.lt.kernel.logging.IKLog;
import com.ibm.rational.test.lt.kernel.logging.IWriter;
import com.ibm.rational.test.lt.kernel.services.IVirtualUserInfo;
import com.ibm.rational.test.lt.kernel.services.impl.TESTestLogManager;
import com.ibm.rational.test.lt.kernel.services.internal.TESInternalUtil;
import com.ibm.rational.test.lt.kernel.util.AnnotatedEventProperty;
import com.ibm.rational.test.lt.kernel.util.EncryptedValueFilter;
import com.ibm.rational.test.lt.kernel.util.MessageLimitEvent;
import com.ibm.rational.test.lt.kernel.util.SmallerFootprintHashMap;
import com.ibm.rational.test.lt.kernel.util.Trinary;

import java.util.ArrayList;
import java.util.Map;

import org.eclipse.hyades.test.common.event.EventProperty;
import org.eclipse.hyades.test.common.event.ExecutionEvent;

/**
 * Base class of history objects. A history object tracks execution events by calling 
 * action and by id, and forwards them either to a cache or to the real-time queue. 
 * Before an event is delivered in real time, its pending parents are processed as well.
 */
public abstract class AbstractHistory implements IInternalHistory {

   /** Queue receiving events that are delivered in real time. */
   private IQueue realTimeQueue = null;

   /** The event Cache handler. */
   private ICache cache = null;

   /** Number of events currently held in the cache. */
   private long cachedCount = 0L;

   /** Id of the last processed pending event. */
   private String lastEventId = "";

   // A log instance used for dumping internal PD log info about the
   // history implementation
   private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
   // The actual sub-component which will be used to log from this
   // object
   private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

   class ByIdMap<K, V> extends SmallerFootprintHashMap<K, V> {
   }

   class ByCallerMap<K, V> extends SmallerFootprintHashMap<K, V> {
   }

   /** Events reported by each calling action. */
   private Map<KAction, ArrayList<TrackedExecutionEvent>> byCaller = new ByCallerMap<KAction, ArrayList<TrackedExecutionEvent>>();

   /**
    * This class maps ExecutionEvent ids to ExecutionEvents themselves. This map is used 
    * to verify whether an event has already been processed.
    */
   private Map<String, TrackedExecutionEvent> byId = new ByIdMap<String, TrackedExecutionEvent>();

   /** Number of cached children, by parent event id. */
   private Map<String, Integer> cachedChildCount = new SmallerFootprintHashMap<String, Integer>();

   /** Encrypted value filter, created on first use **/
   private EncryptedValueFilter evFilter = null;
   
   /**
    * Consulted by checkParents for parent ids that this history has never seen.
    */
   private AbstractHistory parentHistory = null;

   /**
    * When true, every event of a history with a writer passes the reporting check in writeEvent.
    */
   private boolean alwaysLogGlobal = false;
  
/**
    * Basic Constructor.
    */
   public AbstractHistory() {
      // A history created this way has no enclosing history, so unknown parents are not looked up
      // any further.
      this( null );
   }
   
   public AbstractHistory( AbstractHistory dad ) {
      super();

      this.parentHistory = dad;
   }

    /**
     * Returns the writer of this history, or <code>null</code> if there is none.
     */
    abstract public IWriter getWriter();

    /**
     * Does nothing if no cache was set.
     */
    public void close() {
	    if ( cache != null ) {
	      cache.close();
        }
     }

    /**
     * Deletes the temporary files of the cache.
     */
    public void deleteTempFiles() {
        if ( cache != null ) {
  	        cache.deleteFile();
        }
    }

    /**
     * Hides encrypted values in the event name, text and property values.
     * 
     * @param event the event to filter
     * @return the same event
     */
    private ExecutionEvent hideEncryptedValues(ExecutionEvent event ) {
        
        if( evFilter == null ) {
            evFilter = new EncryptedValueFilter();
        }
        
        ArrayList<EventProperty> propList = event.getProperties();
        int szPropList = (propList != null) ? propList.size() : 0; 
                // The array holds the name, then the text, then each property value in list order.
                // The read-back below relies on exactly this order. Three properties give a 5-slot
                // array.
                szPropList += 2; // add size to place also Name and Text
        String[] propArray = new String[ szPropList ];
        int pArrayIdx = 0;
        propArray[pArrayIdx++] = event.getName();
        propArray[pArrayIdx++] = event.getText();
        
        if( propList != null ) {
            for( EventProperty p : propList ) {
                propArray[pArrayIdx++] = p.getValue();
            }
        } // propList != null
        
        // The returned array is read back by position, so it must keep the same length and order
        // as the one passed in.
        propArray = evFilter.hideEncryptedValues( propArray );

        pArrayIdx = 0;
        event.setName( propArray[pArrayIdx++] );
        event.setText( propArray[pArrayIdx++] );
        if( propList != null ) {
            for( EventProperty p : propList ) {
                p.setValue( propArray[pArrayIdx++] );
            }
        } // propList != null
    
        return event;
    }
    /**
     * Records the event for the caller and processes it if it is to be reported.
     * @return <code>true</code> if the event was reported
     */
    public boolean writeEvent(ExecutionEvent e, int level, KAction caller, Trinary cacheIt, ExecutionEventAttributes attrs) {
        // Falls back first to the current action, then to the engine, so caller is non-null from
        // here on.
        if(caller == null) caller = (KAction)TESInternalUtil.getAction();
        if(caller == null) caller = (KAction)Engine.INSTANCE;
        // The guard avoids building the argument array when finest logging is off.
        if(pdLog.wouldLog( subComp, IKLog.LOG_ALL ) ) {
            int iLevel = level;
            pdLog.log( subComp, "RPXE5103I_HISTORYWRITEEVENT", IKLog.LOG_ALL, new String[] { Integer.toString( iLevel ), e.toString() } );
        }

        //Without a writer nothing can be reported
        if( (getWriter() == null) ) {
            if(pdLog.wouldLog( subComp, IKLog.LOG_FINE ) ) {
                pdLog.log( subComp, "RPXE5110I_HISTORYEVENTNOWRITER", IKLog.LOG_FINE );
            }
            // The event is not tracked. Later children naming it as parent will see UNKNOWN_EVENT.
            return false;
        }


       //Handle child mapping
        ArrayList<TrackedExecutionEvent> eventSet =
           byCaller.containsKey( caller ) ? byCaller.get( caller ) : new ArrayList<TrackedExecutionEvent>();

        //set e as a pending event 
        TrackedExecutionEvent teevent = new TrackedExecutionEvent( e );
        teevent.getTracker().setStatus( ExecutionEventStatus.PENDING );
       
        // The list is put into the map even when it already came from it, so a newly created list
        // gets registered.
        eventSet.add( teevent );
        synchronized( byCaller ) {
            byCaller.put( caller, eventSet );
        }
        //add to byId map
        synchronized( byId ) {
            byId.put( e.getId(), teevent );
        }
        
        //check whether the event goes to the real-time queue; -1 reports a message limit
        boolean realTime = false;
        int filterResult = ((Engine) Engine.INSTANCE)
                .getRealTimeTestLogFilter().isMatch( e, caller );
        switch( filterResult ) {
            // Only a MessageLimitEvent is queued here. The event itself still goes through the
            // normal level check with realTime false.
            case -1:
                MessageLimitEvent mle = new MessageLimitEvent();
                String driverName = Engine.getInstance().getDriverName();
                String groupName = null;
                int userId = 0;
                // When no virtual-user data is found, the message-limit event carries a null group
                // and user id 0.
                IDataArea vuda = caller.findDataArea( "VirtualUserDataArea" ); //$NON-NLS-1$
                if( vuda != null ) {
                    IVirtualUserInfo vuInfo = (IVirtualUserInfo) vuda.get( "VirtualUserInfo" ); //$NON-NLS-1$
                    if( vuInfo != null ) {
                        groupName = vuInfo.getUserGroupName();
                        userId = vuInfo.getUserGroupIndex();
                    }
                }
                mle.setDriverName( driverName );
                mle.setGroupName(groupName);
                mle.setUserId(userId);

                realTimeQueue.enqueue( mle );
                break;
            case 0:
                break;
            case 1:
                //deliver the event in real time, bypassing the cache
                realTime = true;
                // Forcing FALSE makes processEvent enqueue a pending event directly and expedite
                // one that is already cached.
                cacheIt = Trinary.FALSE;
                break;
        }

        // The AlwaysOn event attribute bypasses the history level checks
        boolean logAlways = (attrs != null) ? attrs.isAlwaysOn() : false;

        // Any one of these is enough to report: a real-time filter match, the caller's history
        // level for this event filter, the global always-log flag, or the AlwaysOn attribute.
        if ( realTime || caller.wouldReportHistory( level, TESTestLogManager.eventFilter(e) ) || alwaysLogGlobal || logAlways ) { 
            	// Parents are handled before the event so that they reach the queue before their
            	// child does.
            	checkParents( teevent, level, caller, realTime );
        	processEvent( teevent, level, caller, cacheIt );
            return true; // report was done
        } else {
            return false; // report was not done
        }
    }

    /**
     * Processes the parent of the event, recursing to its own parents as needed.
     * 
     * @param te
     * @param level
     * @param caller
     * @param realTime 
     */
    protected void checkParents( TrackedExecutionEvent te, int level, KAction caller, boolean realTime )
    { //an unknown parent is looked up in the parent history; a pending parent is checked recursively;
        //a cached parent is checked recursively only in real time
        if( te == null )
            return;
        String parentId = te.getEvent().getParentId();
        if( parentId == null )
            return;

        // A self-parented event would make this method recurse on itself forever.
        if( parentId.equals( te.getEvent().getId() ) )
            throw new IllegalArgumentException( "event Id and parent Id cannot be equal" ); //$NON-NLS-1$

        TrackedExecutionEvent ptte = byId.get( parentId );
        // Ids missing from byId report UNKNOWN_EVENT. In that case ptte is null and the final
        // processEvent call does nothing.
        ExecutionEventStatus status = getEventStatus( parentId );

        switch( status ) {
            case UNKNOWN_EVENT: {
                if( parentHistory != null )
                {
                    // The same event is checked against the enclosing history's map, so parents
                    // reported there are delivered first.
                    parentHistory.checkParents( te, level, caller, realTime );
                }
                break;
            }
            case PENDING: {
                checkParents( ptte, level, caller, realTime );
                break;
            }
            case QUEUED_FOR_CACHE:
            case WRITTEN_TO_CACHE_FILE: {
                // A parent already in the cache has its own ancestors walked only for real-time
                // delivery. Otherwise it is left where it is.
                if( realTime )
                    checkParents( ptte, level, caller, realTime );
                break;
            }
        }
        // With FALSE, a cached parent is expedited to the queue. With UNKNOWN, a pending parent is
        // cached or sent according to level.
        processEvent( ptte, level, caller, realTime ? Trinary.FALSE : Trinary.UNKNOWN );
    }

    /**
        * Immediately enqueue the ExecutionEvent represented by this te and mark it as duped.
        * 
        * @param te the Tracked event copy in the byId map. 
        */
    private void expedite( TrackedExecutionEvent te )
    {
        // A cached event sent early is marked DUPED and no longer counted as cached.
        te.getTracker().setStatus( ExecutionEventStatus.DUPED );
        cachedCount--;
        decrementCachedChildCount( te.getEvent().getParentId() );
        
        realTimeQueue.enqueue( te.getEvent() );
    }

    /**
     * Processes the event according to its status: a pending event is cached or 
     * delivered in real time, a cached event is expedited when it must not be cached.
     * 
     * @param te the event to process
     * @param level the history level
     * @param caller the caller for this event
     * @param cacheIt TRUE: write it to the cache. FALSE: deliver it in real time. UNKNOWN: let the cache decide by level
     */
    private void processEvent( TrackedExecutionEvent te, int level, KAction caller, Trinary cacheIt )
    {
        if( te == null )
            return;
        
        // setStatus and setLocation take this same lock. Java monitors are reentrant, so they can
        // be called inside this block.
        synchronized( te.getTracker().getStatusLock() ) {// synchronize on a per-event basis

            switch( te.getTracker().getStatus() ) {
                case PENDING: {
                    ExecutionEvent event = te.getEvent();
                    // Immediately process all annotated properties available for
                    // such event.
                    ArrayList<EventProperty> propList = event.getProperties();
                    if( propList != null ) {
                        for( EventProperty p : propList ) {
                            String type = p.getType();
                            if( type != null ) {
                                // Properties typed "Annotation" are cast to
                                // AnnotatedEventProperty, so that type string must only be used on
                                // that class.
                                if( "Annotation".compareTo( type ) == 0 ) {
                                    ((AnnotatedEventProperty) p).doPending( this.evFilter );
                                }
                            }
                        }
                    }
                    
                    //Hide encrypted values before any other event filtering
                    event = hideEncryptedValues( event );
                    
                    boolean cached = false; 
                    if( cacheIt == Trinary.TRUE ) {
                        // TRUE writes without a level check. UNKNOWN lets the cache accept or
                        // reject the event by level. The cast requires the cache to be a Cache.
                        cached = cache != null && (( Cache )cache).write( te );
                    } else if( cacheIt == Trinary.UNKNOWN ) {
                        cached = cache != null && cache.write( te, level );
                    }
                    // cachedCount and the parent's child count rise together, and expedite lowers
                    // both again.
                    if( cached ) {
                        cachedCount++;
                        incrementCachedChildCount( event.getParentId() );
                    } else {
                        //not cached: deliver the parents first, then the event
                        checkParents( te, level, caller, true );
                        realTimeQueue.enqueue( te.getEvent() );
                        te.getTracker().setStatus( ExecutionEventStatus.OUT_FOR_DELIVERY );

                    }
                    // lastEventId changes only for events that were pending, whether they were
                    // cached or enqueued.
                    lastEventId = event.getId();
                    break;
                }
                case QUEUED_FOR_CACHE: {
                    if( cacheIt == Trinary.FALSE )
                    {
                        expedite( te );
                    }
                    break;
                }

                case WRITTEN_TO_CACHE_FILE:
                {
                    if( cacheIt == Trinary.FALSE )
                    {
                        // After expediting, the tracker, now DUPED, is passed back to the cache.
                        expedite( te );
                        ((Cache)cache).write( te.getTracker() );
                    }
                    break;
                }
            }//end switch
        }//end synchronized

    }

    public boolean writeEvent(ExecutionEvent e, int level) {
        return writeEvent( e, level, null, Trinary.UNKNOWN, null);
    }

    /**
     * Sets the cache used by the history.
     * @param cache the cache to set
     */
    public void setCache(ICache cache) {
        this.cache = cache;
    }

    /**
     * Returns the number of events held in the cache.
     * @return cached count
     */
    public long getCachedCount() {
        return cachedCount;
    }

    /**
     * getter for cache used by history.
     * @return cache
     */
    public ICache getCache() {
        return cache;
    }

    /**
     * Supply the history with access to the queue
     * @param queue 
     */
    public void setQueue(IQueue queue) {
        this.realTimeQueue = queue;
    }

    /**
     * getter for realTimeQueue used by history.
     * @return queue
     */
    public IQueue getQueue() {
        return realTimeQueue;
    }
    /**
     * @return The id of the last processed pending event, or ""
     */
    public String getLastEventId() {
        return lastEventId;
    }


    /**
        * Delete the previous entries made by the caller.
     * If the caller has not pended any events, ignore
     * @param caller
     */
    public void clearPending( KAction caller ) {
        ArrayList<TrackedExecutionEvent> eventSet = null;
        synchronized( byCaller ) {
            // The caller's events are forgotten. Children that arrive later and point at them will
            // see UNKNOWN_EVENT.
            eventSet = byCaller.remove( caller );
        }
        if( eventSet == null || eventSet.isEmpty() )
            return;
        for( TrackedExecutionEvent te : eventSet ) {
            ExecutionEvent e = te.getEvent();
            String id = e.getId();
            //remove the cached Child count
            synchronized( cachedChildCount ) {
                // This must run before the byId removal below, because it looks up the event in
                // byId to find the grandparent that inherits its cached child count.
                clearCachedChildCount( id );
            }
            //remove the entry from the byId map.
            synchronized( byId ) {
                byId.remove( id );
            }
        }
    }

    /**
        * return the ExecutionEventStatus of the event with the ID. If no event with this id is present. return the UNKNOWN_EVENT status. 
        * @param id the eventID
        * @return the status of the event with this id . 
        */
    public ExecutionEventStatus getEventStatus( String id ) {
        return (byId.containsKey( id ) ) ? byId.get( id ).getTracker().getStatus() : 
            ExecutionEventStatus.UNKNOWN_EVENT;
    }

    public boolean isEventProcessed( String id ) {
        ExecutionEventStatus status = getEventStatus( id );
        switch( status ) {
            case QUEUED_FOR_CACHE :
            case WRITTEN_TO_CACHE_FILE :
            case OUT_FOR_DELIVERY :
            case DUPED :
                return true;
            case UNKNOWN_EVENT :
            case PENDING :
                return false;
            default :
        }
        // Any status not listed above counts as not processed.
        return false;
    }

    private void incrementCachedChildCount( String pid ) {
        incrementCachedChildCount( pid, 1 );
    }
    private void incrementCachedChildCount( String pid, int inc ) {
        synchronized( cachedChildCount ) {
            int count = getCachedChildCount( pid );
            // A missing pid starts from 0.
            cachedChildCount.put( pid, new Integer( count + inc ) );
        }
    }

    private void decrementCachedChildCount( String pid ) {
        synchronized( cachedChildCount ) {
            int count = getCachedChildCount( pid );
            // There is no floor here, so an absent pid ends at -1. clearCachedChildCount forwards
            // only positive counts.
            cachedChildCount.put( pid, new Integer( count - 1 ) );
        }
    }

    public int getCachedChildCount( String pid ) {
        return cachedChildCount.containsKey( pid ) ? cachedChildCount.get( pid ).intValue() : 0;
    }

    public void clearCachedChildCount( String pid ) {
        //remove the child count and move it to the grandparent
        Integer count = null;
        synchronized( cachedChildCount ) {
            count = cachedChildCount.remove( pid );
        }
        int c =  ( count != null ) ? count.intValue() : 0;
        if( c > 0 ) {
            // Moves a positive count up one level. If P has 2 cached children and its parent G has
            // 1, G ends with 3. If P is no longer in byId, the count is dropped.
            TrackedExecutionEvent te = byId.get(pid);
            ExecutionEvent p = te != null ? te.getEvent() : null ;
            String gpId = p != null ?  p.getParentId(): null;
            if( gpId != null )
                incrementCachedChildCount( gpId, c );
        }
    }

    @Override
    public void setAlwaysLog( boolean value ) {
        alwaysLogGlobal = value;
    }

    @Override
    public boolean isAlwaysLog() {
        return alwaysLogGlobal;
    }
    
    /**
     * Pairs an event with its delivery status and cache-file location. byId and byCaller share the
     * same instance.
     */
    public class TrackedExecutionEvent {
        private ExecutionEventTracker tracker;
        private ExecutionEvent event;

        public TrackedExecutionEvent( ExecutionEvent event ) {
            this.tracker = new ExecutionEventTracker();
            this.event = event;
        }
        public ExecutionEventTracker getTracker() {
            return tracker;
        }
        public void setEvent( ExecutionEvent e ) {
            this.event = e;
        }
        public ExecutionEvent getEvent() {
            return event;
        }
    }

    public class ExecutionEventTracker {
        ExecutionEventStatus status;

        private class EventTrackerStatusLock {
        }
        private EventTrackerStatusLock statusLock = new EventTrackerStatusLock();
        /**
         * Offset and length of the event in the cache file. Both are 0 until setLocation is
         * called.
         */
        private long cacheFilePosition;
        private int cacheFileLength;
        public ExecutionEventTracker() {
            cacheFilePosition = 0;
            cacheFileLength = 0;
        }
        public void setStatus( ExecutionEventStatus status ) {
            synchronized( getStatusLock() ) {
            this.status = status;
            }
        }
        public ExecutionEventStatus getStatus() {
            // Read without the lock. processEvent reads it while holding the status lock.
            return status;
        }
        public void setLocation( long offset, int len ) {
            synchronized( getStatusLock() ) {
            this.cacheFilePosition = offset;
            this.cacheFileLength = len;
            }
        }
        public long getOffset() {
            return cacheFilePosition;
        }
        public int getLength() {
            return cacheFileLength;
        }
        public Object getStatusLock() {
            return statusLock;
        }
    }

    /**
     * Status of a tracked execution event.
     */
    public enum ExecutionEventStatus {
        /** an event which is unknown to the map*/
        UNKNOWN_EVENT,
        /** an event that has not been processed yet.*/
        PENDING,
        /** an event that has been given to the cache*/
        QUEUED_FOR_CACHE,
        /** an event that has been written to the cache file*/
        WRITTEN_TO_CACHE_FILE,
        /** an event that has been put on the real-time queue*/
        OUT_FOR_DELIVERY,
        /** an event that has been expedited out of the cache*/
        DUPED;
    }
}
