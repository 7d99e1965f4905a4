package com.ibm.rational.test.lt.kernel.impl;

import com.ibm.rational.test.lt.core.execution.UserStates;
import com.ibm.rational.test.lt.core.json.RateGeneratorInfo;
import com.ibm.rational.test.lt.core.utils.RPTTime;
import com.ibm.rational.test.lt.kernel.KRateGeneratorArrayEmptyException;
import com.ibm.rational.test.lt.kernel.KRateGeneratorException;
import com.ibm.rational.test.lt.kernel.action.impl.KTimer;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.engine.impl.KThread;
import com.ibm.rational.test.lt.kernel.engine.impl.KernelWait;
import com.ibm.rational.test.lt.kernel.engine.impl.VirtualUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;

/**
 * Engine used by the Agent to pace the execution during playback.
 *
 */
public class KRateGeneratorPlayback {

	/**
	 * Named "RG" in every log line, and used to name the stagger thread.
	 */
	private String name; // name of this Rate Generator
	private long iterationRate; // number of iterations per time period
	private long perTimeUnit; // time period, generally 1000 for per second
	private long previousRate; // previous rate, for staggering
	private long targetRate; // new target rate, used to control staggering schedule
	private long staggerTime; // number of milliseconds over which the change is staggered
	private boolean staggerAll; // true to spread the whole change over staggerTime, false to change by one every staggerTime
	private long iterationCount; // number of iterations to stop after
	private boolean typeTotal; // true for type=Total, false for type=User
	private int distribution = 0; // 0 for random exponential, 1 for constant, 2 for uniform variance
	private double uniformVarianceRange; // distribution range +/- this amount
	private String myAgentName; // to uniquely identify this agent during playback

	private String[] whoGoesNextArray; // array of hosts, built upon first call
	private boolean initArray=false; // true after initializing whoGoesNextArray

	/** The stagger thread that currently owns the rate; an older one stops stepping. */
	private volatile StaggerThread staggerThread;
	
	private Random rng; // random number generator
	private int index; // current position in whoGoesNextArray
	
	/** Time (excluding random delay) for previous or next iteration */
	private long lastIterationStartTime;
	
	/** Number of active users when schedule was started. */
	private double numUsersFirstStage;
	
	private UserStates states;
	
	/** type=User: rateMultiplier is currentActiveUsers / numUsersFirstStage */
	private double rateMultiplier=1.0f;
	
	private ArrayList<KTimer> sleepers=new ArrayList<KTimer>();
	
	/** Used to detect when the number of active users changes */
	private int numUsersLastSeen;

	/** List of agent name = weight pairs */
	private LinkedHashMap<String, Long> agentMap;

	
	/**
	 * Constructor
	 * @param agentName
	 */
	public KRateGeneratorPlayback(String agentName, long seed, RateGeneratorInfo rgInfo){
		this.myAgentName=agentName;
		this.name=rgInfo.getName();
		this.typeTotal=rgInfo.isTypeTotal();
		this.iterationRate=rgInfo.getIterationRate();
		this.previousRate=iterationRate;
		this.perTimeUnit=rgInfo.getPerTimeUnit();
		this.staggerTime=rgInfo.getStaggerTime();
		this.staggerAll=rgInfo.isStaggerAll();
		this.iterationCount=rgInfo.getIterationCount();
		this.distribution=rgInfo.getDistribution();
		this.uniformVarianceRange=rgInfo.getUniformVariancePercent();
		this.numUsersFirstStage=rgInfo.getNumUsersFirstStage();
		this.agentMap=rgInfo.getAgentMap();
		
		// Seeded, so a given seed and agent map always give the same slot array and the same run
		// of random delays.
		rng = new Random(seed);
		
		if(iterationCount>0){
			// Count-based: one slot per iteration per agent, e.g. iterationCount 5 with 3 agents
			// gives 15 slots. The generator ends when the index wraps back to 0.
			whoGoesNextArray=new String[new Long(iterationCount).intValue()*agentMap.size()];
			log("RG '"+name+"' count-based array size="+iterationCount);
		}else{
			// Not count-based: 100 slots per agent, reused cyclically without end.
			whoGoesNextArray=new String[100*agentMap.size()];
		}
	}

