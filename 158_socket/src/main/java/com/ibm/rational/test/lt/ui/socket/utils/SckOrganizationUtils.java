package com.ibm.rational.test.lt.ui.socket.utils;

import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.lt.core.socket.model.SckClose;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckPacket;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.SckReceivePolicy;
import com.ibm.rational.test.lt.core.socket.model.SckSend;
import com.ibm.rational.test.lt.core.socket.model.SckTesterAction;
import com.ibm.rational.test.lt.core.socket.model.util.ModelCreationUtils;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.ui.socket.prefs.SckSendReceiveChangeControl;
import com.ibm.rational.test.lt.ui.socket.prefs.SckSendReceiveOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class offering methods permitting to apply various kinds of
 * organization to an existing model.
 */
public class SckOrganizationUtils {
	
	/**
	 * Dispatches each action to the send or receive overload by its runtime type; actions of any
	 * other type are left unchanged.
	 */
	private static void applyChangeSettings(SckSendReceiveChangeControl changeControl,
								SckSendReceiveOptions options,
								List<SckTesterAction> testerActions)
	{
		for(SckTesterAction testerAction : testerActions)
		{
			if (testerAction instanceof SckSend) 
			{
		    	applyChangeSettings(changeControl,options,
		    						(SckSend)testerAction);
			}
			else if (testerAction instanceof SckReceive) 
			{
				applyChangeSettings(changeControl,options,
						(SckReceive)testerAction);
			}
		}
	}
	private static void applyChangeSendsSettings(SckSendReceiveChangeControl changeControl,
			   				SckSendReceiveOptions options,
			   				List<SckSend> sends)
	{
		for(SckSend send : sends)
		{
			applyChangeSettings(changeControl,options,send);
		}
	}
	/**
	 * A null changeControl means full application. Otherwise only the custom-code group is
	 * written, and only when it is flagged. With custom code off the class name is set to an empty
	 * string, so no earlier name stays on the send. The displayed name is recomputed after the
	 * fields change.
	 */
	private static void applyChangeSettings(SckSendReceiveChangeControl changeControl,
			                    SckSendReceiveOptions options,
			                    SckSend send)
	{
		if(changeControl==null || changeControl.isChangeSendCustomCode())
		{
			boolean useCustomCode = options.isSendUseCustom(); 
			send.setUseCustom(useCustomCode);
			if(useCustomCode)
			{
				send.setCustomClassName(options.getSendCustomClassName());
			}
			else
			{
				send.setCustomClassName("");
			}
			ModelUpdateUtils.updateModelObjectName(send);
		}
	}
	private static void applyChangeReceivesSettings(SckSendReceiveChangeControl changeControl,
                         SckSendReceiveOptions options,
                         List<SckReceive> receives)
	{
		for(SckReceive receive : receives)
		{
			applyChangeSettings(changeControl,options,receive);
		}
	}
	private static void applyChangeSettings(SckSendReceiveChangeControl changeControl,
	                    SckSendReceiveOptions options,
	                    SckReceive receive)
	{
		// response timeout
		if(changeControl==null || changeControl.isChangeResponseTimeout())
		{
			// Options hold seconds and the model holds milliseconds: 5 becomes 5000. The 1000L
			// makes the product a long, so large values do not overflow int.
			receive.setTimeout(options.getReceiveResponseTimeout() * 1000L);
		}
		// end policy group
		if(changeControl==null || changeControl.isChangeEndPolicy())
		{
			SckReceivePolicy endPolicy = options.getReceiveEndPolicy(); 
			receive.setPolicy(endPolicy);
			// The cases below fall through on purpose. TO_END_OF_STREAM, STRING_MATCHING,
			// REGULAR_EXPRESSION and CUSTOM all reach the shared end-timeout step. The endPolicy
			// guard in each case limits its own setting to its own policy. EXACT_SIZE sets the end
			// timeout by itself, and INACTIVITY_DETECTION sets none.
			switch(endPolicy)
			{
			case INACTIVITY_DETECTION:
				// consider the "inactivity threshold" indicated by the user
				receive.setInactivityThreshold(options.getReceiveInactivityThreshold());
				break;
			case EXACT_SIZE:
				// consider the "inactivity timeout" aka "end timeout" that is rather hidden to the user
				receive.setEndTimeout(options.getReceiveEndTimeout() * 1000L);
				break;
			case TO_END_OF_STREAM:
				// consider the empty response and "inactivity timeout" aka "end timeout" indicated by the user
				receive.setAcceptsEmptyResponse(options.isReceiveAcceptsEmptyResponse());
				// fall-through
			case STRING_MATCHING:
				if(endPolicy==SckReceivePolicy.STRING_MATCHING)
				{
					// consider the string-to-match: either a proposed one or the one provided by the user
					if(options.isReceiveStringToMatchProposed())
					{
						// A proposed string is derived from this receive's own recorded bytes.
						// Without data the string to match becomes empty.
						byte[] data = (receive.getData()!=null && receive.getData().getBytes()!=null) ?
									  receive.getData().getBytes():null;
						String stringToMatch = (data!=null) ? ModelPresentationUtils.getStringToMatchFromData(data):new String(); 
						receive.setStringToMatch(stringToMatch);
					}
					else
					{
						receive.setStringToMatch(options.getReceiveStringToMatch());
					}
				}
				// fall-through
			case REGULAR_EXPRESSION:
				if(endPolicy==SckReceivePolicy.REGULAR_EXPRESSION)
				{
					// consider the regular expression provided by the user
					receive.setRegularExpression(options.getReceiveRegularExpression());
				}
				// fall-through
			case CUSTOM:
				if(endPolicy==SckReceivePolicy.CUSTOM)
				{
					// consider the custom class name provided by the user
					receive.setCustomClassName(options.getReceiveCustomClassName());
				}
				// common policies that support a timeout
				// consider the "inactivity timeout" aka "end timeout" that is rather hidden to the user
				receive.setEndTimeout(options.getReceiveEndTimeout() * 1000L);
				break;
			default:
				// nothing to do
				break;
			}
			// Exact-size substituters are kept only when the policy is EXACT_SIZE and an expected
			// size is known; -1 counts as no size.
			if(endPolicy!=SckReceivePolicy.EXACT_SIZE ||
			   receive.getExpectedSize() == -1)
			{
				// remove special case exact size substituters in order to let the substitution search decide
				// whether a size substitution is possible or not
				ModelCreationUtils.removeExactSizeSubstituters(receive);
			}
			ModelUpdateUtils.updateModelObjectName(receive);
		}
		else
		{
			// consider the "inactivity timeout" aka "end timeout" that is rather hidden
			// to the user
			if(changeControl==null || changeControl.isChangeEndTimeout())
			{
				// This branch runs only when the end policy group is not being changed, so the end
				// timeout can still be changed on its own. The policy branch already sets it for
				// the policies that use it.
				receive.setEndTimeout(options.getReceiveEndTimeout() * 1000L);
			}
		}
	}
	/**
	 * Replaces all receives of the connection with one receive. The new receive is a clone of the
	 * first, so it keeps that receive's settings, and it carries the data of all receives
	 * concatenated in list order. Every receive must have a parent container. Returns null and
	 * changes nothing when receives is empty.
	 */
	private static SckReceive applyOneFinalReceive(SckSendReceiveChangeControl changeControl,
								   LTTest test,
								   SckSendReceiveOptions options,
								   SckConnect connection,
								   List<SckSend> sends,
								   List<SckReceive> receives
								   )
	{
		SckReceive resultReceive = null;
	    // As we apply one final receive, we can accept only one cumulated receive
    	// to be added at the end of the stream
    	if(!receives.isEmpty())
    	{
    		// clone a receive into which apply a merged data
    		SckReceive mergedReceive = (SckReceive)(receives.get(0).doClone());
    		// merge the receive contents 
    		byte[] payload = null;
    		CBElementHost containerToClean = null;
    		// Receives are removed before any insertion index is computed, so the indexes below
    		// match the containers as they are now.
    		for(SckReceive receive : receives)
    		{
    			payload = ModelCreationUtils.mergeBytes(payload,receive.getData().getBytes());
    			// remove old objects from the test
    			containerToClean = (CBElementHost)receive.getParent();
    			containerToClean.getElements().remove(receive);
    		}
    		// set cumulated data in the merged receive
    		mergedReceive.setConnection(connection);
    		mergedReceive.getData().setBytes(payload);
    		// we put our receive at the end of all sends:
    		// - test level 
    		// - check for close in order to place the receive before the close
    		List<SckClose> closes = ModelLookupUtils.getCloseForConnection(connection,false);
    		CBElementHost insertionContainer = null;
    		int insertionContainerIndex = 0;
    		// The insertion point is chosen in this order: right after the last send, else just
    		// before the first close of the connection, else the end of the test.
    		if(sends.size()>0)
    		{
    			SckSend lastSend = sends.get(sends.size()-1);
    			insertionContainer = (CBElementHost)lastSend.getParent();
    			if(insertionContainer==null)
    			{
    				// no container for the last send: put the receive at the end of the test
    				insertionContainer = test;
    				insertionContainerIndex = test.getElements().size();
    			}
    			else
    			{
    				// The +1 places the receive right after the last send.
    				insertionContainerIndex = insertionContainer.getElements().indexOf(lastSend)+1;
    			}
    		}
    		else if(closes.size()>0)
    		{
    			// there is a close for the connection
    			// check for the first close of the connection in order to take it's index and container
    			// for the create call
    			SckClose firstClose = closes.get(0);
    			insertionContainer = (CBElementHost)firstClose.getParent();
    			// Adding at the close's own index shifts the close down, so the receive ends up
    			// just before it.
    			insertionContainerIndex = insertionContainer.getElements().indexOf(firstClose);
    		}
    		else
    		{
    			// no sends, no closes: put the receive at the end of the test
    			insertionContainer = test;
    			insertionContainerIndex = test.getElements().size();
    		}
    		insertionContainer.getElements().add(insertionContainerIndex,mergedReceive);
    		// apply changes if relevant the merged receive (note that here mergedReceive is already
    		// added to the test)
    		applyChangeSettings(changeControl,options,mergedReceive);
    		resultReceive = mergedReceive;
    	}
    	return resultReceive;
	}
	
