/*
 * Models one recorded Citrix window as a node in a test tree. Its recorded events and nested
 * windows sit in an EMF containment list, while its id, caption, geometry, styles, synchronization
 * flags and part links are kept as named properties. A window that appears several times in the
 * recording is split into parts, chained through previous/next unique-id properties that are
 * resolved lazily through CitrixOptions. The chain's first part owns the state the parts share:
 * the synchronization flag word, the cached screenshot and the cached destroy event. Add, remove
 * and move notifications keep the child list, parent links and part chain in step, the optimize
 * methods rewrite raw recorded input into compact events such as clicks, key strokes, text and
 * mouse sequences, and write emits one creation statement for the first part.
 */
package com.ibm.rational.test.lt.testgen.citrix.lttest;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.CBSyncPointHost;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.IExportElement;
import com.ibm.rational.test.common.models.behavior.control.CBContainer;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.common.models.behavior.selectors.CBRandomSelector;
import com.ibm.rational.test.common.models.behavior.selectors.CBWeightedBlock;
import com.ibm.rational.test.lt.codegen.core.lang.AbstractTranslator;
import com.ibm.rational.test.lt.core.citrix.preferences.PreferenceCst;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.common.LTContainer;
import com.ibm.rational.test.lt.models.behavior.common.LTIf;
import com.ibm.rational.test.lt.models.behavior.lttest.LTLoop;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction;
import com.ibm.rational.test.lt.testgen.citrix.CitrixPlugin;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * Its children live in an EObjectContainmentEList, so EMF gives each child one container at a
 * time. The feature id 5 passed to that list is the same id that eGet, eSet and eInverseRemove map
 * to the element list.
 */
public class CitrixWindow extends CitrixBlock implements CBElementHost, ICitrixWindowStyles, CBSyncPointHost, IExportElement {

	/**
	 * Bits of the synchronization flag word kept on the first part. Each is a distinct power of
	 * two so they combine with OR, e.g. S_WIDTH | S_HEIGHT = 0x0C, the mask that completion
	 * windows drop.
	 */
	public static final int S_POS_X = 0x00000001;
	public static final int S_POS_Y = 0x00000002;
	public static final int S_WIDTH = 0x00000004;
	public static final int S_HEIGHT = 0x00000008;
	public static final int S_CAPTION = 0x00000010;
	public static final int S_CAPTION_REGEXP = 0x00000020;
	
	/**
	 * Property keys read and written through setProperty and the typed getters; a value stored
	 * under any other key is not seen by the accessors below.
	 */
	private static String P_ID = "winID";
	private static String P_CAPTION = "caption";
	private static String P_POSX = "posX";
	private static String P_POSY = "posY";
	private static String P_WIDTH = "width";
	private static String P_HEIGHT = "height";
	private static String P_STYLE = "winStyle";
	private static String P_EXT_STYLE = "winExtStyle";
	private static String P_NEXT_PART_UID = "nextPartUID";
	private static String P_PREV_PART_UID = "prevPartUID";
	private static String P_SYNC_FLAGS = "syncFlags";
	
	/**
	 * Cache of the nearest enclosing window, filled directly when a window is added as a child and
	 * otherwise lazily by getParentWindow.
	 */
	private CitrixWindow parentWindow;
	private EList elements; 

	/**
	 * Cached screenshot and destroy event with their searched flags. Only the first part's copies
	 * are read, and a searched flag set together with a null value caches the absence of a match.
	 */
	private CitrixScreenshot screenshot;
	private boolean screenshotSearched;
	private CitrixWindowEvent destroyEvent;
	private boolean destroyEventSearched;
	private VPWindowTitle vpTitle;
	/**
	 * Caches of the neighbour parts. The P_NEXT_PART_UID and P_PREV_PART_UID properties hold the
	 * links by unique id, and these fields are filled from them on first access.
	 */
	private CitrixWindow nextPart;
	private CitrixWindow prevPart;
	/**
	 * Copied between parts along with the first-part data; the flag word the accessors use is the
	 * P_SYNC_FLAGS property, not this field.
	 */
	private int synchronizationFlags;
	private boolean ghost_window_;
	/**
	 * Default flag word from the WinSyncFlags preference, read once per instance. It is the
	 * fallback when P_SYNC_FLAGS is absent, and the mask that decides whether setCaption turns
	 * S_CAPTION on.
	 */
	private int _synchFlag = PreferenceCst.GetInt("WinSyncFlags");

	/**
	 * Latch for getWindowLastScreenshot: once the marker block is found, later calls skip every
	 * part until resetIdFound clears it.
	 */
	private boolean idFound = false;
	
	/**
	 * Labels are ordered to match NO_WINDOW_EVENTS, ALL_WINDOW_EVENTS and LAST_WINDOW_EVENT, so a
	 * selection index maps directly to those constants.
	 */
	public static String[] getListOfRecordingOptions() {
		return (new String[] {
				CitrixPlugin.getResourceString("STR_NO"),
				CitrixPlugin.getResourceString("STR_ALL"),
				CitrixPlugin.getResourceString("STR_LAST"),
				});
	}
	
	public final static int NO_WINDOW_EVENTS = 0;
	public final static int ALL_WINDOW_EVENTS = 1;
	public final static int LAST_WINDOW_EVENT = 2;
	
	/**
	 * Creates a detached window with id 0 and -1 for position and size.
	 */
	public CitrixWindow() {
		this(null, 0, -1, -1, -1, -1);
	}
		
	public CitrixWindow(int winId, int XPos, int YPos, int Width, int Height) {
		this(null, winId, XPos, YPos, Width, Height);
	}
	
	/**
	 * Adding to mother happens before any property is set, so the mother's list holds this window
	 * while it still has no id or caption. The name is computed last because getCitrixLabel reads
	 * the id and caption stored just above.
	 */
	public CitrixWindow(CitrixWindow mother,
						int winId, 
						int XPos, 
						int YPos, 
						int Width, 
						int Height) {
		super();
		
		// Uses the runtime class, so a subclass records its own name.
		setType(this.getClass().getName());
		elements = new EObjectContainmentEList(CBActionElement.class, this, 5);
		
		vpTitle = null;
		parentWindow = null;
		if( mother != null )
			mother.addChildWindow(this);
		
		setProperty(P_ID, winId);
		setProperty(P_CAPTION, "");
		setProperty(P_POSX, XPos);
		setProperty(P_POSY, YPos);
		setProperty(P_HEIGHT, Height);
		setProperty(P_WIDTH, Width);
		setWinStyles(0);
		setWinExtStyles(0);
		// The part links start at -1, which getWinNextPart and getWinPrevPart read as no link.
		setProperty(P_NEXT_PART_UID, -1);
		setProperty(P_PREV_PART_UID, -1);
		setProperty(P_SYNC_FLAGS, _synchFlag);
		
		setName(getCitrixLabel());
	}

	/**
	 * Formats the LABEL_WINDOW_TITLE resource with the id and caption. setCaption compares the
	 * current name with this label to tell whether the name was generated and should follow the
	 * caption.
	 */
	public String getCitrixLabel() {
		String caption = getCaption();
		
		if(caption == null )
			caption = "";
				
		Object marg[] = {new Integer(getWinId()), caption };
		return CitrixPlugin.getResourceString("LABEL_WINDOW_TITLE", marg);
	}
	
	public void setGhostWindow(boolean b) {
		ghost_window_ = b;
	}
	
	public boolean isGhostWindow() {
		return ghost_window_;
	}
	
	/**
	 * Reads the flag word from the first part, so every part answers the same. The result is true
	 * only when all requested bits are set: word 0x0D with flags 0x05 gives 0x05 and true, with
	 * flags 0x06 gives 0x04 and false, and flags 0 is true for any word.
	 */
	public boolean isWinSynchronisationFlags(int flags) {
		int curr = getWinFirstPart().getIntProperty(P_SYNC_FLAGS, _synchFlag);
		
		if( ( curr & flags ) == flags )
			return true;
		
		return false;
	}
	
	/**
	 * Writes to the first part, replacing the whole word for every part of the chain.
	 */
	public void setWinSynchronisationFlags(int flags) {
		getWinFirstPart().setProperty(P_SYNC_FLAGS, flags);
	}
	
	public void addWinSynchronisationFlags(int flags) {
		// ORs the bits into the first part's word, starting from the preference default if no word
		// is stored yet.
		int curr = getWinFirstPart().getIntProperty(P_SYNC_FLAGS, _synchFlag);
		curr |= flags;
		getWinFirstPart().setProperty(P_SYNC_FLAGS, curr);
	}
	
	public void removeWinSynchronisationFlags(int flags) {
		int curr = getWinFirstPart().getIntProperty(P_SYNC_FLAGS, _synchFlag);
		// Clears the bits in the first part's word, e.g. 0x3F with S_WIDTH | S_HEIGHT (0x0C)
		// becomes 0x33.
		curr &= ~flags;
		getWinFirstPart().setProperty(P_SYNC_FLAGS, curr);
	}
	
	public int getWinSynchronisationFlags() {
		return getWinFirstPart().getIntProperty(P_SYNC_FLAGS, _synchFlag);
	}
	
	public boolean isControlBlock() {
		return true;
	}
	
	public boolean canHostSyncPoints() {
		return true;
	}
	
	public List getSyncPoints() {
		return null;
	}
	
	private boolean hasWindowTitleVP() {
		return false;
	}
	
	protected boolean hasEnabledWindowTitleVP() {
		return false;
		
	}
	
	public VPWindowTitle getWindowTitleVP() {
		return null;
		
	}
	
	private boolean setWindowTitleVP(boolean enabled) {
		boolean modified = false;
		

		return modified;
	}

	/**
	 * EMF traversal of contents sees only the element list, not vpTitle.
	 */
	public EList eContents() {
		return elements;
	}
	
	public EClass eStaticClass() {
		return CitrixEPackage.eINSTANCE.getCXWindow();
	}
	
	/**
	 * Feature ids 5 and 6 are served from this class's fields; every other id goes to the
	 * superclass.
	 */
	public Object eGet(EStructuralFeature feature) {
		switch( feature.getFeatureID() ) {
		case 5: return elements;
		case 6: return vpTitle;
		default: 
			return super.eGet(feature);
		}
	}
	