	/**
	 * Update this Rate Generator with new rate settings.
	 * @param rgInfo
	 */
	public void update(RateGeneratorInfo rgInfo){
		// Capture the rate in force before this update, so StaggerThread knows which way to step
		// and how far.
		previousRate=iterationRate;
		targetRate=rgInfo.getIterationRate();
		perTimeUnit=rgInfo.getPerTimeUnit();
		staggerTime=rgInfo.getStaggerTime();
		staggerAll=rgInfo.isStaggerAll();

		// A zero stagger applies the new rate at once. Otherwise StaggerThread moves iterationRate
		// toward targetRate one step at a time.
		if(staggerTime==0){
			staggerThread=null;
			iterationRate=targetRate;
		}else{
			StaggerThread st=new StaggerThread(name+" - StaggerThread");
			staggerThread=st;
			st.start();
		}
	}
	
	/**
	 * Generate the array of hosts that controls the delay for each iteration.  
	 * @param agentMap
	 * @param whoGoesNextArray
	 */
	private void distributeAgentsByWeight(Map<String, Long> agentMap, String[] whoGoesNextArray){
		// Weighted random pick for each slot, in the map's iteration order. Example: weights A=1,
		// B=3 (total 4) and a draw of 2.5 gives 2.5-1=1.5, then 1.5-3=-1.5, so the slot goes to B.
		// Over many slots B fills about 75%.
		log("RG '"+name+"' distributeAgentByWeight()");
		
		// First determine the sum of all weights
		double totalWeight=0;
		Set<Entry<String, Long>> set = agentMap.entrySet();
		Iterator<Entry<String, Long>> iterator = set.iterator();
        while (iterator.hasNext()) {
           Entry<String, Long> entry = iterator.next();
           Long weight = entry.getValue();
           totalWeight+=weight.doubleValue();
		}
        
        // fill one occurrence at a time for an array entry, then move on to the next
        //
        // pick a random value that spans the total weight
        // subtract each weight until the value is non-positive - that indicates the
        // host to use for this array occurrence
        for(int i=0; i<whoGoesNextArray.length; i++){
        	double randomDouble=rng.nextDouble()*totalWeight;
        	iterator = set.iterator();
        	String nextHost=null;
            while (iterator.hasNext()) {
               Entry<String, Long> entry = iterator.next();
               String agentName = entry.getKey();
               Long weight = entry.getValue();
               
               randomDouble-=weight.doubleValue();
               if(randomDouble<=0){
            	   nextHost=agentName;
            	   break;
               }
    		}
            whoGoesNextArray[i]=nextHost;
            log("   "+nextHost);
        }
	}
	