	/**
	 * receives must hold at least one element, because the connection is taken from its first
	 * receive. The final receive is also placed after the merged sends.
	 */
	private static void applyMergeSendsAndOneFinalReceive(SckSendReceiveChangeControl changeControl,
							  LTTest test,
							  List<SckSend> sends,
							  List<SckReceive> receives,
			                  SckSendReceiveOptions options,
			                  List<SckTesterAction> testerActions)
	{
	    // create a single list of all sends that will be merged to a single list 
	    List<List<? extends SckPacket>> mergedChunks = new ArrayList<List<? extends SckPacket>>();
	    mergedChunks.add(sends);
	    List<SckSend> mergedSends = ModelCreationUtils.mergeSendChunks(mergedChunks);
	    applyChangeSendsSettings(changeControl,options,mergedSends);
	    testerActions.addAll(mergedSends);
	    // add the final receive to the result list for further check or update
	    testerActions.add(applyOneFinalReceive(changeControl,test,options,receives.get(0).getConnection(),mergedSends,receives));
	}
	/**
	 * Entry point used to apply a strategy.
	 * The tester actions produced by the strategy are added to the given result list.
	 * @param test test to organize
	 * @param connections connections to organize, all connections of the test if null
	 * @param strategyOptions options of the strategy
	 * @param mergedTesterActions list receiving the resulting tester actions
	 */
	public static void applyStrategy(LTTest test,
									 List<SckConnect> connections,
									 SckSendReceiveOptions strategyOptions,
			                         List<SckTesterAction> mergedTesterActions)
	{
		if(connections==null)
		{
			connections = ModelLookupUtils.getAllConnections(test);
		}
		// With a null list the results go to a local list the caller never sees, but the model is
		// still changed.
		if(mergedTesterActions==null)
		{
			mergedTesterActions = new ArrayList<SckTesterAction>(); 
		}
		for(SckConnect connection : connections)
		{
			List<SckSend> connectionSends = ModelLookupUtils.getSendsOfConnection(connection);
			if(strategyOptions.isMergeSends())
			{
				// apply changes if relevant for the sends list
				List<SckSend> mergedSends = ModelCreationUtils.mergeSends(connectionSends);
				// A strategy always writes every setting group, with no change control.
				applyChangeSendsSettings(null/*full application*/,strategyOptions,mergedSends);
				mergedTesterActions.addAll(mergedSends);
				// Later steps, such as placing the one final receive, then use the merged sends
				// instead of the originals.
				connectionSends = mergedSends;
			}
			else
			{
				// consider the sends list as it is
				// apply changes if relevant for the sends list
				applyChangeSendsSettings(null/*full application*/,strategyOptions,connectionSends);
				mergedTesterActions.addAll(connectionSends);
			}
			List<SckReceive> connectionReceives = ModelLookupUtils.getReceivesOfConnection(connection); 
		    // When both flags are set, merging receives takes precedence over one final receive.
		    if(strategyOptions.isMergeReceives())
		    {
			    List<SckReceive> mergedReceives = ModelCreationUtils.mergeReceives(connectionReceives);
			    // apply changes if relevant for the mergedReceives list
			    applyChangeReceivesSettings(null/*full application*/,strategyOptions,mergedReceives);
			    mergedTesterActions.addAll(mergedReceives);
		    }
		    else if(strategyOptions.isOneFinalReceive())
		    {
				SckReceive mergedReceive = applyOneFinalReceive(null/*full application*/,
						test,strategyOptions,connection,connectionSends,connectionReceives);
				if(mergedReceive!=null)
				{
		    	    mergedTesterActions.add(mergedReceive);
				}
		    }
		    else
		    {
		    	// consider the receives list as it is
				// apply changes if relevant for the receives list
				applyChangeReceivesSettings(null/*full application*/,strategyOptions,connectionReceives);
				mergedTesterActions.addAll(connectionReceives);
		    }
    	}
	}
	
