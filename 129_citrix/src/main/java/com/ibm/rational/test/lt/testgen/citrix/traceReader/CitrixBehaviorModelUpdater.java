package com.ibm.rational.test.lt.testgen.citrix.traceReader;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.lt.core.citrix.log.Log;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.citrix.events.ICitrixEvent;
import com.ibm.rational.test.lt.testgen.citrix.CitrixPlugin;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixGenericEvent;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixOptions;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixRecordedEvents;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixResponseTime;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindowEvent;
import com.ibm.rational.test.lt.testgen.core2.IC2ExtensionPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

 /** Class that takes a CitrixBlock object and an LTTest object and converts 
 * the latter into a an event list and inserts it into the place of the former.
 * LTTest must either contain a Citrix options record or not have any. 
 * The windows referred to in this list are matched up with windows that were recorded 
 * as opened earlier in the code and changed to the correct window IDs. 
 * This class modifies the state of the model for speed purposes and makes no
 * guarantees about it after its destructor is called, nor does it provide 
 * a rollback mechanism. It does accept an ICitrixTestUpdateListener for reporting, 
 * and a callback requesting a rollback might cause interesting but safe cached-data invalidation.  
 *
 */
public class CitrixBehaviorModelUpdater {
	
	private final CitrixRecordedEvents placeholder;
	private final LTTest sourceTest;	
	private final ICitrixTestUpdateListener listener;

	/**
	 * These are bit flags returned by trim and combined with OR. For example, 3 means the list
	 * held recorded events and recording was still enabled at its end.
	 */
	private static final int WT_RESET = 0; 
	private static final int WT_CONTAINS_EVENTS = (1<<0); 
	private static final int WT_ENDS_WITH_REC_ENABLED = (1<<1); 
	
	// Map of trimmed windows to the windows the need to have a link added to their start parts 
	private Map windowsMap; 
	
	/** The updater made last, which the trace's protocol handler feeds (CitrixUpdateProtocolHandler) */
	private static CitrixBehaviorModelUpdater current;

	/** Writes the traced events into the source test */
	private CitrixTestWriter writer;

	public CitrixBehaviorModelUpdater(CitrixRecordedEvents placeholder, LTTest sourceTest, ICitrixTestUpdateListener listener) {
		this.placeholder = placeholder;
		this.sourceTest = sourceTest;
		this.listener = listener;
		current = this;
	}

	public static CitrixBehaviorModelUpdater getCurrentBehaviorModelUpdater() {
		return current;
	}

	public static void disposeCurrentBehaviorModelUdapter() {
		current = null;
	}

	/** Begins the writing of traced events at the end of the source test. */
	public void init(IC2ExtensionPreferences prefs) {
		writer = new CitrixTestWriter(sourceTest);
	}

	public void processEvent(ICitrixEvent evt) {
		writer.processEvent(evt);
	}

	public void finish() {
		writer.finish();
	}

	private CitrixOptions GetCitrixOptions(LTTest test) {
		if (test == null )
			return null;
		List options_list = test.getOptions(); 
		if ( options_list.size() == 0)
			return null;
		
		Iterator iterator = options_list.iterator();
		while(iterator.hasNext()) {
			Object option = iterator.next();
			if( option instanceof CitrixOptions )
				return (CitrixOptions) option;
		}
		return null;
	}