	/**
	 * Calculate the delay for the next iteration
	 * @param vu thread/user doing the calculation
	 * @return delay for the next iteration
	 */
	public long getRGPacedDelay(VirtualUser vu){
		// All agents share one timeline. Each call walks past the slots of other agents, adding
		// each of their delays to the timeline, until it reaches this agent's slot. It returns the
		// milliseconds from now until that start time. The whole walk runs under the array lock,
		// so index and lastIterationStartTime change together.
		log(vu.getVirtualUserName()+" RG getRGPacedDelay() for '"+this.getName()+"'");
		long agentNextDelay;
		
		synchronized(whoGoesNextArray){
			
			if(!initArray){
				log(vu.getVirtualUserName()+" RG getRGPacedDelay() '"+this.getName()+"' initializing who goes next array");
				
				// The array is built on the first call, not in the constructor, and only once
				// because initArray is set under the same lock.
				distributeAgentsByWeight(agentMap, whoGoesNextArray);

				checkDistribution(agentMap, whoGoesNextArray);
				// Without at least one slot for this agent, the search loop below would never end,
				// so an absent agent throws here instead.
				verifyAgentInArray(whoGoesNextArray, myAgentName);
				initArray=true;

				// The first iteration's schedule starts from now, not from construction time.
				lastIterationStartTime = RPTTime.currentTimeMillis(); // no extra delay on first iteration
				log(vu.getVirtualUserName()+" RG getRGPacedDelay() '"+this.getName()+"' completed array initialization");
			}else{
				// After initialization, index 0 means every slot of a count-based array has been
				// used. This user is stopped and the exception ends its iterations.
				if(iterationCount>0 && index==0){
					log(vu.getVirtualUserName()+" RG getRGPacedDelay() for '"+this.getName()+"', rate generator is count-based and end of array reached");
					log(vu.getVirtualUserName()+" RG getRGPacedDelay() for '"+this.getName()+"' done throwing KRateGeneratorException");
					vu.stop();
					throw new KRateGeneratorArrayEmptyException();
				}
			}
			
			long adjustedDelay=0;
			
			// dutyCycle = time over which a single iteration, on average, is expected to execute once
			double dutyCycle;
			
			if(typeTotal){
				// dutyCycle is the mean gap in ms, e.g. perTimeUnit 1000 at rate 4 gives 250 ms.
				dutyCycle = ((double)perTimeUnit)/iterationRate;
			}else{
				// Type=User scales the rate by active users, e.g. multiplier 2.0 turns 1000/4 into
				// 125 ms.
				dutyCycle = perTimeUnit/(iterationRate*rateMultiplier);
			}
			
			// log activeUsers and assignedUsers
			if(!typeTotal){
				log(vu.getVirtualUserName()+" RG '"+name+"' getRGPacedDelay() type is User dutyCycle="+dutyCycle+" rateMultiplier="+rateMultiplier);
				if(states!=null){
					UserStates.UserSet userSet = states.getOverAll();
					if(userSet!=null){
						log(vu.getVirtualUserName()+" RG '"+name+"' active="+userSet.getActive()+" assigned="+userSet.getAssigned()+" completed="+userSet.getCompleted());
					}
				}
			}
			
			// calculate the delay until the next iteration starts
			double d=nextDelay(dutyCycle);
			// Truncated toward zero to whole milliseconds.
			adjustedDelay = new Double(d).longValue();
			long nextIterationStartTime = lastIterationStartTime + adjustedDelay;
			log(vu.getVirtualUserName()+" lastIterationStartTime="+lastIterationStartTime+" adjustedDelay="+adjustedDelay);
			// remember when this iteration started (without delay), used for subsequent delay calculation
			lastIterationStartTime=nextIterationStartTime;
			log(vu.getVirtualUserName()+" nextIterationStartTime="+nextIterationStartTime);
			
			log(vu.getVirtualUserName()+" RG '"+name+"'   "+nextIterationStartTime+" index="+index+" array size="+whoGoesNextArray.length+" myAgentName is '"+myAgentName+"'");
			
			// advance through the array until myAgentName is found
			while(!(whoGoesNextArray[index].equalsIgnoreCase(myAgentName))){
				d=nextDelay(dutyCycle);
				adjustedDelay=new Double(d).longValue();
				nextIterationStartTime=lastIterationStartTime+adjustedDelay;
				
				lastIterationStartTime = nextIterationStartTime;
				
				log(vu.getVirtualUserName()+" RG '"+name+"'   "+nextIterationStartTime+" ("+whoGoesNextArray[index]+")");
				
				index=(index+1)%whoGoesNextArray.length;
				if(iterationCount>0 && index==0){
					log(vu.getVirtualUserName()+" RG getRGPacedDelay() for '"+this.getName()+"', rate generator is count-based and end of array reached");
					vu.stop();
					throw new KRateGeneratorArrayEmptyException();
				}
			}
			
			// now that we have found a matching entry, move to the next entry
			index=(index+1)%whoGoesNextArray.length;
			
			// agentNextDelay is the time remaining until this iteration starts
			Double nextDelayDouble = new Double((nextIterationStartTime-RPTTime.currentTimeMillis()));
			log(vu.getVirtualUserName()+" nextDelayDouble="+nextDelayDouble.doubleValue()+" nextIterationStartTime="+nextIterationStartTime+" currentTimeMillis="+RPTTime.currentTimeMillis());
			agentNextDelay = nextDelayDouble.longValue();
			
			log(vu.getVirtualUserName()+" RG '"+name+"' KRateGeneratorPlayback agentNextDelay() returning "+agentNextDelay+" index="+index);
		}
		log(vu.getVirtualUserName()+" RG getRGPacedDelay() for '"+this.getName()+"' done returning "+agentNextDelay);
		return agentNextDelay;
	}

	/**
	 * Compute a single delay according to the configured distribution.
	 * @param dutyCycle
	 * @return delay
	 */
	private double nextDelay(double dutyCycle){
		// 1 = constant gap. 0 = exponential with mean dutyCycle, as -mean*ln(U). 2 = uniform
		// around dutyCycle. Any other value yields 0.
		double result=0;
		if(distribution==1){
			result=dutyCycle;
		}else if(distribution==0){
			result=(-dutyCycle) * Math.log(rng.nextDouble());
		}else if(distribution==2){
			// Example: dutyCycle 250 and a range of 10 (%) give window 25, lo 225 and hi 275. The
			// result lies in [225, 276).
			double windowOnEachSide=(uniformVarianceRange/100)*dutyCycle;
			double lo=dutyCycle-windowOnEachSide;
			double hi=dutyCycle+windowOnEachSide;
			result=lo+((hi-lo+1)*rng.nextDouble()); // compute a uniform rand on [lo,hi+1)
			log("RG '"+name+"' KRateGeneratorPlayback dutyCycle="+dutyCycle+" range="+uniformVarianceRange+" result="+result);
		}
		return result;
	}
	
