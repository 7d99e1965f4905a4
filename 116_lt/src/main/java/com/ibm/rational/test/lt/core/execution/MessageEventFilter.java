/*
 * Describes which execution events to pass on: optional lists of agent host names, user group
 * names and event tester specifications, a total and a per-user event limit, and an optional
 * notifier for the per-user limit. toTokens flattens it into AGENTS, count, names, GROUPS, count,
 * names, TESTERS, count, specs, total limit, user limit. The String[] constructor reads that same
 * layout back, so the two must change together. A parse failure is wrapped in the nested
 * MessageEventFilterException, which records the index of the token where reading stopped.
 */
package com.ibm.rational.test.lt.core.execution;

import java.util.ArrayList;

/**
 * Filter spec implementation. The toTokens method and the token constructor allow this 
 * implementation to be serialized in environments where only Strings can be
 * passed amongst processes (such as when executed from the command line).
 * 
 */
public class MessageEventFilter implements IMessageEventFilter{
	
	// token strings for command line format.
	private static final String SEPARATOR = ",";
	/**
	 * Written by toTokens as section markers; the String[] constructor steps over them by position
	 * without comparing their text.
	 */
	private static final String AGENTS = "AGENTS";
	private static final String GROUPS = "GROUPS";
	private static final String TESTERS="TESTERS";

	/**
	 * Null means no list was given; toTokens writes a count of 0 for it, and reading a count of 0
	 * leaves the field null again.
	 */
	private ArrayList<String> agentList=null; // list of host names to include 
	private ArrayList<String> userGroupList=null; // list of group names to include 
	
	 // list of EventTesterSpecifications to include
	private ArrayList<EventTesterSpecification> eventTesterList=null;
	
	// maximum events to return from an agent
	private int totalEventLimit=0;
	
	//maximum events to return from a user 
	private int userEventLimit=0;
	
	// the object to notify about the user event limit
	private IUserEventLimitNotifier userLimitNotifier;
	
public class MessageEventFilterException extends Exception{

	private int badToken=0;
	
	private static final long serialVersionUID = 1L;

	public MessageEventFilterException() {
	}

	public MessageEventFilterException(String message, Throwable cause) {
		super(message, cause);
	}

	public MessageEventFilterException(String message) {
		super(message);
	}

	public MessageEventFilterException(Throwable cause) {
		super(cause);
	}
	public void setOffendingToken(int badToken) {
		this.badToken=badToken;
	}
	public int getOffendingToken() {
		return this.badToken;
	}
	
}

	public MessageEventFilter() {
	}

	/**
	 * Reads the toTokens layout by position. For
	 * {"AGENTS","2","h1","h2","GROUPS","0","TESTERS","0","100","10"}, i goes from 1 to 2 and
	 * args[2..3] are collected. It then reads the two limits at indexes 8 and 9, giving
	 * totalEventLimit 100 and userEventLimit 10.
	 */
	public MessageEventFilter(String args[]) throws MessageEventFilterException {
		int i=0;
		try {
			// skip tag
			i++; 
			int limit=Integer.parseInt(args[i++]);
			if(limit>0) {
				agentList=new ArrayList<String>(); 
				// lim is the index of the section's last entry, so the loop takes exactly limit
				// tokens and leaves i on the next tag.
				for(int lim=limit+i -1;i<=lim;i++) {
					agentList.add(args[i]);
				}
			}
			
			// skip tag
			i++;
			limit=Integer.parseInt(args[i++]);
			if(limit>0) {
				userGroupList=new ArrayList<String>();
				for(int lim=limit+i-1;i<=lim;i++) {
					userGroupList.add(args[i]);
				}
			}
			i++; // skip
			limit=Integer.parseInt(args[i++]);
			if(limit>0) {
				eventTesterList=new ArrayList<EventTesterSpecification>();
				for(int lim=limit+i-1;i<=lim;i++) {
					String testerString=args[i];
					// An empty string, which toTokens writes for a null tester, is skipped, so the
					// list can end up shorter than its count.
					if(testerString.length()>0) {
						// parse the string into the EventTesterSpecification 
						eventTesterList.add(new EventTesterSpecification(testerString));
					}
				}
			}
			totalEventLimit=Integer.parseInt(args[i++]);
			userEventLimit=Integer.parseInt(args[i++]);
		} catch (Exception e) {
			MessageEventFilterException mefe= new MessageEventFilterException(e.getMessage(), e);
			// Integer.parseInt reads args[i++], so i has already passed a bad number and i-1 is
			// its index; a non-numeric agent count at index 1 reports 1.
			mefe.setOffendingToken(i-1);
			throw mefe;
		}
	}

	public String[] toTokens() {
		ArrayList<String> args=new ArrayList<String>();
		
		args.add(AGENTS);
		int count=(agentList!=null)?agentList.size():0;
		args.add(Integer.toString(count));
		for(int i=0;i<count;i++) {
			args.add(agentList.get(i));
		}
		
		args.add(GROUPS);
		count=(userGroupList!=null)?userGroupList.size():0;
		args.add(Integer.toString(count));
		for(int i=0;i<count;i++) {
			args.add(userGroupList.get(i));
		}
		
		args.add(TESTERS);
		count=(eventTesterList!=null)?eventTesterList.size():0;
		args.add(Integer.toString(count));
		for(int i=0;i<count;i++) {
			EventTesterSpecification tester=eventTesterList.get(i);
			// Writes one entry per counted tester, even a null one, so the count and the entries
			// stay equal.
			args.add((tester!=null)?tester.toString(): ""); 
		}
		
		args.add(Integer.toString(totalEventLimit));
		args.add(Integer.toString(userEventLimit));
		
		return args.toArray(new String[args.size()]);
	}
	
	public String toString() {
		StringBuffer result=new StringBuffer();
		
		// toTokens always yields at least eight tokens, so tokens[0] exists; a default filter
		// prints as AGENTS,0,GROUPS,0,TESTERS,0,0,0.
		String tokens[]=toTokens();
		result.append(tokens[0]);
		for(int i=1;i<tokens.length;i++) {
			result.append(SEPARATOR).append(tokens[i]);
		}
		
		return result.toString();
	}
	public ArrayList<String> getAgentList() {
		return agentList;
	}
	public ArrayList<EventTesterSpecification> getEventTesterList() {
		return eventTesterList;
	}
	public int getTotalEventLimit() {
		return totalEventLimit;
	}
	public int getUserEventLimit() {
		return userEventLimit;
	}
	public ArrayList<String> getUserGroupList() {
		return userGroupList;
	}
	public void setAgentList(ArrayList<String> agentList) {
		this.agentList = agentList;
	}

	public void setEventTesterList(ArrayList<EventTesterSpecification> eventTesterList) {
		this.eventTesterList = eventTesterList;
	}

	public void setTotalEventLimit(int totalEventLimit) {
		this.totalEventLimit = totalEventLimit;
	}

	public void setUserEventLimit(int userEventLimit) {
		this.userEventLimit = userEventLimit;
	}
	public void setUserGroupList(ArrayList<String> userGroupList) {
		this.userGroupList = userGroupList;
	}

	public void setUserEventLimitNotifier(IUserEventLimitNotifier n) {
		this.userLimitNotifier=n;
	}
	
	public IUserEventLimitNotifier getUserEventLimitNotifier() {
		return this.userLimitNotifier;
	}
	
}