	/**
	 * The order matters. trim runs first so that only recorded items get mapped. mapWindows fills
	 * windowsMap, which insertItem reads. The placeholder is the insertion anchor, so it is
	 * deleted only after insertion.
	 */
	public void merge() {
		// The destination test is looked up through the placeholder, so this has to happen before
		// placeholder.delete().
		LTTest dest = CitrixBlock.GetLTTest(placeholder);
		
	    trim(sourceTest.getElements(), false);
		
		windowsMap = mapWindows();
		
		// See if any windows have been opened between the beginning window and here... 
		CitrixWindow where = findWindowAncestor(null, placeholder);
		// With no enclosing window, the items go straight after the placeholder in its parent.
		if(where == null) {
			insertItems(sourceTest.getElements(), placeholder, true);
		} else {
			seamlessInsert(sourceTest.getElements(), where, placeholder);
		}
		           placeholder.delete();
		
			CitrixOptions optSrc = CitrixBlock.GetCitrixOptions(sourceTest);
			// Without Citrix options in the source, no response times are copied.
			if ( optSrc == null ) 
				return;
			List rtl  = optSrc.getResponseTimeList();
			CitrixOptions opt = GetCitrixOptions(dest);
			
			
			for(int i = 0 ; i < rtl.size() ; i++) 
			{
				CitrixResponseTime crtOrig = (CitrixResponseTime) rtl.get(i);
				if (crtOrig != null) {
					// A new response time is created and connected to the original's starter and
					// stopper. The original itself is not moved.
					CitrixResponseTime crt = new CitrixResponseTime ();
					crt.connectStarter(crtOrig.getResponseTimeStarter());
					crt.connectStopper(crtOrig.getResponseTimeStopper());
					
					/*
					 *  in case opt is not equal to null, then we add response time; 
					 *  we currently prohibit changing of the response time name from GUI
					 */ 
					String prefix = "";
					// When the destination has no CitrixOptions, the copy is attached to nothing
					// and the prefix stays empty.
					if ( opt != null ) 
					{	
						opt.addResponseTime(crt);
						prefix = opt.getResponseTimePrefix();
					}
					
					/*
					 * Extracts only inner string out of the string in the format : [userdefined-name], 
					 * in case a user changes the name in html editor while recording, and returns back to be cute. 
					 */
					int end = crtOrig.getResponseTimeUserName().length() - 1;
					// Worked example: for "[login]", start is 1 and end is 6, so the result is
					// prefix + "login]". Without a '[', start is 0. The last character is always
					// dropped.
					int start = crtOrig.getResponseTimeUserName().indexOf('[') + 1;
					crt.setResponseTimeUserName(prefix + crtOrig.getResponseTimeUserName().substring(start,end) + "]" );
				}
				 
			}// loop through all response times that have been recorded

		// XXX: Do we need to add this LTTest to the behavior model's resources? 
		// Should we delete it? Delete? (probably not - gets recorded in projects...) 
	}
	
	// Remove non-recorded events from the window tree. 
	// @param initialRecordingState
	// @return See WT_* statics above. 
	private int trim(List items, boolean initialRecordingState) {
		// The recording state carries across siblings, into nested hosts and back out of them.
		boolean recordingEnabled = initialRecordingState;
		boolean containsEvents = false; 
		CBActionElement previousItem = null, previousSubstitutedItem = null;
		// The loop iterates over a copy because items are removed from and inserted into the list
		// while it runs.
		for(Iterator item_iter = new ArrayList(items).iterator( ); item_iter.hasNext( ); ) {
			CBActionElement item = (CBActionElement) item_iter.next( );
			// This holds the comment that replaced the previous item, so an end marker directly
			// after a start marker can remove that start comment.
			CBActionElement substitutedBefore = previousSubstitutedItem; 
			try {
				if(item instanceof CBElementHost) {
					CBElementHost hval = (CBElementHost) item;
					int status = trim(hval.getElements(), recordingEnabled);
					// A host without recorded events is removed only while recording is off. While
					// recording is on, it is kept as it is.
					if( (status & WT_CONTAINS_EVENTS) == 0) {
						// If we're not recording (beginning or ending a recorded sequence, delete this. 
						// If we are, leave it alone anyway and throw the things out.
						// This is hacky as the regions around start/end can use some "fudge 
						// factor" while recording is going on.  
						if(!recordingEnabled) {
							if(hval instanceof CitrixWindow) {
								// Removing event will also necessitate unlinking it from the end.
								((CitrixWindow)hval).unlinkPart( );
							}
							items.remove(hval);
						}
					} else {
						containsEvents = true;
						// After a host that contains events, the recording state is whatever held
						// at the end of that host's contents.
						recordingEnabled = (status & WT_ENDS_WITH_REC_ENABLED) != 0;		
					}
				} else if(item instanceof CitrixRecordedEvents) {
					CitrixRecordedEvents event = (CitrixRecordedEvents) item;
					containsEvents = true;
					// Role 1 starts a recorded sequence, role 2 ends it
					recordingEnabled = event.getRole( ) == 1;

					// A start or end marker is replaced by a comment at the same index.
					int idx = items.indexOf(event); 
					if(idx != -1) {
						String cmt;
						items.remove(event);
						switch(event.getRole( )) {
						case 1:
							cmt = CitrixPlugin.getResourceString("UPDATE_COMMENT_START");
							break; 
						case 2: 
							cmt = CitrixPlugin.getResourceString("UPDATE_COMMENT_END");
							// There is no point in creating an empty start/end pair
							if(previousItem instanceof CitrixRecordedEvents && 
									((CitrixRecordedEvents) previousItem).getRole( ) == 1) {
								// Remove this effective no-op. 
								cmt = null; 
								items.remove(substitutedBefore);
							}
							break; 
						default:
							// ? 
							cmt = null;
						}
						if(cmt != null) {
							LTComment comment = CommonFactory.eINSTANCE.createLTComment( ); 
							comment.setCommentText(cmt);
							items.add(idx, comment);
							previousSubstitutedItem = comment;
						}
					}
				} else if(item instanceof CitrixGenericEvent) {
					// Generic events are kept only while recording is enabled.
					if(!recordingEnabled) {
						items.remove(item);
					}
				}else {
					// Any other element type is always removed.
					items.remove(item);
				}
			} finally {
				// previousItem tracks the original element, not the comment substituted for it.
				previousItem = item;
			}
		}
		return (containsEvents ? WT_CONTAINS_EVENTS : WT_RESET) | 
			(recordingEnabled ? WT_ENDS_WITH_REC_ENABLED : WT_RESET);
	}
	