	public String getName(){
		return name;
	}

	public boolean isTypeTotal(){
		return typeTotal;
	}

	/**
	 * Record the schedule user states and scale the rate by the number of active users.
	 * @param states
	 */
	public void setScheduleUserStates(UserStates states){
		// Both the multiplier and the wake-up follow the overall active count across all groups.
		this.states=states;

		// get the overall active number of users for this agent (over all groups)
    	UserStates.UserSet schOverallSet = states.getOverAll();
    	
    	Double activeUsers=new Double(schOverallSet.getActive().value());
    	
    	// With zero active users the previous multiplier stays in force.
    	if(activeUsers>0){
    		// Example: 20 active users with 10 in the first stage gives 2.0, which doubles the
    		// rate.
    		synchronized(whoGoesNextArray){
    			rateMultiplier=activeUsers/numUsersFirstStage;
    		}
    	}
    	
    	// if the number of active users changed, wake up all sleeping timers and let them recalculate their delay
    	if(activeUsers.doubleValue()!=numUsersLastSeen){
    		log("activeUsers="+activeUsers.intValue()+" numUsersLastSeen="+numUsersLastSeen);
    		numUsersLastSeen=activeUsers.intValue();
    		// Sleeping timers are taken out of the kernel wait so they compute a new delay at the
    		// new rate.
    		wakeUpAndGoToSleep();
    		// Restart the timeline from now, so the next delays are not added to a schedule built
    		// at the old rate.
    		synchronized(whoGoesNextArray){
    			lastIterationStartTime = RPTTime.currentTimeMillis();
    		}
    	}
	}
	
	/**
	 * add a timer on the sleeping list
	 * @param kt
	 */
	public void addSleeper(KTimer kt) {
		synchronized (sleepers){
			log("RG '"+name+"' addSleeper("+kt.getName()+")");
			sleepers.add(kt);
		}
	}
	
	public void removeSleeper(KTimer kt) {
		synchronized (sleepers){
			boolean success = sleepers.remove(kt);
			log("RG '"+name+"' removeSleeper("+kt.getName()+") success="+success);
		}
	}
	
	/**
	 * wake up all of the sleeping timers getting them out of the kernel wait pool 
	 * then remove all of them from the sleeping timers arraylist
	 */
	private void wakeUpAndGoToSleep(){
		synchronized (sleepers){
			// Work from a snapshot so elements can be removed from the list during the loop.
			Object[] timers = sleepers.toArray();
			for( int i = 0; i < timers.length; i++ ){
				KTimer kt = (KTimer)timers[i];
				sleepers.remove(kt);
				
				// remove this timer from the kernel wait
				KernelWait kernelWait = Engine.getInstance().getKernelWait();
				kernelWait.remove(kt);
			}
		}
	}
	
	/**
	 * Log a debug statement to the common log
	 * @param s
	 */
	private void log(String s){
		Engine.getInstance().getRunner().log(s);
	}
	
	/**
	 * Log the desired and actual distribution of agents in whoGoesNextArray
	 * @param agentMap
	 * @param whoGoesNextArray
	 */
	private void checkDistribution(Map<String, Long> agentMap, String[] whoGoesNextArray) {
		log("RG '"+name+"' checkDistribution() array size "+whoGoesNextArray.length);
		log("Rg '"+name+"' Desired distribution:");
		Set<Entry<String, Long>> set = agentMap.entrySet();
		Iterator<Entry<String, Long>> iterator = set.iterator();
        while (iterator.hasNext()) {
           Entry<String, Long> entry = iterator.next();
           String agentName = entry.getKey();
           Long weight = entry.getValue();
           log("   "+agentName+"="+weight);
		}
        log("RG '"+name+"' Actual distribution:");
        LinkedHashMap<String, Long> agentOccurrenceMap = new LinkedHashMap<String, Long>();
        for(int i=0; i<whoGoesNextArray.length; i++){
        	String agentName=whoGoesNextArray[i];
        	Long occurrences=agentOccurrenceMap.get(agentName);
        	if(occurrences==null){ // the first time
        		occurrences=new Long(0);
        		agentOccurrenceMap.put(agentName, occurrences);
        	}
        	occurrences=new Long(occurrences+1);
    		agentOccurrenceMap.put(agentName, occurrences);
        }
        Set<Entry<String, Long>> occurrenceSet = agentOccurrenceMap.entrySet();
        Iterator<Entry<String, Long>> occurrenceIterator = occurrenceSet.iterator();
        while(occurrenceIterator.hasNext()){
        	Entry<String, Long> entry = occurrenceIterator.next();
        	String agentName=entry.getKey();
        	Long occurrences=entry.getValue();
        	double percent=((double)occurrences/whoGoesNextArray.length)*100;
    		log("RG '"+name+"'   "+agentName+"="+percent+"%");
        }
	}