	/**
	 * Feature 0 casts the value to Integer and disables the element only for 1, returning without
	 * storing anything. Feature 5 replaces the list by clearing it before adding the new
	 * collection, feature 6 is ignored, and other features fall through to the dynamic setter.
	 */
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch( eDerivedStructuralFeatureID(eFeature) ) {
		case 0:
			if( ((Integer) newValue).equals(1) )
				setEnabled(false);
			return;
		case 5:
			getElements().clear();
			getElements().addAll((Collection)newValue);
			return;
		case 6:
			return;
		}
		eDynamicSet(eFeature, newValue);
	}
	
	/**
	 * EMF calls this when a child leaves this container. For the element list, basicRemove drops
	 * the child without sending another inverse notification back to it; a negative feature id
	 * means the link to this window's own container is being cleared.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs)
	{
		if( featureID >= 0 ) {
			switch( eDerivedStructuralFeatureID(featureID, baseClass) ) {
			case 5:
				return ((InternalEList) elements).basicRemove(otherEnd, msgs);
			case 6:
				return null;
			default:
				return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}
	
	/**
	 * Mirrors an add notification into list unless the value is already present, using contains
	 * and so equals; position -1 means append. Returns whether it inserted, so callers can skip
	 * work for duplicates.
	 */
	private static boolean AddUnique(EList list, Notification notification) {
		Object element = notification.getNewValue();
		
		if( !list.contains(element) ) {
			if( notification.getPosition() == -1 )
				list.add(element);
			else
				list.add(notification.getPosition(), element);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Keeps the element list and parent links consistent with an add notification before the
	 * superclass handles it. A generic event gets this window as parent even if it was already
	 * listed; a child window has its cached parent set only when it was newly inserted.
	 */
	protected void addReference(Notification notification) {
		Object element = notification.getNewValue();
		
		if( element instanceof CitrixGenericEvent ) {
			AddUnique(elements, notification);
			((CitrixGenericEvent) element).setParentWindow(this);
		}
		else  if( element instanceof CitrixWindow ) {
			if( AddUnique(elements, notification) ) {
				CitrixWindow winAdd = (CitrixWindow) element;
				winAdd.parentWindow = this;
			}
		}
		else  if( element instanceof VPWindowTitle ) {
			vpTitle = null;
		}
		
		super.addReference(notification);
	}
	
	/**
	 * Recursively walks a removed subtree, descending through mouse sequences, windows, selectors,
	 * blocks, loops, transactions and both branches of ifs, and calls freesParentResponseTime on
	 * each timer event found. A null list is ignored, and the first matching instanceof branch
	 * wins.
	 */
	private static void unregisterChildren(List list) {
		if( list == null )
			return;
		
		for(int i=0; i<list.size();i++) {
			Object obj = list.get(i);
			
			if( obj instanceof CitrixTimerEvent )
				((CitrixTimerEvent) obj).freesParentResponseTime();
			else if( obj instanceof CitrixMouseSequence)
				unregisterChildren(((CitrixMouseSequence) obj).eContents());
			else if( obj instanceof CitrixWindow )
				unregisterChildren(((CitrixWindow) obj).eContents());
			else if( obj instanceof CBRandomSelector )
				unregisterChildren(((CBRandomSelector) obj).eContents());
			else if( obj instanceof CBWeightedBlock )
				unregisterChildren(((CBWeightedBlock) obj).getElements());
			else if(obj instanceof LTLoop)
				unregisterChildren(((LTLoop)obj).getElements());
			else if(obj instanceof CBLoop)
				unregisterChildren(((CBLoop)obj).getElements());
			else if( obj instanceof LTTransaction )
				unregisterChildren(((LTTransaction) obj).getElements());
			else if( obj instanceof CBTransaction )
				unregisterChildren(((CBTransaction) obj).getElements());
			else if( obj instanceof LTIf) {
				LTIf ltif = (LTIf)obj;
				LTContainer cont = ltif.getTrueContainer();
				if( cont != null )
					unregisterChildren(cont.getElements());
				cont = ltif.getFalseContainer();
				if( cont != null )
					unregisterChildren(cont.getElements());
			}
			else if( obj instanceof CBIf) {
				CBIf cbif = (CBIf)obj;
				CBContainer cont = cbif.getTrueContainer();
				if( cont != null )
					unregisterChildren(cont.getElements());
				cont = cbif.getFalseContainer();
				if( cont != null )
					unregisterChildren(cont.getElements());
			}
		}
	}
	
	protected void removeReference(Notification notification) {
		Object obj = notification.getOldValue();
		
		// Drops the first part's cached screenshot if the removed element is that screenshot, so a
		// later lookup does not return a detached object; nothing is done when no search has run
		// yet.
		if( obj instanceof CitrixScreenshot ) {
			CitrixWindow fp = getWinFirstPart();
			if( fp.screenshotSearched ) {
				if( fp.screenshot == obj )
					fp.screenshot = null;
			}
		}
		
		// For a removed container, releases the timer events inside it through unregisterChildren
		// before the superclass processes the removal.
		if( obj instanceof CBRandomSelector )
			unregisterChildren(((CBRandomSelector) obj).getWeightedBlocks());
		else if( (obj instanceof CBWeightedBlock) || (obj instanceof LTLoop) || (obj instanceof CBLoop) || (obj instanceof LTTransaction) || (obj instanceof CBTransaction) )
			unregisterChildren(((CBElementHost) obj).getElements());
		else if( obj instanceof LTIf) {
			if(((LTIf) obj).getTrueContainer() != null) {
				 unregisterChildren(((LTIf) obj).getTrueContainer().getActions());
			}
		
			if(((LTIf) obj).getFalseContainer() != null)
			{				
				unregisterChildren(((LTIf) obj).getFalseContainer().getActions());
			}
		}
		
		super.removeReference(notification);
	}
	
	/**
	 * Replays a move notification on the element list only when the element still sits at its old
	 * index, so a move already applied is not applied twice; an IllegalStateException raised there
	 * is ignored. Moving a window changes document order, so its part chain is re-sorted
	 * afterwards.
	 */
	protected void moveReference(Notification notification) {
		Object obj = notification.getNewValue();
		
		if( (obj instanceof CitrixWindow) || (obj instanceof CitrixGenericEvent) ) {
			try {
				int oldindex = notification.getOldIntValue();
				int newindex = notification.getPosition();
				if(elements.get(oldindex) == obj)
					elements.move(newindex, obj);
			} catch (IllegalStateException e) {
			}
			if( obj instanceof CitrixWindow )
				UpdateWindowParts((CitrixWindow) obj);
		}
		
		super.moveReference(notification);
	}
	
	/**
	 * Called when this window becomes the first part. It takes over the shared caches, searched
	 * flags, ghost flag and stored flag word from the old first part. With
	 * reset_old_first_part_data the old part's caches are cleared so only the new first part holds
	 * them; the old part's flag property is left as it was.
	 */
	private void  copyWinFirstPartData(CitrixWindow old_first_part, boolean reset_old_first_part_data ) {
		screenshot = old_first_part.screenshot;
		screenshotSearched = old_first_part.screenshotSearched;
		destroyEvent = old_first_part.destroyEvent;
		destroyEventSearched = old_first_part.destroyEventSearched;
		vpTitle = null;
		synchronizationFlags = old_first_part.synchronizationFlags;
		setProperty(P_SYNC_FLAGS, old_first_part.getIntProperty(P_SYNC_FLAGS, _synchFlag));
		ghost_window_ = old_first_part.ghost_window_;
		
		if( reset_old_first_part_data ) {
			old_first_part.screenshot = null;
			old_first_part.screenshotSearched = false;
			old_first_part.destroyEvent = null;
			old_first_part.destroyEventSearched = false;
			old_first_part.vpTitle = null;
		}
	}
	
	/**
	 * Restores the part chain to document order after a move. It collects the chain from its first
	 * part, builds a WindowStack per part, sorts the stacks with comparesTo and relinks the sorted
	 * heads with update_flags false, so caches are not reopened. For parts with no enclosing
	 * window each stack holds only the part: if A, B, C are chained and C is moved before A, the
	 * order becomes C, A, B and C takes over A's first-part data.
	 */
	protected static void UpdateWindowParts(CitrixWindow part) {
		CitrixWindow first = part.getWinFirstPart();
		
		ArrayList parts = new ArrayList();
		CitrixWindow p = first;
		while( p != null ) {
			parts.add(p);
			p = p.getWinNextPart();
		}
		
		WindowStack[] stacks = new WindowStack[parts.size()];
		for(int i=0; i<parts.size();i++) {
			stacks[i] = new WindowStack( (CitrixWindow) parts.get(i) );
		}
		
		Comparator cmp = new Comparator() {
			public int compare(Object o1, Object o2) {
				WindowStack s1 = (WindowStack) o1;
				WindowStack s2 = (WindowStack) o2;
				
				return s1.comparesTo(s2);
			}
		};
		Arrays.sort(stacks, cmp);
		
		CitrixWindow prev = null;
		for(int i=0; i<stacks.length;i++) {
			WindowStack s = stacks[i];
			CitrixWindow w = (CitrixWindow) s.list.get(0);

			// When sorting puts a different window first, the shared state moves to it and the old
			// first part's caches are reset.
			if( (i == 0) && (w != first) )
				w.copyWinFirstPartData(first, true);
			
			w.setWinPrevPart(prev, false);
			if (prev != null)
				prev.setWinNextPart(w, false);
			
			prev = w;
		}
		
		// Ends the chain at the last sorted window, cutting any stale next link it had.
		if( prev != null)
			prev.setWinNextPart(null, false);
	}
	
	/**
	 * Walks getParent upwards to the nearest CitrixWindow and caches it. A top-level window
	 * returns null and repeats the walk on each call, since nothing gets cached.
	 */
	public CitrixWindow getParentWindow() {
		if( parentWindow == null ) {
			CBActionElement e = getParent(); 
			
			while( e != null ) {
				if( e instanceof CitrixWindow ) {
					parentWindow = (CitrixWindow) e;
					break;
				}
				e = e.getParent();
			}
		}
		return parentWindow;
	}
	
	private void addChildWindow(CitrixWindow child) {
		elements.add(child);
		child.parentWindow = this;
	}

	public EList getElements() {
		return elements;
	}
	 
	
	/**
	 * Searches children from the last to the first, testing each child window with
	 * comparator.compare(window, arg) == 0 before searching inside it. The result is the first
	 * window that matches in this reverse, parent-before-children order; null when nothing
	 * matches, because the last failed recursive search leaves ret null.
	 */
	public CitrixWindow findLastCitrixWindow(Comparator comparator, Object arg)
	{
		CitrixWindow ret = null;
		Object cur;
		
		int max = elements.size();
		for(int i = max - 1; i >= 0; i--)
		{
			cur = elements.get(i);
			if(cur instanceof CitrixWindow)
			{
				ret = (CitrixWindow)cur;
				if(comparator.compare(ret, arg) == 0)
					return ret;
				
				ret = ret.findLastCitrixWindow(comparator, arg);
				if(ret != null)
					return ret;
			}
		}
		return ret;
	}
	
	/**
	 * Appends at the end; generic events also get this window as their parent window.
	 */
	public void addElement(CBActionElement elm) {
		elements.add(elm);
		if( elm instanceof CitrixGenericEvent )
			((CitrixGenericEvent) elm).setParentWindow(this);
	}
	
	public int getElementSize() {
		return elements.size();
	}
	
	/**
	 * Returns null for an index at or past the end; a negative index is passed on to the list,
	 * which throws.
	 */
	public CBActionElement getElement(int i) {
		if( i >= elements.size() )
			return null;
		
		return (CBActionElement) elements.get(i);
	}

	/**
	 * Matches by identity, unlike getIndexOf which uses the list's equals-based indexOf; returns
	 * -1 when absent.
	 */
	public int getIndexOfEvent(CitrixGenericEvent evt) {
		Object obj;
		int ss = elements.size();
		for(int i=0; i<ss; i++) {
			obj = elements.get(i);
			if( (obj instanceof CitrixGenericEvent) && ((CitrixGenericEvent) obj == evt) )
				return i;
		}
		return -1;
	}
	
	public int  getIndexOf( Object o ) {
		return elements.indexOf(o);
	}
	
	/**
	 * Clears the first part's cached screenshot when it is the one being removed, then returns
	 * whether the list changed.
	 */
	public boolean removeWindowEvent( Object obj ) {
		if( obj instanceof CitrixScreenshot ) {
			CitrixWindow firstPart = getWinFirstPart();
			if( firstPart.screenshotSearched ) {
				if( firstPart.screenshot == obj )
					firstPart.screenshot = null;
			}
		}
		return elements.remove(obj);
	}
	
	/**
	 * Same cache handling by index; an out-of-range index throws from get before anything changes.
	 */
	public Object removeWindowEvent(int index) {
		Object obj = elements.get(index);
		if( obj instanceof CitrixScreenshot ) {
			CitrixWindow firstPart = getWinFirstPart();
			if( firstPart.screenshotSearched ) {
				if( firstPart.screenshot == obj )
					firstPart.screenshot = null;
			}
		}
		return elements.remove(index);
	}
	

	public int getWinId() {
		return getIntProperty(P_ID, 0);
	}
	
	public void setWinId(int id) {
		setProperty(P_ID, id);
	}
	
	public String getCaption() {
		return getStringProperty(P_CAPTION, "");
	}
	
	/**
	 * The name is compared with the label before the caption changes, so only a name generated
	 * from the old caption is regenerated. An empty or null caption stores "" and clears S_CAPTION
	 * in the shared flags; a non-empty caption sets S_CAPTION only when the WinSyncFlags default
	 * has it, e.g. default 0x1F includes 0x10 but 0x0F does not.
	 */
	public void setCaption(String caption) {
		boolean my_name = getName().equals(getCitrixLabel());
		
		if( (caption == null) || caption.equals("") ) {
			setProperty(P_CAPTION, "");
			removeWinSynchronisationFlags(S_CAPTION);						
		}
		else {
			setProperty(P_CAPTION, caption);
			if( (_synchFlag & S_CAPTION) == S_CAPTION ) 
				addWinSynchronisationFlags(S_CAPTION);			
		}
		
		if( my_name )
			setName(getCitrixLabel());
	}
	
	/**
	 * Sets the caption on this window only and records it in modified for the caller.
	 */
	public void changeCaption(String caption, ArrayList modified) {
			
		CitrixWindow p = this;
		
		p.setCaption(caption);
		modified.add(p);
	}
	
	/**
	 * Position and size getters return 0 when the property is missing, while the constructors
	 * store -1 for unknown values.
	 */
	public int getPosX() {
		return getIntProperty(P_POSX, 0);
	}
	
	public int getPosY() {
		return getIntProperty(P_POSY, 0);
	}
	
	public int getHeight() {
		return getIntProperty(P_HEIGHT, 0);
	}
	
	public int getWidth() {
		return getIntProperty(P_WIDTH, 0);
	}
	
	public void setPosX(int x) {
		setProperty(P_POSX, x);
	}
	
	public void setPosY(int y) {
		setProperty(P_POSY, y);
	}
	
	public void setHeight(int w) {
		setProperty(P_HEIGHT, w);
	}
	
	public void setWidth(int h) {
		setProperty(P_WIDTH, h);
	}
	
	/**
	 * True when the point lies inside the window shrunk by delta on every side, edges included. At
	 * (10,20) with size 100x50 and delta 5, x must be in 15..105 and y in 25..65; a negative delta
	 * widens the area.
	 */
	public boolean surround(int xx, int yy, int delta) {
		boolean ret = false;
		
		if( (getPosX() + delta <= xx) && (xx <= getPosX() + getWidth() - delta) &&
				(getPosY() + delta <= yy) && (yy <= getPosY() + getHeight() - delta) )
			ret = true;
		
		return ret;
	}
	
	/**
	 * Resolves the stored unique id through the test's CitrixOptions on first use. A negative id
	 * or missing options gives null, and a failed lookup is not cached, so it is retried on the
	 * next call.
	 */
	public CitrixWindow getWinNextPart() {
		if( nextPart == null ) {
			int uid = getIntProperty(P_NEXT_PART_UID, -1);
			if( uid < 0 )
				return null;
			
			CitrixOptions opt = GetCitrixOptions(this);
			if( opt == null )
				return null;
			
			nextPart = opt.getCitrixWindowByUniqueId(uid, this);
		}
		
		return nextPart;
	}
	
	/**
	 * Updates the stored id and the cache together. With update_flags, the first part's empty
	 * caches are marked unsearched so the new part's elements are considered on the next lookup.
	 */
	public void setWinNextPart(CitrixWindow win, boolean update_flags) {
		if( win == null ) {
			setProperty(P_NEXT_PART_UID, -1);
			nextPart = null;
		} else {
			setProperty(P_NEXT_PART_UID, win.getUniqueId());
			nextPart = win;
		}
		
		if( update_flags )
			updateFlagsOnNewPart();
	}
	
	/**
	 * Follows previous links to the head; reaching this window again means the chain loops, which
	 * is reported with IllegalStateException.
	 */
	public CitrixWindow getWinFirstPart() {
		CitrixWindow win = this;
		
		while(true) {
			CitrixWindow w = win.getWinPrevPart();
			if( w == null )
				return win;
			win = w;
			if( win == this )
				throw new IllegalStateException("circularity found in window part");
		}
	}
	
	/**
	 * Follows next links to the tail.
	 */
	public CitrixWindow getWinLastPart() {
		CitrixWindow win = this;
		
		while(true) {
			CitrixWindow w = win.getWinNextPart();
			if( w == null )
				return win;
			win = w;
		}
	}
	
	/**
	 * Lazy resolution works the same way as in getWinNextPart.
	 */
	public CitrixWindow getWinPrevPart() {
		if( prevPart == null ) {
			int uid = getIntProperty(P_PREV_PART_UID, -1);
			if( uid < 0 )
				return null;
			
			CitrixOptions opt = GetCitrixOptions(this);
			if( opt == null )
				return null;
			
			prevPart = opt.getCitrixWindowByUniqueId(uid, this);
		}
		
		return prevPart;
	}
	
	/**
	 * Sets only this window's backward link; the caller must also update the neighbour's forward
	 * link to keep the chain consistent.
	 */
	public void setWinPrevPart(CitrixWindow win, boolean update_flags) {
		if( win == null ) {
			setProperty(P_PREV_PART_UID, -1);
			prevPart = null;
		} else {
			setProperty(P_PREV_PART_UID, win.getUniqueId());
			prevPart = win;
		}
		
		if( update_flags )
			updateFlagsOnNewPart();
	}
	
	/**
	 * Moves every child of next to the end of this window in order, removing each from next before
	 * adding it here, and reparents generic events. A null next does nothing; next is left empty
	 * but still linked.
	 */
	public void mergeEventsOfNextWin(CitrixWindow next) {
		Object oo;
		
		if( next != null)
			while( next.getElementSize() > 0 ) {
				oo = next.elements.remove(0);
				if( oo instanceof CitrixGenericEvent) {
					((CitrixGenericEvent) oo).setParentWindow(this);
				}
				
				elements.add(oo);
			}
	}
	
	public void setWinStyles(int style) {
		setProperty(P_STYLE, style);
	}
	
	public int getWinStyle() {
		return getIntProperty(P_STYLE, 0);
	}
	
	public void setWinExtStyles(int style) {
		setProperty(P_EXT_STYLE, style);		
	}
	
	public int getWinExtStyle() {
		return getIntProperty(P_EXT_STYLE, 0);
	}
	
	/**
	 * Scans the parts from the first, skipping any part whose compareChronology with elmt is
	 * positive, for screenshots whose rectangle equals this window's or the full screen
	 * (0,0,scr_w,scr_h). Each match replaces the cached value, so the last one seen wins, except
	 * that an exact window match returns at once when topWindow is set. A window at (100,50)
	 * 300x200 on a 1024x768 screen accepts a 1024x768 shot at (0,0) but keeps looking for a
	 * 300x200 one. screenshotSearched is not consulted, so each call scans again.
	 */
	public CitrixScreenshot getWindowScreenshot(CitrixBlock elmt, int scr_w, int scr_h, boolean topWindow) {
		CitrixWindow firstPart = getWinFirstPart();
                
		CitrixWindow part;
		for(part = firstPart; part != null; part = part.getWinNextPart()) {
			if( part.compareChronology(elmt) <= 0) {
				if( part.elements != null ) {
					for(Iterator I = part.elements.iterator(); I.hasNext(); ) {		
                		Object o = I.next();
                		if( o instanceof CitrixScreenshot ) {
                			CitrixScreenshot cs = (CitrixScreenshot) o;
                			if( (cs.getPosX() == getPosX()) && (cs.getPosY() == getPosY()) && 
                					(cs.getWidth() == getWidth()) &&
									(cs.getHeight() == getHeight()) ) {
                				firstPart.screenshot = cs;
                				if( topWindow ) {
                					firstPart.screenshotSearched = true;
                					return firstPart.screenshot;
                				}
                			} else
                			if ((cs.getPosX() == 0) && (cs.getPosY() == 0) && 
                					(cs.getWidth() == scr_w) &&
									(cs.getHeight() == scr_h) ) {
                				firstPart.screenshot = cs;
                			}
                				
                		}
                	}
				}
			}
		}
	
		firstPart.screenshotSearched = true;
		
		return firstPart.screenshot;
	}
	
	/**
	 * Considers only parts whose id equals winId. Within each, it stops at the block whose id
	 * equals mouseId and keeps the last screenshot before it that matches the window rectangle or
	 * the full screen. Once the marker is found, the idFound latch makes later parts and later
	 * calls skip scanning until resetIdFound. The cached screenshot is not cleared first, so with
	 * no match the earlier value is returned.
	 */
	public CitrixScreenshot getWindowLastScreenshot(String winId, String mouseId, int scr_w, int scr_h) {
		CitrixWindow firstPart = getWinFirstPart();
		CitrixWindow part;
		
		for(part = firstPart; part != null; part = part.getWinNextPart()) {
			if ((part.getId().equals(winId)) && !(part.elements == null) && !(idFound)) {
			
				EList eltList = part.getElements();
				for (Iterator I = eltList.iterator(); I.hasNext(); ) {
					Object o = I.next();
					if( (o instanceof CitrixBlock) && (((CitrixBlock) o).getId().equals(mouseId))) {	
						idFound =true;
						break;
					}
					else if (o instanceof CitrixScreenshot) {
						CitrixScreenshot cs = (CitrixScreenshot) o;

						if (((cs.getPosX() == getPosX()) && (cs.getPosY() == getPosY()) &&
								(cs.getWidth() == getWidth()) && (cs.getHeight() == getHeight()))
								|| ((cs.getPosX() == 0) && (cs.getPosY() == 0) &&
										(cs.getWidth() == scr_w) && (cs.getHeight() == scr_h))) {
							firstPart.screenshot = cs;
						}
					}
				}
			}
		}
		
		firstPart.screenshotSearched = true;
		return firstPart.screenshot;
	}
	
	public void resetIdFound() {
		idFound = false;
	}
	

	
	/**
	 * Returns the cached answer once a search has run. Otherwise it scans parts from the last
	 * backwards and each part's children from the end, so the latest kind-3 event whose parent
	 * window is this window wins; both a hit and a miss are cached on the first part.
	 */
	public CitrixWindowEvent getWinDestroyEvent() {
		CitrixWindow firstPart = getWinFirstPart();
		
		if( firstPart.destroyEventSearched )
			return firstPart.destroyEvent;
		
		CitrixWindow part;
		for(part = getWinLastPart(); part != null; part = part.getWinPrevPart()) {
			int i;
			
			if( part.elements == null )
				continue;
			
			int size = part.elements.size();
			for(i=size-1; i>=0; i--) {
				Object o = part.elements.get(i);
				if( o instanceof CitrixWindowEvent ) {
					CitrixWindowEvent we = (CitrixWindowEvent) o;
					// kind 3: window destroyed
					if( (we.getKindOfEvent() == 3) &&
							(we.getParentWindow() == this) ) {
						firstPart.destroyEvent = we;
						firstPart.destroyEventSearched = true;
						return firstPart.destroyEvent;
					}
				}
			}
		}
	
		firstPart.destroyEventSearched = true;
		return firstPart.destroyEvent;
	}
	
	/**
	 * A null event also clears the searched flag, forcing the next getWinDestroyEvent to search
	 * again.
	 */
	public void setWinDestroyEvent(CitrixWindowEvent e) {
		CitrixWindow firstPart = getWinFirstPart();
		firstPart.destroyEvent = e;
		firstPart.destroyEventSearched = (e != null);
	}
	
	/**
	 * May trigger the destroy-event search and fill its cache.
	 */
	public boolean isWinDestroyed() {
		if( getWinDestroyEvent() != null )
			return true;
		
		return false;
	}
	
	/**
	 * Only empty caches are reopened: a screenshot or destroy event already found stays cached
	 * when parts are added.
	 */
	private void  updateFlagsOnNewPart() {
		CitrixWindow firstPart = getWinFirstPart();
		
		if( firstPart.destroyEvent == null )
			firstPart.destroyEventSearched = false;
		
		if( firstPart.screenshot == null )
			firstPart.screenshotSearched = false;
	}
	
	/**
	 * Looks only at this part's direct children and returns the first kind-0 window event.
	 */
	public CitrixTimerEvent getFirstCreateWindowEvent() {
		for(int i=0;i<elements.size();i++) {
			Object o1 = elements.get(i);
			
			if( o1 instanceof CitrixWindowEvent ) {
				// kind 0: window created
				if( ((CitrixWindowEvent) o1).getKindOfEvent() == 0 ) {
					return (CitrixTimerEvent) o1;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Text, mouse and keyboard events qualify, except mouse events of type 0, the type the move
	 * passes below work on.
	 */
	private boolean isAStartEvent(Object obj) {
		if( ((obj instanceof CitrixText) || (obj instanceof CitrixMouse) || (obj instanceof CitrixKeyboard)) &&
				!((obj instanceof CitrixMouse) && (((CitrixMouse) obj).getEventType() == 0)) )
			return true;
			
		return false;
	}
	
	/**
	 * Scans backwards and descends into nested windows, so the first hit is the latest starter in
	 * this part, nested windows included; other parts are not searched.
	 */
	public CitrixTimerEvent getLastStarterEvent() {
		CitrixTimerEvent ret = null;
		int size = elements.size();
		
		for(int i=size-1; i>=0; i--) {
			Object obj = elements.get(i);
			if( isAStartEvent(obj) ) {
				ret = (CitrixTimerEvent) obj;
			}
			else
				if( obj instanceof CitrixWindow )
					ret = ((CitrixWindow) obj).getLastStarterEvent();
			if( ret != null )		
				break;
		}
		
		return ret;
	}
	
	/**
	 * Adds tt to the event's recorded time and enables its think time once the total reaches the
	 * ThinkTimeLowBound preference: 300 + 250 = 550 against a bound of 500 enables it. It never
	 * disables, and objects that are not time-stamped are ignored.
	 */
	private void cumulateThinkTime(Object obj, long tt) {
		if( obj instanceof CitrixTimeStampedEvent ) {
			int _rtThreshold = PreferenceCst.GetInt("ThinkTimeLowBound");
			
			CitrixTimeStampedEvent ctse = (CitrixTimeStampedEvent) obj;
			long newThinkT = ctse.getRecordedTime() + tt;
			ctse.setRecordedTime( newThinkT );
			if( newThinkT >= _rtThreshold )
				ctse.setRecordedTimeEnabled(true);
		}
	}
	
	/**
	 * Checks every part. A keyboard, text, recorded-events, mouse, logoff or synchronization
	 * screenshot child counts directly, a mouse sequence counts only if it holds a mouse event,
	 * and a nested window counts if any of its own parts has playable events.
	 */
	public boolean hasPlayableEvents() {
		boolean ret = false;
		
		for(CitrixWindow cw=getWinFirstPart(); cw != null; cw=cw.getWinNextPart()) {
			for(Iterator I = cw.elements.iterator();I.hasNext();) {		
	    		Object o1 = I.next();
	    		
	   			if( (o1 instanceof CitrixKeyboard) || (o1 instanceof CitrixText) ||
	   					(o1 instanceof CitrixRecordedEvents) || (o1 instanceof CitrixMouse) ||
	   					(o1 instanceof CitrixSessionLogoff) || (o1 instanceof CitrixSynchScreenshot))
	   					return true;
	   			
	   			if( (o1 instanceof CitrixMouseSequence) ) {
	   				EList lMouse = ((CitrixMouseSequence) o1).getElements();
					
					for(Iterator J = lMouse.iterator();J.hasNext();) {		
			    		Object m = J.next();
			    		
			   			if( (m instanceof CitrixMouse) )
			   					return true;
					}
	   			}
	   			
	   			if( (o1 instanceof CitrixWindow) && ((CitrixWindow) o1).hasPlayableEvents() )
	   				return true;
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns the first time-stamped event in chain and document order, looking inside mouse
	 * sequences and nested windows; null when there is none.
	 */
	public CitrixTimeStampedEvent getFirstTimeStampedEvent() {
		
		for(CitrixWindow cw=getWinFirstPart(); cw != null; cw=cw.getWinNextPart()) {
			for(Iterator I = cw.elements.iterator();I.hasNext();) {		
	    		Object o1 = I.next();
	    		
	   			if( o1 instanceof CitrixTimeStampedEvent)
	   					return (CitrixTimeStampedEvent) o1;
	   			
	   			if( (o1 instanceof CitrixMouseSequence) ) {
	   				EList lMouse = ((CitrixMouseSequence) o1).getElements();
					
					for(Iterator J = lMouse.iterator();J.hasNext();) {		
			    		Object m = J.next();
			    		
			   			if( (m instanceof CitrixTimeStampedEvent) )
			   					return (CitrixTimeStampedEvent) m;
					}
	   			}
				
	   			if( o1 instanceof CitrixWindow ) {
	   				CitrixTimeStampedEvent evt = ((CitrixWindow) o1).getFirstTimeStampedEvent();
	   				if( evt != null )
	   					return evt;
	   			}
			}
		}
		
		return null;
	}
	
	/**
	 * Unlike hasPlayableEvents it ignores nested windows and counts any mouse sequence, even an
	 * empty one.
	 */
	public boolean hasNoPlayableEventsAtFirstLevel() {
		
		
		for(CitrixWindow cw=getWinFirstPart(); cw != null; cw=cw.getWinNextPart()) {
			for(Iterator I = cw.elements.iterator();I.hasNext();) {		
	    		Object o1 = I.next();
	    		
	   			if( (o1 instanceof CitrixKeyboard) || (o1 instanceof CitrixText) ||
	   					(o1 instanceof CitrixRecordedEvents) || 
	   					(o1 instanceof CitrixSynchScreenshot) || (o1 instanceof CitrixMouseSequence) ||
	   					(o1 instanceof CitrixSessionLogoff) || (o1 instanceof CitrixMouse))
	   					return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Gives every window event directly in any part synchronization state 3; nested windows are
	 * left unchanged.
	 */
	public void setWindowEventsToOptional() {
		for(CitrixWindow cw=getWinFirstPart(); cw != null; cw=cw.getWinNextPart()) {
			int ss = cw.elements.size();
			
			for(int i=0; i<ss; i++) {
	    		Object o1 = cw.elements.get(i);
	    		
	   			if( o1 instanceof CitrixWindowEvent )
	   				((CitrixWindowEvent) o1).setSynchronisationState(3);
			}
		}
	}
	
	/**
	 * True when the style words match either the menu or the submenu pattern.
	 */
	public boolean seemsAnHoveringSubmenu() {
		if( seemsAMenu() || seemsASubmenu() )
			return true;
		
		return false;
	}
	
	// checks the window style and extended style bits against those of a popup menu
	private boolean seemsAMenu() {
		boolean ret = false;
		int style = getWinStyle();
		int ext_style = 0;
		
		// The window qualifies only if three checks pass in turn: required set bits of the style
		// word, required clear bits of the same word, then the extended style word loaded into
		// style below. Any stray bit within the tested masks rejects it.
		ret = (((style & 0x80000000) != 0) && ((style & 0x10000000) != 0) && ((style & 0x2000000) != 0) &&
				((style & 0x4000000) != 0) && ((style & 0x400000) != 0)
				&& ((style & 0x800000) == 0) && ((style & 0x40000) == 0) && (ext_style == 0));
		
		ret = ret &&
			(((style & 0x40000000) == 0) && ((style & 0x20000000) == 0) &&
			((style & 0x1000000) == 0) && ((style & 0x8000000) == 0) &&
			((style & 0x200000) == 0) && ((style & 0x100000) == 0) &&
			((style & 0x80000) == 0) && ((style & 0x20000) == 0) && ((style & 0x10000) == 0));
		
		style = getWinExtStyle();
		
		if( ret )
			ret = (((style & 0x80) != 0) && ((style & 0x8) != 0) && ((style & 0x100) != 0) &&
					((style & 0x20) == 0) && ((style & 0x1) == 0) &&
					((style & 0x4) == 0) && ((style & 0x10) == 0) && ((style & 0x40) == 0) &&
					((style & 0x200) == 0) && ((style & 0x400) == 0) &&
					((style & 0x1000) == 0) && ((style & 0x2000) == 0) && ((style & 0x4000) == 0) &&
					((style & 0x10000) == 0) && ((style & 0x20000) == 0) && ((style & 0x40000) == 0));
		
		return ret;
	}

	// checks the window style and extended style bits against those of a popup submenu
	private boolean seemsASubmenu() {
		boolean ret = false;
		int style = getWinStyle();
		int ext_style = 0;
		
		// Differs from seemsAMenu by requiring 0x800000 set with 0x400000 and 0x2000000 clear, and
		// by requiring bit 0x1 of the extended style.
		ret = (((style & 0x80000000) != 0) && ((style & 0x10000000) != 0) && ((style & 0x4000000) != 0) &&
				((style & 0x800000) != 0) && ((style & 0x400000) == 0)
				&& ((style & 0x2000000) == 0) && ((style & 0x40000) == 0) && (ext_style == 0));
		
		ret = ret &&
			(((style & 0x40000000) == 0) && ((style & 0x20000000) == 0) &&
			((style & 0x1000000) == 0) && ((style & 0x8000000) == 0) &&
			((style & 0x200000) == 0) && ((style & 0x100000) == 0) &&
			((style & 0x80000) == 0) && ((style & 0x20000) == 0) && ((style & 0x10000) == 0));
		
		style = getWinExtStyle();
		
		if( ret )		
			ret = (((style & 0x80) != 0) && ((style & 0x8) != 0) && ((style & 0x100) != 0) &&
					((style & 0x1) != 0) &&
					((style & 0x20) == 0) && ((style & 0x4) == 0) &&
					((style & 0x10) == 0) && ((style & 0x40) == 0) && ((style & 0x200) == 0) &&
					((style & 0x400) == 0) && ((style & 0x1000) == 0) &&
					((style & 0x2000) == 0) && ((style & 0x4000) == 0) && ((style & 0x10000) == 0) &&
					((style & 0x20000) == 0) && ((style & 0x40000) == 0));
		
		return ret;
	}
	
	public boolean seemsACompletionWindow() {
		boolean ret = false;
		int style = getWinStyle();
		
		// Same staged test with its own pattern: it requires 0x400000 clear where the menu test
		// requires it set, does not test 0x800000, and in the extended style needs 0x8 and 0x80
		// but 0x100 clear.
		ret = (((style & 0x80000000) != 0) && ((style & 0x10000000) != 0) 
				&& ((style & 0x2000000) != 0) 
				&& ((style & 0x400000) == 0) 
				&& ((style & 0x80000) == 0) 
				&& ((style & 0x10000) == 0) 
				&& ((style & 0x8000000) == 0) 
				&& ((style & 0x1000000) == 0) 
				&& ((style & 0x200000) == 0) 
				&& ((style & 0x40000) == 0)
				&& ((style & 0x20000000) == 0) 
				&& ((style & 0x4000000) != 0));
		
		ret = ret &&
			(((style & 0x100000) == 0) && ((style & 0x20000) == 0));
		
		style = getWinExtStyle();
		
		if( ret )		
			ret = (((style & 0x8) != 0) && ((style & 0x40) == 0) && 
					((style & 0x200) == 0) && ((style & 0x2000) == 0) && 
					((style & 0x20000) == 0) 
					&& ((style & 0x1) == 0)
					&& ((style & 0x10) == 0) && ((style & 0x80) != 0) && 
					((style & 0x400) == 0) && ((style & 0x4000) == 0) 
					&& ((style & 0x40000) == 0) && ((style & 0x20) == 0)
					&& ((style & 0x100) == 0) && ((style & 0x1000) == 0)
					&& ((style & 0x10000) == 0)
					);
		
		return ret;
	}
	
	public boolean seemsToBeATooltip() {
		boolean ret = false;
		int style = getWinStyle();
		int ext_style = 0;
		
		// Requires three style bits set and every other tested bit clear, and in the extended
		// style only 0x80 among the tested bits; the extended 0x8 and 0x20 bits are not tested.
		ret = (((style & 0x80000000) != 0) && ((style & 0x10000000) != 0) && ((style & 0x4000000) != 0) &&
				(ext_style == 0)
				&& ((style & 0x40000000) == 0) && ((style & 0x20000000) == 0) && ((style & 0x1000000) == 0)
				&& ((style & 0x8000000) == 0) && ((style & 0x2000000) == 0) && ((style & 0x400000) == 0)
				&& ((style & 0x200000) == 0) && ((style & 0x100000) == 0) && ((style & 0x80000) == 0)
				&& ((style & 0x40000) == 0) && ((style & 0x20000) == 0) && ((style & 0x10000) == 0)
				);
		
		style = getWinExtStyle();		
		
		if( ret )		
			ret = (((style & 0x80) != 0) && ((style & 0x1) == 0) && ((style & 0x4) == 0) &&
					((style & 0x10) == 0) && ((style & 0x40) == 0) && ((style & 0x100) == 0) && ((style & 0x200) == 0) &&
					((style & 0x400) == 0) && ((style & 0x1000) == 0) &&
					((style & 0x2000) == 0) && ((style & 0x4000) == 0) && ((style & 0x10000) == 0) &&
					((style & 0x20000) == 0) && ((style & 0x40000) == 0));
		
		return ret;
	}
	
	/**
	 * Runs bottom-up: each child window is optimized first, then dropped if it is empty or has no
	 * playable events. A second pass merges consecutive sibling windows that share id and caption
	 * into the first of them. Returns true if anything was removed or merged at this level.
	 */
	public boolean optimizeSubWindow() {
		boolean ret = false;
		
		if( elements == null )
			return false;
		
		int i;
		for(i=0; i<elements.size(); i++) {
    		Object o = elements.get(i);
    		if( o instanceof CitrixWindow ) {
    			CitrixWindow w = (CitrixWindow) o;
    			
    			w.optimizeSubWindow();
    			if( (w.getElementSize()==0) || !w.hasPlayableEvents() ) {
    				// Unlinking before removal reconnects the neighbouring parts and passes the
    				// first-part data on when needed.
    				w.unlinkPart();
    				elements.remove(i);
    				// Steps back so the element that shifted into slot i is not skipped.
    				i--;
    				ret = true;
    			}
    		}
		}
		
		
		
		
		CitrixWindow prev = null, w = null;
		Object o;
		
		// merge consecutive sibling windows having the same id and caption
		if( elements.size() > 1 )
			for(i=0; i<elements.size(); i++) {
				// Any non-window element resets prev, so only directly adjacent windows merge. For
				// [W(5,"A"), W(5,"A"), event, W(5,"A")], the second window's children are appended
				// to the first and it is removed, while the last window stays separate.
				o = elements.get(i);
				if( o instanceof CitrixWindow ) {
					if( prev == null)
						prev = (CitrixWindow) o;
					else {
						w = (CitrixWindow) o;
						
						if( (prev.getWinId() == w.getWinId()) &&
								(prev.getCaption() == null ? w.getCaption() == null : prev.getCaption().equals(w.getCaption())) )
						{
							prev.mergeEventsOfNextWin(w);
							w.unlinkPart();
							elements.remove(i);
							i--;
							ret = true;
						} 
						else
							prev = w;
					}
				}
				else
					prev = null;
			}
		
		return ret;
	}
	
	public boolean optimizeWindowEvents() {
		boolean ret = false;
		
		// Pass one: _first is the last kept type-0 move and is not reset by other elements, so a
		// move is compared with the previous move even across clicks or keys. A move at the same
		// point is removed unless it is the last element or a window event follows it; its
		// recorded time goes to the time-stamped event before it, or else the one after it, so no
		// think time is lost.
		CitrixMouse _first = null;
		
		// drop mouse moves back to the same position
		for(int i=0; i<elements.size(); i++) {
			Object o1 = elements.get(i);
			
			if( o1 instanceof CitrixMouse ) {
				CitrixMouse mouse = (CitrixMouse) o1;
				
				if( mouse.getEventType() == 0 ) {
					if( _first == null )
						_first = mouse;
					else
						if( (mouse.getPosX1() == _first.getPosX1()) && (mouse.getPosY1() == _first.getPosY1()) &&
							(i < elements.size()-1) && !(elements.get(i+1) instanceof CitrixWindowEvent) ) {
							if( (i>0) && (elements.get(i-1) instanceof CitrixTimeStampedEvent) )
								cumulateThinkTime(elements.get(i-1), mouse.getRecordedTime());
							else
								if( (i<elements.size()-1) && (elements.get(i+1) instanceof CitrixTimeStampedEvent) )
									cumulateThinkTime(elements.get(i+1), mouse.getRecordedTime());
							
							elements.remove(mouse);
							i--;
							ret = true;
						}
						else
							_first = mouse;
				}
			}
		}
		
		
		// Pass two, for hovering menus when OptimizeMouseMove is 1 or 2: inside a run of
		// consecutive type-0 moves, each move followed by another move is removed and its time is
		// added to the run's first move. So m1 m2 m3 m4 becomes m1 m4, with m1's time increased by
		// those of m2 and m3.
		_first = null;
		
		// in menus, keep only the first and last move of a run of mouse moves
		if( seemsAnHoveringSubmenu() &&
				((PreferenceCst.GetInt("OptimizeMouseMove") == 2) ||
				(PreferenceCst.GetInt("OptimizeMouseMove") == 1)) ) {
			for(int i=0; i<elements.size(); i++) {
				Object o1 = elements.get(i);
				
				if( o1 instanceof CitrixMouse ) {
					CitrixMouse mouse = (CitrixMouse) o1;
					
					if( mouse.getEventType() == 0 ) {
						if( _first == null )
							_first = mouse;
						else
							if( (i < elements.size()-1) &&
								(elements.get(i+1) instanceof CitrixMouse) &&
								(((CitrixMouse) elements.get(i+1)).getEventType() == 0) ){
									cumulateThinkTime(_first, mouse.getRecordedTime());
									elements.remove(mouse);
									i--;
									ret = true;
							}
					}
					else
						_first = null;
				} else
					_first = null;
			}
		}
		
		// merge button down/up into clicks and key down/up into key strokes
		for(int i=0; i<elements.size(); i++) {
			// Pass three: a type-1 mouse event directly followed by a type-2 one becomes a single
			// type-4 event. For keys, press 1 then press 2 with the same code becomes one press-4
			// key. Overlapping keys (k1 press 1, k2 press 1, k1 press 2, k2 press 2) become two
			// press-4 keys, and a press-1 key wrapped around a press-4 key is collapsed too; when
			// the outer key has the Shift modifier it is removed and its time moves to the inner
			// key.
			Object o1 = elements.get(i);
			
			if( o1 instanceof CitrixMouse ) {
				CitrixMouse mouse = (CitrixMouse) o1;
				
				if( mouse.getEventType() == 1 ) {
					if( (i<elements.size()-1) ) {
						Object o2 = elements.get(i+1);
						
						if( o2 instanceof CitrixMouse ) {
							CitrixMouse mouse2 = (CitrixMouse) o2;
							if( mouse2.getEventType() == 2 ) {
								mouse.setEventType(4);
								elements.remove(mouse2);
								i--;
								ret = true;
							}
						}
					}
				}
			}
			
			if( o1 instanceof CitrixKeyboard ) {
				CitrixKeyboard key = (CitrixKeyboard) o1;
				
				if( key.getKeyPress() == 1 ) {
					if( (i<elements.size()-1) ) {
						Object o2 = elements.get(i+1);
						
						if( o2 instanceof CitrixKeyboard ) {
							CitrixKeyboard key2 = (CitrixKeyboard) o2;
							
							if( (key2.getKeyPress() == 2)	&& (key.getKeyCode() == key2.getKeyCode()) ) {
								key.setKeyPress(4);
								elements.remove(key2);
								i--;
								ret = true;
							}
							else
								if( (key2.getKeyPress() == 1) && (i < elements.size()-3) ) {
									CitrixKeyboard key3 = null;
									CitrixKeyboard key4 = null;
	
									Object o3 = elements.get(i+2);
									Object o4 = elements.get(i+3);
									
									if( o3 instanceof CitrixKeyboard )
										key3 = (CitrixKeyboard) o3;
									
									if( o4 instanceof CitrixKeyboard )
										key4 = (CitrixKeyboard) o4;
									
									if( (key3!=null) && (key4!=null) && 
										(key3.getKeyPress() == 2) && (key4.getKeyPress() == 2) &&
										(key.getKeyCode() == key3.getKeyCode()) && (key2.getKeyCode() == key4.getKeyCode()) ) {
										key.setKeyPress(4);
										key2.setKeyPress(4);
										elements.remove(key3);
										elements.remove(key4);
										// Skips past the inner key that was just merged.
										i++;
										
										if( key.isKeyModifierShift() ) {
											cumulateThinkTime(key2, key.getRecordedTime());
											elements.remove(key);
										}
										
										ret = true;
									}
								}
								else
									if( (key2.getKeyPress() == 4) && (i < elements.size()-2) ) {
										CitrixKeyboard key3 = null;
	
										Object o3 = elements.get(i+2);
										
										if( o3 instanceof CitrixKeyboard )
											key3 = (CitrixKeyboard) o3;
										
										if( (key3!=null) &&
											(key3.getKeyPress() == 2) &&
											(key.getKeyCode() == key3.getKeyCode()) ) {
												key.setKeyPress(4);
												elements.remove(key3);
												
												if( key.isKeyModifierShift() ) {
													cumulateThinkTime(key2, key.getRecordedTime());
													elements.remove(key);
												}
												
												ret = true;
											}
									}
								
						}
					}
				}
			}
		}
	
		
		// merge two quick identical clicks into a double click
		for(int i=0; i<elements.size(); i++) {
			// Pass four: two adjacent type-4 mouse events with the same button and both coordinate
			// pairs, where the second's recorded time is below 500, become one type-3 event in
			// place of the first.
			Object o1 = elements.get(i);
			
			if( o1 instanceof CitrixMouse ) {
				CitrixMouse m1 = (CitrixMouse) o1;
				
				if( m1.getEventType() == 4 ) {
					if( (i<elements.size()-1) ) {
						Object o2 = elements.get(i+1);

						if( o2 instanceof CitrixMouse ) {
							CitrixMouse m2 = (CitrixMouse) o2;
						
							if( (m1.getEventType() == m2.getEventType()) && (m1.getButtonId() == m2.getButtonId()) &&
								(m1.getPosX1() == m2.getPosX1()) && (m1.getPosX2() == m2.getPosX2()) &&
								(m1.getPosY1() == m2.getPosY1()) && (m1.getPosY2() == m2.getPosY2()) && 
								(m2.getRecordedTime() < 500) ) {
							m1.setEventType(3);
							elements.remove(m2);
							i--;
							ret = true;
							}
							
						}
					}
				}
			}
		}

		
		// strip the Ctrl (17) and Alt (18) down/up events surrounding a single key stroke
		CitrixKeyboard ctrlDown = null;
		// Pass five is a small state machine: the five fields fill in the exact order Ctrl down,
		// Alt down, one press-4 key, Ctrl up, Alt up. A mismatch or any non-keyboard element
		// clears them all, and the mismatching key is not re-tested as a new start. On a full
		// match the four modifier events are removed and the middle key is kept.
		CitrixKeyboard extDown = null;
		CitrixKeyboard mid = null;
		CitrixKeyboard ctrlUp = null;
		CitrixKeyboard extUp = null;
		
		for(int i=0; i<elements.size(); i++) {
			Object o1 = elements.get(i);
			
			if( o1 instanceof CitrixKeyboard ) {
				CitrixKeyboard key = (CitrixKeyboard) o1;
				
				if( (ctrlDown == null) && (extDown == null) && (mid == null) && (ctrlUp == null) && (extUp == null) ) {
					if( (key.getKeyPress() == 1) && (key.getKeyCode() == 17) )
						ctrlDown = key;
				}
				else if( (ctrlDown != null) && (extDown == null) && (mid == null) && (ctrlUp == null) && (extUp == null) ) {
					if( (key.getKeyPress() == 1) && (key.getKeyCode() == 18) )
						extDown = key;
					else
						{ extUp = ctrlUp = mid = extDown = ctrlDown = null; }
				}
				else if( (ctrlDown != null) && (extDown != null) && (mid == null) && (ctrlUp == null) && (extUp == null) ) {
					if( key.getKeyPress() == 4 )
						mid = key;
					else
						{ extUp = ctrlUp = mid = extDown = ctrlDown = null; }
				}
				else if( (ctrlDown != null) && (extDown != null) && (mid != null) && (ctrlUp == null) && (extUp == null) ) {
					if( (key.getKeyPress() == 2) && (key.getKeyCode() == 17) )
						ctrlUp = key;
					else
						{ extUp = ctrlUp = mid = extDown = ctrlDown = null; }
				}
				else if( (ctrlDown != null) && (extDown != null) && (mid != null) && (ctrlUp != null) && (extUp == null) ) {
					if( (key.getKeyPress() == 2) && (key.getKeyCode() == 18) ) {
						extUp = key;
						
						elements.remove(ctrlDown);
						elements.remove(extDown);
						elements.remove(ctrlUp);
						elements.remove(extUp);
						
						i -= 4;
						ret = true;
					}
					{ extUp = ctrlUp = mid = extDown = ctrlDown = null; }
				}
			}
			else
				{ extUp = ctrlUp = mid = extDown = ctrlDown = null; }
		}
		
		
		// strip a lone Shift (16) or Ctrl (17) down/up pair around a key stroke
		CitrixKeyboard modifierDown = null;
		// Pass six: a Shift down with modifiers 1, or a Ctrl down with modifiers 2, opens a pair
		// that the next Shift or Ctrl up closes. The element just before the up receives both
		// modifier times. Then the down and up are removed, plus a key with code 144 if it was the
		// last key before the up. A non-keyboard element cancels the pair.
		CitrixKeyboard middle = null;
		
		for(int i=0; i<elements.size(); i++) {
			Object o1 = elements.get(i);
			
			if( o1 instanceof CitrixKeyboard ) {
				CitrixKeyboard key = (CitrixKeyboard) o1;
				
				if( modifierDown != null) {
					if( ((key.getKeyPress() == 2) && (key.getKeyCode() == 16)) ||
						((key.getKeyPress() == 2) && (key.getKeyCode() == 17)) ) {
						CitrixKeyboard curKey = (CitrixKeyboard)elements.get(i-1);
						cumulateThinkTime(curKey, modifierDown.getRecordedTime() + key.getRecordedTime());

						elements.remove(modifierDown);
						modifierDown = null;
						elements.remove(key);
						key = null;
						i -= 2;
						
						if( middle != null) {
							elements.remove(middle);
							middle = null;
							i--;
						}
						
						ret = true;
					}
					else
					{
						middle = null;
						if( key.getKeyCode() == 144 )
							middle = key;
					}
				}
				else if( (key.getKeyPress() == 1) && (key.getKeyModifiers() == 1)
						&& (key.getKeyCode() == 16) ) {
					modifierDown = key;
				}
				else if( (key.getKeyPress() == 1) && (key.getKeyModifiers() == 2)
						&& (key.getKeyCode() == 17) ) {
					modifierDown = key;
				}
			} else modifierDown = null;
		}
		
		// group runs of mouse moves with the same buttons into mouse sequences
		int mst;
		// Pass seven groups runs of type-0 moves with one button id into a CitrixMouseSequence
		// when the run is at least MouseSequenceThreshold long. A run ends at the first element
		// that is not such a move; a move with a different button ends it without starting a new
		// run. At the last element, i is bumped past a continuing run so the run is counted: with
		// threshold 3, [key, m, m, m] gives n_mm = 4 - 1 = 3 and the three moves go into a
		// sequence at index 1.
		if( ((mst=PreferenceCst.GetInt("MouseSequenceThreshold")) >= 2) ) {
			int first_mouse_move = -1;
			int button_id = 0;
			
			for(int i=0; i<elements.size(); i++) {
				Object obj = elements.get(i);
				boolean unregisterPreviousValues = false;
				boolean continuesSequence = false;
				
				if( obj instanceof CitrixMouse ) {
					CitrixMouse cm = (CitrixMouse) obj;
					
					if( cm.getEventType() == 0 ) {
						if( first_mouse_move < 0 ) {
							first_mouse_move = i;
							button_id = cm.getButtonId();
						}
						else if( cm.getButtonId() != button_id )
							unregisterPreviousValues = true;
						else
							continuesSequence = true;
					}
					else
						unregisterPreviousValues = true;
				}
				else
					unregisterPreviousValues = true;
				
				if( i == elements.size()-1 ) {
					unregisterPreviousValues = true;
					if( continuesSequence )
						i++;
				}

				if( unregisterPreviousValues ) {
					if( first_mouse_move >= 0 ) {
						int n_mm = i - first_mouse_move;
						
						if( n_mm >= mst ) {
							CitrixMouseSequence cms = new CitrixMouseSequence(null);
							cms.setParentWindow(this);
							
							// Removing at first_mouse_move each time moves the run over in order
							// while i counts down to the insertion point.
							while( i > first_mouse_move ) {
								CitrixMouse m = (CitrixMouse) elements.remove(first_mouse_move);
								
								cms.addElement(m);
								i--;
							}
							
							elements.add(first_mouse_move, cms);
						}
					}
					first_mouse_move = -1;
					unregisterPreviousValues = false;
				}
			}
		}
		
		// group runs of plain key strokes into text events
		if( (mst=PreferenceCst.GetInt("TextThreshold")) >= 2 ) {
			// Pass eight builds CitrixText from runs of at least TextThreshold keys that are
			// down-and-up, accepted by isCandidateForText and free of Alt and Ctrl; the
			// end-of-list bump works as in pass seven. The text takes the first key's recorded
			// time and the last converted key's input-packet time, and enables think time against
			// ThinkTimeLowBound. A key whose character cannot be converted is put back and ends
			// the run, and the text is inserted before it.
			int first_key_stroke = -1;
			
			for(int i=0; i<elements.size(); i++) {
				Object obj = elements.get(i);
				boolean unregisterPreviousValues = false;
				boolean continuesText = false;
				
				if( obj instanceof CitrixKeyboard ) {
					CitrixKeyboard ck = (CitrixKeyboard) obj;
					char cc;
					
					try {
						cc = ck.getKeyChar();
					} catch( Exception e ) { cc = 0; }
					
					if( ck.isKeyDownAndUp() && isCandidateForText(cc) &&
					    !ck.isKeyModifierAlt() && !ck.isKeyModifierControl() ) {
						if( first_key_stroke < 0 )
							first_key_stroke = i;
						else
							continuesText = true;
					}
					else
						unregisterPreviousValues = true;
				}
				else
					unregisterPreviousValues = true;
				
				if( i == elements.size()-1 ) {
					unregisterPreviousValues = true;
					if( continuesText )
						i++;
				}
				
				if( unregisterPreviousValues ) {
					if( first_key_stroke >= 0 ) {
						int n_ks = i - first_key_stroke;
						
						if( n_ks >= mst ) {
							StringBuffer sb = new StringBuffer(n_ks);
							
							long first_recorded_time = -1;
							long first_input_packet_recorded_time = 0;

							while( i > first_key_stroke ) {
								CitrixKeyboard k = (CitrixKeyboard) elements.remove(first_key_stroke);
								
								try {
									sb.append(k.getKeyChar());
									
									i--;
									if( first_recorded_time < 0 ) {
										first_recorded_time = k.getRecordedTime();
									}
									first_input_packet_recorded_time = k.getInputPacketRecordedTime();
								} catch( CitrixKeyboard.UnsupportedConversionException e ) {
									elements.add(first_key_stroke,k);
									i = first_key_stroke;
									break;
								}
							}
							
							if( sb.length() > 0 ) {
								CitrixText cts = new CitrixText(null);
								cts.setTextValue(sb.toString());
								
								cts.setParentWindow(this);
								cts.setRecordedTime(first_recorded_time);
								cts.setInputPacketRecordedTime(first_input_packet_recorded_time);
								cts.setRecordedTimeEnabled( 
										first_recorded_time >= PreferenceCst.GetInt("ThinkTimeLowBound") );
								
								elements.add(first_key_stroke, cts);
							}
						}
					}
					first_key_stroke = -1;
					unregisterPreviousValues = false;
				}
			}
		}
		
		// remove mouse moves around synchronization screenshots and comments
		if( PreferenceCst.GetInt("MouseSequenceThreshold") >= 2 ) {
			// When mouse sequences are enabled, a type-0 move or a mouse sequence directly before
			// or after a synchronization screenshot or comment is removed.
			for(int i=0; i+2<elements.size(); i++) {
				Object o1 = elements.get(i);
				Object o2 = elements.get(i+1);
				Object o3 = elements.get(i+2);
				
				if( (o2 instanceof CitrixSynchScreenshot) || (o2 instanceof LTComment) ) {
					if( (o1 instanceof CitrixMouse) && (((CitrixMouse)o1).getEventType() == 0) ||
							(o1 instanceof CitrixMouseSequence) )
						elements.remove(o1);
					
					if( (o3 instanceof CitrixMouse) && (((CitrixMouse)o3).getEventType() == 0) ||
							(o3 instanceof CitrixMouseSequence) ) {
						elements.remove(o3);
						i++;
					}
				}
			}
		}
		
		// remove the key code 145 events with modifiers 8 following a screenshot and a button press
		if( PreferenceCst.GetInt("MouseSequenceThreshold") >= 2 ) {
			// After a synchronization screenshot and a type-1 event of button 1, the whole run of
			// keyboard events with code 145 and modifiers 8 is removed; only positions with at
			// least four elements after i are checked.
			for(int i=0; i+4<elements.size(); i++) {
				Object o1 = elements.get(i);
				Object o2 = elements.get(i+1);
				Object o3 = elements.get(i+2);
				
				if( (o1 instanceof CitrixSynchScreenshot) && (o2 instanceof CitrixMouse) && (o3 instanceof CitrixKeyboard) &&
						(((CitrixMouse)o2).getEventType() == 1) && (((CitrixMouse)o2).getButtonId() == 1) &&
						(((CitrixKeyboard)o3).getKeyModifiers() == 8) && (((CitrixKeyboard)o3).getKeyCode() == 145) ) {
					while( (o3 instanceof CitrixKeyboard) && (((CitrixKeyboard)o3).getKeyModifiers() == 8)
							&& (((CitrixKeyboard)o3).getKeyCode() == 145) ) {
						elements.remove(o3);
						o3 = (i+2 < elements.size()) ? elements.get(i+2) : null;
						ret = true;
					}
				}
			}
		}
		
		
		// Last mouse pass: every remaining type-0 move directly in this window is removed when
		// OptimizeMouseMove is 1, or when it is 2 and mouse sequences are enabled; moves already
		// inside a mouse sequence are kept.
		if( ((PreferenceCst.GetInt("OptimizeMouseMove") == 2) && (PreferenceCst.GetInt("MouseSequenceThreshold") >= 2)) || 
				(PreferenceCst.GetInt("OptimizeMouseMove") == 1) ) {
			
			for(int i=0; i<elements.size(); i++) {
				Object o1 = elements.get(i);
				
				if( o1 instanceof CitrixMouse ) {
					CitrixMouse mouse = (CitrixMouse) o1;
					
					if( mouse.getEventType() == 0 ) {
						elements.remove(mouse);
						i--;
						ret = true;
					}
				}
			}
		}
		
		// Finally, each child window is optimized recursively and then classified. A tooltip loses
		// all synchronization flags and its window events become optional, a hovering menu with
		// nothing playable gets optional window events, and a completion window stops
		// synchronizing on width and height.
		for(int i=0; i<elements.size(); i++) {
			Object o1 = elements.get(i);
			
			if( o1 instanceof CitrixWindow ) {
				CitrixWindow w = (CitrixWindow) o1;
				
				// The call comes first so the recursion runs even when ret is already true.
				ret = w.optimizeWindowEvents() || ret;
				
				if( w.seemsToBeATooltip() ) {
					w.setWinSynchronisationFlags(0
);
					w.setWindowEventsToOptional();
				}
				if( w.seemsAnHoveringSubmenu() ) {
					if( !w.hasPlayableEvents() ) {
						w.setWindowEventsToOptional();
					}
				}
				if( w.seemsACompletionWindow() ) {
					w.removeWinSynchronisationFlags(S_WIDTH | S_HEIGHT);
				}
				
				if( (w.getCaption().length() == 0) && w.hasWindowTitleVP() )
					w.getWindowTitleVP().setEnabled(false);
			}
		}
		
		return ret;
	}
	
	/**
	 * Removes this window from its part chain and joins its neighbours; if it was the head, the
	 * next part inherits the shared data without it being cleared here. Timer events directly
	 * inside then release their parent response time.
	 */
	public void unlinkPart() {
		CitrixWindow winPrevPart = getWinPrevPart();
		CitrixWindow winNextPart = getWinNextPart();
		
		if( (winPrevPart == null) && (winNextPart != null) )
			winNextPart.copyWinFirstPartData(this, false);
		if( winNextPart != null )
			winNextPart.setWinPrevPart(winPrevPart, false);
		if( winPrevPart != null )
			winPrevPart.setWinNextPart(winNextPart, false);
		setWinPrevPart(null, false);
		setWinNextPart(null, false);
		

		
		int l1 = elements.size();
		for(int i=0; i<l1; i++) {
			Object obj = elements.get(i);
			
			if( obj instanceof CitrixTimerEvent )
				((CitrixTimerEvent) obj).freesParentResponseTime();
		}

	}
	
	/**
	 * Inserts this window into the chain headed by firstPart and returns the head, which changes
	 * when this window comes first chronologically, so callers must keep the returned value.
	 * Otherwise it is placed after the nearest earlier window with the same id found by
	 * findWinPrevPart.
	 */
	public CitrixWindow linkPart(CitrixWindow firstPart) {
		if( firstPart == null )
			return this;
		
		if( isAfter(firstPart) ) {
			CitrixWindow winPrevPart = findWinPrevPart();
			CitrixWindow winNextPart = winPrevPart.getWinNextPart();
			
			setWinPrevPart(winPrevPart, false);
			winPrevPart.setWinNextPart(this, false);
			setWinNextPart(winNextPart, false);
			if( winNextPart != null )
				winNextPart.setWinPrevPart(this, false);
		} else {
			// Becomes the new head and takes over the first-part data without clearing the old
			// head's copies.
			setWinPrevPart(null, false);
			setWinNextPart(firstPart, false);
			firstPart.setWinPrevPart(this, false);
			copyWinFirstPartData(firstPart, false);
			firstPart = this;
		}
		return firstPart;
	}
	
	/**
	 * Walks the tree in document order, tracking the last window whose id equals thisWin's, and
	 * returns that window once thisWin itself is reached. It descends into mouse sequences,
	 * selectors, blocks, loops, transactions and both if branches, but not into other windows.
	 * When thisWin lies inside a container just searched, the search stops so later siblings
	 * cannot overwrite the result; for an if, the false branch is skipped when thisWin is in the
	 * true branch.
	 */
	public static CitrixWindow findWinPrevPart( EList list, CitrixWindow lastWin, CitrixWindow thisWin ) {
		if( list == null )
			return lastWin;
		
		for(int i=0; i<list.size(); i++) {
			Object obj = list.get(i);
			
			if( obj instanceof CitrixWindow ) {
				CitrixWindow currentWin = (CitrixWindow) obj;
				
				if( currentWin.getWinId() == thisWin.getWinId() ) {
					
					if( currentWin == thisWin )
						return lastWin;
					
					lastWin = currentWin;
				}
			}
			else if( obj instanceof CitrixMouseSequence)
				lastWin = findWinPrevPart(((CitrixMouseSequence) obj).eContents(), lastWin, thisWin);
			else if( obj instanceof CBRandomSelector )
				lastWin = findWinPrevPart(((CBRandomSelector) obj).eContents(), lastWin, thisWin);
			else if( obj instanceof CBWeightedBlock )
				lastWin = findWinPrevPart(((CBWeightedBlock) obj).getElements(), lastWin, thisWin);
			else if(obj instanceof LTLoop)
				lastWin = findWinPrevPart(((LTLoop)obj).getElements(), lastWin, thisWin);
			else if(obj instanceof CBLoop)
				lastWin = findWinPrevPart(((CBLoop)obj).getElements(), lastWin, thisWin);
			else if( obj instanceof LTTransaction )
				lastWin = findWinPrevPart(((LTTransaction) obj).getElements(), lastWin, thisWin);
			else if( obj instanceof CBTransaction )
				lastWin = findWinPrevPart(((CBTransaction) obj).getElements(), lastWin, thisWin);
			else if( obj instanceof LTIf) {
				LTIf ltif = (LTIf)obj;
				LTContainer cont = ltif.getTrueContainer();
				if( cont != null )
					lastWin = findWinPrevPart(cont.getElements(), lastWin, thisWin);
				if( (cont != null) && isInside(cont, thisWin) )
					return lastWin;
				cont = ltif.getFalseContainer();
				if( cont != null )
					lastWin = findWinPrevPart(cont.getElements(), lastWin, thisWin);
			}
			if( !(obj instanceof CitrixWindow) && isInside(obj, thisWin) )
				return lastWin;
		}
			
		return lastWin;
	}
	
	/**
	 * Tests whether container is an ancestor of win by following getParent.
	 */
	private static boolean isInside(Object container, CitrixWindow win) {
		for(CBActionElement e = win.getParent(); e != null; e = e.getParent()) {
			if( e == container )
				return true;
		}
		return false;
	}
	
	/**
	 * Starts with this window as the fallback, so the result is this window when no earlier window
	 * with the same id exists.
	 */
	public CitrixWindow findWinPrevPart() {
		CitrixWindow lastWin = this;
		
		lastWin = findWinPrevPart(GetLTTest(this).getElements(), lastWin, this);
		
		return lastWin;
	}

	/**
	 * Holds the windows from the outermost enclosing window down to the given one, built by
	 * prepending each parent.
	 */
	private static class WindowStack {
		private LinkedList list = new LinkedList();
		
		WindowStack(CitrixWindow window) {
			do {
				list.addFirst(window);
				window = window.getParentWindow();
			} while( window != null );
		}
		
		/**
		 * Compares two stacks level by level with compareLocal. When one stack is a prefix of the
		 * other, the shorter sorts first, so an enclosing window comes before its descendants.
		 */
		public int comparesTo(WindowStack windowStack) {
			ListIterator it1 = list.listIterator();
			ListIterator it2 = windowStack.list.listIterator();
			int comp;
			
			while( it1.hasNext() ) {
				if( !it2.hasNext() )
					return 1;
				
				CitrixWindow w1 = (CitrixWindow) it1.next();
				CitrixWindow w2 = (CitrixWindow) it2.next();
				
				comp = compareLocal(w1, w2);
				
				if( comp != 0 )
					return comp;
			}
			
			if( it2.hasNext() )
				return -1;
			return 0;
		}
		
		/**
		 * Orders two windows by their index in w1's parent list, or in the test's elements for a
		 * top-level window. It returns 0 only for the same window and -1 when no list is found; if
		 * w2 is not in that list its index is -1, so w1 sorts after it.
		 */
		private static int compareLocal(CitrixWindow w1, CitrixWindow w2) {
			if( w1 == w2 )
				return 0;
			
			CitrixWindow parent = w1.getParentWindow();
			List list = null;
			
			if( parent == null )
				list = CitrixBlock.GetTestElements(w1);
			else
				list = parent.getElements();
			
			if( list == null )
				return -1;
			
			return list.indexOf(w1) > list.indexOf(w2) ? 1 : -1;
		}
	}
	
	/**
	 * True when compareChronology places this window after window.
	 */
	public boolean isAfter(CitrixWindow window) {
		if( compareChronology(window) > 0 )
			return true;
		
		return false;
	}
	
	/**
	 * Copies geometry, id, styles and name onto the superclass clone, then the caption. Because
	 * setCaption runs after setName, if the copied name equals the label built from the copy's id
	 * and its caption at that moment, the name is regenerated with the new caption; setCaption
	 * also updates S_CAPTION in the copy's flags.
	 */
	public CBActionElement doClone() {
		CBActionElement elem = super.doClone();
		CitrixWindow cpy = (CitrixWindow) elem;
		
		cpy.setPosX(getPosX());
		cpy.setPosY(getPosY());
		cpy.setHeight(getHeight());
		cpy.setWidth(getWidth());
		cpy.setWinId(getWinId());
		cpy.setWinStyles(getWinStyle());
		cpy.setWinExtStyles(getWinExtStyle());
		if(getName()  == null)
			cpy.setName("");
		else
			cpy.setName(getName());
		cpy.setCaption(getCaption());
		
		vpTitle = null;
		
		return cpy;
	}
	
	
	/**
	 * Only the head part writes, so a split window produces one declaration. It emits a comment
	 * with the name and a statement such as ICitrixWindow w7 = cc.createCitrixWindow("Save" , 10,
	 * 20, 300, 400, 0, 0, 31); for id 7, caption Save, position 10,20, height 300, width 400, zero
	 * styles and flags 31, with the caption escaped through processLiteralString. If an exception
	 * occurs, its message is written to the stream in place of the statement.
	 */
	public void write(BufferedOutputStream os, int indentLevel) throws IOException
	{
		String cc;
		
		try
		{
			if(getWinPrevPart() != null)
				return;
		
			os.write(("\n// " + getName() + "\n").getBytes());
			
		
			cc = "ICitrixWindow w" + getWinId() + " = cc.createCitrixWindow(" + "\"" 
				+ AbstractTranslator.processLiteralString(getCaption()) + "\" , " + getPosX() + ", " + getPosY() + ", " + 
				getHeight() + ", " + getWidth() + ", " + 
				getWinStyle() + ", " + getWinExtStyle() + ", " + getWinSynchronisationFlags() + ");";
 
			os.write(cc.getBytes());

		}
		catch(Exception e)
		{
			os.write( e.getLocalizedMessage().getBytes() );
		}
	}	

}