	/** Map windows in the source and destination. Return a map from mapped windows in the source to first 
	 * parts in the <b>destination</b>. 
	 */
	private Map mapWindows( ) {
		// Candidates are the destination windows open at the placeholder. Each matched candidate
		// is removed, so two source IDs cannot map to the same destination window.
		List openedWindows = this.getOpenedWindows(placeholder);
		// Array to hold the windows as we map them. 
		ArrayList windowsToTranslate = new ArrayList( );
		// Windows we found, for mapping purposes. 
		collectWindows(sourceTest.getElements( ), windowsToTranslate);

		// Get windows which needed no translation. 
		HashMap idMap = new HashMap( ); 	
		HashMap result = new HashMap( );
		for(Iterator window_iter =  windowsToTranslate.iterator( ); window_iter.hasNext( );) {
			CitrixWindow origWindow = (CitrixWindow) window_iter.next( );
			// Source windows that share an ID reuse the first match, so every part of one window
			// receives the same destination ID.
			CitrixWindow matchedWindow = (CitrixWindow) idMap.get(new Integer(origWindow.getWinId( )));
			if(matchedWindow == null) {
				matchedWindow = findMatchingWindow(origWindow, openedWindows); 
				if(matchedWindow != null) {
					Log.log(CitrixPlugin.getDefault(), "RPIG0011I_WINDOW_MAPPING", new String[] {
							Integer.toString(origWindow.getWinId( )),
							origWindow.getCaption( ), 
							Integer.toString(matchedWindow.getWinId( )),
							matchedWindow.getCaption( ) });
					idMap.put(new Integer(origWindow.getWinId( )), matchedWindow);
					openedWindows.remove(matchedWindow); 
				}
			}
			if(matchedWindow != null) {
				// Matched windows take the destination ID and are dropped from the list, so the
				// second pass leaves them alone.
				origWindow.setWinId(matchedWindow.getWinId( )); 
				result.put(origWindow, matchedWindow.getWinFirstPart( ));
				window_iter.remove( );
			}
		}

		// Give any unmapped windows their new IDs. This will prevent clashes. Not happy about adding +1E6 to an ID 
		// such as 2E9, but indeed if clashes did happen they could be bad...
		// The appropriate algorithm would just be to find one above the maximum of the allocated IDs, which might scan the model
		// and might also be quite a waste of time.
		idMap = new HashMap( );
		for(Iterator window_iter =  windowsToTranslate.iterator( ); window_iter.hasNext( );) {
			CitrixWindow origWindow = (CitrixWindow) window_iter.next( );
			// Unmatched windows get their original ID + 1000000; for example, 42 becomes 1000042.
			// The same original ID always gets the same new ID.
			Integer orig = new Integer(origWindow.getWinId( ));
			Integer newo = (Integer) idMap.get(orig);
			if(newo == null) {
				newo = new Integer(orig.intValue( ) + 1000000);
				idMap.put(orig, newo);
			}
			origWindow.setWinId(newo.intValue( ));			
		}
		return result;		
	}
	