	/**
	 * return false if the array has been initialized and the array position is 0
	 * @return
	 */
	public boolean getExclusiveConditionResult(){
		// Returns false only when the array is built and index is back at 0. This is the same
		// condition that ends a count-based generator.
		if(initArray){
			if(index==0){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Make sure myAgentName appears at least once in array
	 * @param whoGoesNextArray
	 * @param myAgentName
	 */
	private void verifyAgentInArray(String[] whoGoesNextArray,
			String myAgentName) {
		// The match ignores case, as it does in getRGPacedDelay.
		for(int i=0; i<whoGoesNextArray.length; i++){
			if(whoGoesNextArray[i].equalsIgnoreCase(myAgentName)){
				return;
			}
		}
		log("Rate Generator '"+name+"' ERROR: Agent '"+myAgentName+"' not found in array");
		throw new KRateGeneratorException("Agent '"+myAgentName+"' not found in array");
	}

	/**
	 * Moves iterationRate by one per interval until it equals targetRate. Each step comes before
	 * its sleep.
	 */
	class StaggerThread extends KThread {

		private boolean debug = true;
		public StaggerThread(String name){
			super(name);
		}
		
		public void run(){
			log(KRateGeneratorPlayback.this.name+" StaggerThread starting");
			log("Previous rate:  "+KRateGeneratorPlayback.this.previousRate);
			log("Target rate:  "+KRateGeneratorPlayback.this.targetRate);
			log("Stagger:  ALL iterations over "+KRateGeneratorPlayback.this.staggerTime+" milliseconds");
			log("Stagger:  ONE iteration every "+KRateGeneratorPlayback.this.staggerTime+" milliseconds");
			
			boolean increasingRate=true; // true if numeric value is increasing, false if decreasing
			if(KRateGeneratorPlayback.this.targetRate<KRateGeneratorPlayback.this.previousRate){
				increasingRate=false;
			}

			long numIterationsToChange;
			long interval;
			if(KRateGeneratorPlayback.this.staggerAll){
				numIterationsToChange=Math.abs(KRateGeneratorPlayback.this.targetRate-KRateGeneratorPlayback.this.previousRate);
				// an unchanged rate has no steps to spread over
				if(numIterationsToChange>0){
					// Integer division. Example: 10→30 over 10000 ms is 20 steps of 500 ms. A
					// difference larger than staggerTime gives 0, so all steps run with no pause.
					interval=KRateGeneratorPlayback.this.staggerTime/numIterationsToChange;
				}else{
					interval=KRateGeneratorPlayback.this.staggerTime;
				}
			}else{
				// Not staggerAll: one step every staggerTime ms, however large the change.
				interval=KRateGeneratorPlayback.this.staggerTime;
			}

			while(KRateGeneratorPlayback.this.staggerThread==this && KRateGeneratorPlayback.this.iterationRate!=KRateGeneratorPlayback.this.targetRate){
				if(increasingRate){
					KRateGeneratorPlayback.this.iterationRate++;
				}else{
					KRateGeneratorPlayback.this.iterationRate--;
				}
				try{
					Thread.sleep(interval);
				}catch(InterruptedException e){Thread.currentThread().interrupt();}
			}

			log(KRateGeneratorPlayback.this.name+" StaggerThread done, current rate now "+KRateGeneratorPlayback.this.iterationRate);
		}

		private void log(String s){
			if(debug){
				Engine.getInstance().getRunner().log(s);
			}
		}
	}

	/**
	 * Development and debug method
	 * @param args
	 */
	public static void main(String[] args){
	}

}