	/**
	 * Performs the organize action named by actionKind and returns the affected actions, sends
	 * before receives. The two CHANGE_SETTINGS kinds require a non-null changeControl. The merge
	 * kinds pass it on, where null means full application. strategyOptions is read only by
	 * APPLY_STRATEGY.
	 */
	public static List<SckTesterAction> applyOrganization(LTTest test,
						SckOrganizeActionKind actionKind,
						SckSendReceiveChangeControl changeControl,
						SckSendReceiveOptions options,
						List<SckConnect> selectedConnections,
						List<SckSend> selectedSends,
						List<SckReceive> selectedReceives,
						List<List<? extends SckPacket>> sendChunks,
	                    List<List<? extends SckPacket>> receiveChunks,
	                    SckSendReceiveOptions strategyOptions)
	{
		List<SckTesterAction> testerActions = new ArrayList<SckTesterAction>();
		
		switch(actionKind)
		{
		case CHANGE_SETTINGS_SEND_AND_RECEIVE:
			// create test object list from selection
			if(changeControl.isChangeSendCustomCode())
			{
				testerActions.addAll(selectedSends);
			}
			// Receives are included when any receive-related setting is flagged.
			if(changeControl.isChangeResponseTimeout() ||
			   changeControl.isChangeEndPolicy() ||
			   changeControl.isChangeEndTimeout())
			{
				testerActions.addAll(selectedReceives);
			}
			// apply changes
	    	applyChangeSettings(changeControl,
	    						options,
	    						testerActions);
			break;
		case CHANGE_SETTINGS_CONNECTIONS:
			// create test object list make of sends/receives of every selected connections
			for(SckConnect connection : selectedConnections)
			{
				if(changeControl.isChangeSendCustomCode())
				{
					testerActions.addAll(ModelLookupUtils.getSendsOfConnection(connection));
				}
				if(changeControl.isChangeResponseTimeout() ||
				   changeControl.isChangeEndPolicy() ||
				   changeControl.isChangeEndTimeout())
				{
					testerActions.addAll(ModelLookupUtils.getReceivesOfConnection(connection));
				}
			}
			// apply changes
			applyChangeSettings(changeControl,
					options,
					testerActions);
			break;
		case MERGE_SELECTED:
			// merge sends and merge receives
			testerActions.addAll(ModelCreationUtils.mergeSendChunks(sendChunks));
		    testerActions.addAll(ModelCreationUtils.mergeReceiveChunks(receiveChunks));
			// apply changes
			applyChangeSettings(changeControl,
					options,
					testerActions);
			break;
	    case MERGE_SELECTED_SENDS_AND_ONE_FINAL_RECEIVE:
	    	applyMergeSendsAndOneFinalReceive(changeControl,
	    			  test,
	    			  selectedSends,
	    			  selectedReceives,
	    			  options,
	    			  testerActions);
	    	break;
	    case APPLY_STRATEGY:
	    	applyStrategy(test,selectedConnections,strategyOptions,testerActions);
	    	break;
	    // An unhandled kind returns an empty list and leaves the model unchanged.
	    default:
	    	break;
		}	
		return testerActions;
	}
}