	/**
	 * Returns the highest-scoring candidate, with ties going to the earliest one, but only if that
	 * score exceeds 20; otherwise it returns null.
	 */
	private static CitrixWindow findMatchingWindow(CitrixWindow wx, List windows) {
		CitrixWindow window = null; 
		int score = 0; 
		for(Iterator window_iter = windows.iterator( ); window_iter.hasNext(); ) {
			CitrixWindow wy = (CitrixWindow) window_iter.next( ); 
			int matchScore = windowMatch(wx, wy); 
			if(matchScore > score) {
				score = matchScore;
				window = wy; 
				Log.log(CitrixPlugin.getDefault(), "RPIG0010I_POTENTIAL_MAPPING",
						new String[] { 
						Integer.toString(wx.getWinId( )),
						wx.getCaption( ), 
						Integer.toString(wy.getWinId( )),
						wy.getCaption( ),
						Integer.toString(matchScore)} );
			}
		}
		// Our threshold should keep matching down to a minimum. 
		// If all their parent's properties match up as do their captions, 
		// for instance, ID doesn't need to match up. 
		// This is really just there to leave room for tiny changes in the matching algorithm. 
		// Would like to chance changes in caption to count, but can't because of blanks. 
		// Oh, and the match on the same window should count about as much as with all others combined. 
		if(score > 20) {
			// For example, two parentless windows with the same non-empty caption score 44 and
			// pass. Equal style, extended style, size and position without a caption match score
			// 56.
			return window;
		} else {
			return null;
		}
	}
	
	/**
	 * Collects windows depth-first, each window before its nested windows. Null lists are ignored.
	 */
	private void collectWindows(List list, Collection c) {
		if(list == null) {
			return;
		}
		for(Iterator elemItr = list.iterator( ); elemItr.hasNext( ); ) {
			Object elem = elemItr.next( );
			if(elem instanceof CitrixWindow) {
				c.add(elem);
				collectWindows(((CitrixWindow) elem).getElements( ), c);
			} else if(elem instanceof CBElementHost) {
				CBElementHost hval = (CBElementHost) elem;
				collectWindows(hval.getElements( ), c);
			}
		}
	}

	// Find how well two windows match, taking into account everything the user should see.  
	private static int windowMatch(CitrixWindow wx, CitrixWindow wy) {
		// Parent
		int score = 0, parentScore = 0; 
		CitrixWindow parx = wx.getParentWindow( ), pary = wy.getParentWindow( );
		boolean påreExists = true; 
		// If both parents are null, the score is not averaged. If only one is null, the parent
		// score is 0 and the total is halved; for example, 100 becomes 50.
		if(parx == null || pary == null) {
			påreExists = parx != null || pary != null; // compare directly
			parentScore = parx == pary ? 1 : 0; // if true - both null 
		} else {
			parentScore = windowMatch(parx, pary); 
		}
		// Caption - matters in UI, which matters to the user
		// Throw us a bone if we can't tell the custom caption (note: might be annoying in practice?).
		String capx = wx.getCaption( ), capy = wy.getCaption( );
		// Even one point is enough. Might favor windows with no settings set, though. 
		if(capx != null && capx.equals(capy)) {
			// Matching empty captions earn 12 rather than 44. A null caption never scores.
			score += "".equals(capx) ? 12 : 44; 
		}

		// All else being equal, there is no way for us to identify MDI. 
		if(wx.getWinStyle( ) == wy.getWinStyle( )) {
			score += 8; 
		}
		if(wx.getWinExtStyle( ) == wy.getWinExtStyle( )) {
			score += 8;
		}
		if(wx.getWidth( ) == wy.getWidth( )) {
			score += 12; 
		}
		if(wx.getHeight( ) == wy.getHeight( )) {
			score += 12; 
		}
		if(wx.getPosX( ) == wy.getPosX( )) {
			score += 8; 
		}
		if(wx.getPosY( ) == wy.getPosY( )) {
			score += 8; 
		}
		if(påreExists) {
			score = (parentScore + score) / 2; 
		}
		return score;
	}
	
	private static void insertAfter(List list, Object ins, Object current) {
		int idx = list.indexOf(current); 
		// When current is not in the list, the item is appended at the end.
		if(idx == -1) {
			list.add(ins);
		} else {
			list.add(idx + 1, ins);
		}
	}
	
	/**
	 * Returns the outermost CitrixWindow strictly between item and targetWindow, or null if there
	 * is none. With a null target, the search climbs to the root.
	 */
	private static CitrixWindow findWindowAncestor(CitrixWindow targetWindow, CBActionElement item) {
		// Probe upwards for a win-start
		CitrixWindow ancestor = null; 
		CBActionElement parent = item.getParent( );
		while(parent != targetWindow && parent != null) {
			if(parent instanceof CitrixWindow) {
				ancestor = (CitrixWindow) parent;
			}
			parent = parent.getParent( );
		}
		return ancestor; 
	}
	
	/**
	 * Returns the last element inserted, or beginningWindow when nothing was placed after it.
	 */
	private CBActionElement seamlessInsert(List fromList, CitrixWindow beginningWindow, CitrixGenericEvent beginningEvent) {
		if(fromList.size( ) == 0) {
			// List is not yet populated with anything. Return insertion point as beginning 
			return beginningWindow; 
		}
		Object firstTo = fromList.get(0);
		// Contents are merged into beginningWindow only when the first source item has the same
		// ID, which is already remapped by mapWindows. Otherwise the window is split at the event
		// and the source is inserted after it.
		if(firstTo instanceof CitrixWindow && ((CitrixWindow) firstTo).getWinId( ) == beginningWindow.getWinId( )) {
			// See if it was opened on top of our beginning window... 
			CitrixWindow childWindow = findWindowAncestor(beginningWindow, beginningEvent);
			// Removing the merged window here means the size check below counts only the items
			// that remain.
			fromList.remove(firstTo);
			CBActionElement lastInsertedItem; 
			if(childWindow == null) {
				lastInsertedItem = insertItems(((CitrixWindow) firstTo).getElements( ), beginningEvent, true);
			} else {
				lastInsertedItem = seamlessInsert(((CitrixWindow) firstTo).getElements( ), childWindow, beginningEvent);
			}
			// If not all of them were inserted, split this window, even if their GUI state is the same. 
			if(fromList.size( ) > 0) {
				// Split the existing window. Anything removed will not be undoable, but user would just have to reinsert it if 
				// he wanted.
				splitWindowTree(beginningWindow, lastInsertedItem);
				// Return the last item inserted after the window
				return insertItems(fromList, beginningWindow, true);
			} else {
				return beginningWindow; 
			}
		} else {
			splitWindowTree(beginningWindow, beginningEvent);
			return insertItems(fromList, beginningWindow, true);
		}
	}
	
	// Insert items into the destination, telling the listener of any changes. 
	// @param previousItem The item after which the new series will be inserted, from which its destination can be determined. 
	// @param modelMove Whether a model move occurred and annotations need to be preserved. 
	// @return The last item in the list of inserted elements. 
	private CBActionElement insertItems(List list, CitrixBlock previousItem, boolean modelMove) {
		// If the list is empty, previousItem is returned unchanged.
		CBActionElement lastItem = previousItem;
		// The list is snapshotted and cleared first, so the loop is not disturbed while elements
		// move into the destination.
		Object oarray[] = list.toArray( );
		list.clear( );
		for (int i = 0 ; i < oarray.length ; i ++ )
		{
			insertItem((CBActionElement) oarray[i], lastItem, modelMove);
			// Each item is inserted after the one inserted before it, which keeps the source
			// order.
			lastItem = (CBActionElement) oarray[i]; 
		}
		return lastItem;
	}
	
	private void insertItem(CBActionElement item, CBActionElement previousItem, boolean modelMove) {
		// The item goes into previousItem's parent. A parent that is not a host raises
		// IllegalStateException.
		CBActionElement parent = previousItem.getParent( );
		if(parent instanceof CBElementHost) {
			AnnotationCache refCache = null;
			if(modelMove) {
				// Annotation bytes are captured before the move and written back after it, so the
				// move does not lose their values.
				refCache = new AnnotationCache(item);
			}
			insertAfter((List) ((CBElementHost) parent).getElements( ), item, previousItem);
			if(item instanceof CitrixWindow) {
				CitrixWindow cw = (CitrixWindow) item;
				CitrixWindow firstPart = (CitrixWindow) windowsMap.get(cw);
				if(firstPart != null) {
					cw.linkPart(firstPart.getWinFirstPart( ));
				}
			}
			if(refCache != null) {
				refCache.reestablishAnnotations( );
			}
			listener.testElementAdded(item);
		} else {
			throw new IllegalStateException( );
		}
	}
	
	// Split the specified window, putting split off changes in to a new window succeeding it
	// @param targetWindow The window to split. 
	// @param splitoffPoint The point off one after which new items will be put in the new window. 
	private void splitWindowTree(CitrixWindow targetWindow, CBActionElement splitoffPoint) {
		// The new window copies only ID, position, size and caption from the target.
		CitrixWindow newWindow = new CitrixWindow(targetWindow.getWinId( ), targetWindow.getPosX( ), targetWindow.getPosY( ),
				targetWindow.getWidth( ),targetWindow.getHeight( )); 
		newWindow.setCaption(targetWindow.getCaption( ));
		// Probe upward for a child of the targ window, which is close to the item on which we're splitting 
		CitrixWindow spw = findWindowAncestor(targetWindow, splitoffPoint);
		if(spw == null) {
			splitList(targetWindow.getElements( ), newWindow, splitoffPoint);
		} else {
			// If it's not in a child window, it MUST come after one, so we split that one and then 
			// ourselves again starting at. 
			splitWindowTree(spw, splitoffPoint);
			splitList(targetWindow.getElements( ), newWindow, spw);
		}
		listener.testElementModified(targetWindow);
		// When nothing follows the split point, the new window is discarded rather than inserted.
		if(newWindow.getElements( ).size( ) > 0) {
			// The map entry must exist before insertItem, which reads it to link the new window.
			windowsMap.put(newWindow, targetWindow.getWinFirstPart( )); // Recorder wasn't involved; do after modification is signalled. 
			insertItem(newWindow, targetWindow, false); // listener is notified here. 
			listener.testElementModified(newWindow);
		}		
	}

	// Split a list into another part. 
	private static void splitList(List original, CitrixWindow to, Object cutItem) {
		int idx = original.indexOf(cutItem);
		if(idx == -1) {
			throw new IllegalArgumentException("cutItem must belong to original list");
		}
		// subList is a view, so clearing it removes the tail from the original. The copy is taken
		// first so the elements survive the clear.
		List movedElemsSubList = original.subList(idx+1, original.size());
		List movedElems =  new ArrayList( movedElemsSubList ); 
		movedElemsSubList.clear( );
		for ( int i = 0 ; i < movedElems.size() ; i ++ )
		{
			to.addElement((CBActionElement) movedElems.get(i) );
		}
	}

	// Returns the list of currently opened windows at the current position in an LTtest
	private static List getOpenedWindows(CitrixGenericEvent event) 
	{
		List openedWindows = new ArrayList();
		LTTest session = CitrixBlock.GetLTTest(event);
		List list = session.getElements( );
		if ( list != null)
			getOpenedWindows(list.iterator(), openedWindows, event);
		CitrixWindow wp = event.getParentWindow();
		// The event's own parent window is always included, even when the traversal did not record
		// it.
		if((wp != null) && (!openedWindows.contains(wp)))
			openedWindows.add(wp);
		return openedWindows;
	}
	
	// Collects the windows opened before stopEvent; returns false once stopEvent has been reached.
	private static boolean getOpenedWindows(Iterator iterator, List openedWindows, CitrixGenericEvent stopEvent) 
	{
		while(iterator.hasNext()) 
		{
			Object o = iterator.next();
			if(o instanceof CitrixWindow) 
			{
				CitrixWindow w = (CitrixWindow)o;
				CitrixWindow wfp = w.getWinFirstPart();
				// Windows are tracked by their first part, so multiple parts of one window count
				// once.
				if(!openedWindows.contains(wfp))
					openedWindows.add(wfp);
				List list = w.getElements();
				if((list != null) && !getOpenedWindows(list.iterator(), openedWindows, stopEvent))
					return false;
			}
			else if(o instanceof CitrixWindowEvent) 
			{
				CitrixWindowEvent evt = (CitrixWindowEvent)o;
				// Kind 3: window destroyed
				if(evt.getKindOfEvent() == 3) 
				{
					CitrixWindow wfp = evt.getParentWindow().getWinFirstPart();
					openedWindows.remove(wfp);
				}
				// Kind 1: window shown
				else if(evt.getKindOfEvent() == 1)
				{
					// Subwindows - for now if shown, move it to the end
					CitrixWindow wfp = evt.getParentWindow().getWinFirstPart();
					// A shown window moves to the end only if it is already open. A show event for
					// an unknown window does not add it.
					if( openedWindows.remove(wfp)) {
						// Put at the end to inflate its rank; then if it's in a superset of windows, it will generally be the last. 
						openedWindows.add(wfp);
					}
				}
			} 
			else if(o instanceof CBElementHost) 
			{
				if(!getOpenedWindows(((CBElementHost) o).getElements().iterator(), openedWindows, stopEvent))
					return false;
			}			
			else if(o == stopEvent) 
			{
				return false; 
			}
		}
		return true;
	}
}
