/*
 * Base class for Citrix test elements, plus static helpers that the other Citrix elements use to
 * navigate the test model. Each instance is stamped with a unique integer id at construction, and
 * findObjectByUniqueId later locates an element by that id by recursing through windows, loops,
 * transactions, selectors, ifs and mouse sequences from the test's top-level elements. Most
 * helpers climb the getParent chain to reach the enclosing window, test, options or login node.
 * compareChronology orders two elements by the paths from the root returned by getParentList, and
 * doClone rebuilds an element through the element factory and clones its action children into it.
 */
package com.ibm.rational.test.lt.testgen.citrix.lttest;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.control.CBContainer;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.common.models.behavior.selectors.CBRandomSelector;
import com.ibm.rational.test.common.models.behavior.selectors.CBWeightedBlock;
import com.ibm.rational.test.lt.core.citrix.log.Log;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.common.LTContainer;
import com.ibm.rational.test.lt.models.behavior.common.LTIf;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.extensions.ElementFactoryHandler;
import com.ibm.rational.test.lt.models.behavior.lttest.LTLoop;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction;
import com.ibm.rational.test.lt.testgen.citrix.CitrixPlugin;
import com.ibm.rational.test.lt.testgen.citrix.util.CitrixUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.models.common.facades.behavioral.ITest;

public class CitrixBlock extends LTBlockImpl {
	private static final String P_UNIQUE_ID = "UniqueId";//$NON-NLS-1$

	public CitrixBlock() {
		super();
		// Every construction draws a new id from CitrixIdFactory, so findObjectByUniqueId can tell
		// elements apart by this property.
		setProperty( P_UNIQUE_ID, CitrixIdFactory.getCitrixUniqueId() );
	}

	/**
	 * Overrides the element-specific checkbox capability <br>
	 * <b>Default :</b> <b>true</b>
	 */
	public boolean canEnable() {
		return true;
	}

	/**
	 * Overrides the element-specific checkbox capability <br>
	 * <b>Default :</b> <b>true</b>
	 */
	public boolean canDisable() {
		// Tied to canEnable, so a subclass that overrides canEnable changes both answers.
		return canEnable();
	}

	/**
	 * These overloads wrap the one-argument getters: any exception they throw, for example for an
	 * absent or unparsable property, yields the given default instead.
	 */
	protected boolean getBooleanProperty( String property, boolean default_value ) {
		boolean value;
		try {
			value = getBooleanProperty( property );
		} catch( Exception e ) {
			value = default_value;
		}
		return value;
	}

	protected int getIntProperty( String property, int default_value ) {
		int value;
		try {
			value = getIntProperty( property );
		} catch( Exception e ) {
			value = default_value;
		}
		return value;
	}

	protected long getLongProperty( String property, long default_value ) {
		long value;
		try {
			value = getLongProperty( property );
		} catch( Exception e ) {
			value = default_value;
		}
		return value;
	}

	protected String getStringProperty( String property, String default_value ) {
		String value;
		try {
			value = getStringProperty( property );
		} catch( Exception e ) {
			value = default_value;
		}
		return value;
	}

	public int getUniqueId() {
		// Uses the getter without a default, so it does not fall back to a value when the property
		// cannot be read.
		return getIntProperty( P_UNIQUE_ID );
	}

	/**
	 * Compare the place of two elements in the chronological continuum, i.e. do either the start-from or the finish-to.
	 * @param e2
	 * @return a negative value if this comes before e2, a positive value if after, 0 if equal or not comparable.
	 */
	public int compareChronology(CitrixBlock e2) {
		// Builds this element's root-to-leaf path once and hands it to the static comparison.
		List p1 = this.getParentList();
		return CompareChronology(p1, e2);
	}
	
	/**
	 * Compare the place of two elements in the chronological continuum, i.e. do either the start-from or the finish-to.
	 * @param e1_parents a list of parents to compare, precalculated for efficiency.
	 * @param e2
	 * @return a negative value if e1 comes before e2, a positive value if after, 0 if e1 is an ancestor of e2 or not comparable.
	 */
	private static int  CompareChronology(List e1_parents, CitrixBlock e2) 
	{
		List e2_parents = e2.getParentList();

		// Starts at index 1 because index 0 holds the topmost ancestor, and walks both root-first
		// paths in step until they first differ. For paths [T, W, A] and [T, W, B], where A sits
		// at index 2 and B at index 5 among W's contents, they differ at i=2, W is the shared
		// parent and the result is 2-5=-3, so this comes first. If one path is a prefix of the
		// other, the loop ends and 0 is returned.
		for (int i = 1; (i < Math.min(e2_parents.size(), e1_parents.size())); i++) {
			Object p1 = e1_parents.get(i);
			Object p2 = e2_parents.get(i);
			if (p1 != p2) {
				Object grandfather = e2_parents.get(i-1);
				
				int index_p1 = -1;
				int index_p2 = -1;
				
				// If either diverging node or the shared parent is not a CBActionElement, both
				// indexes stay -1 and the difference is 0, meaning not comparable.
				if (p1 instanceof CBActionElement && p2 instanceof CBActionElement
						&& grandfather instanceof CBActionElement) {
					if (grandfather instanceof LTTest) {
						LTTest tt = (LTTest)grandfather;
						EList ll = tt.eContents();
						// indexOf gives -1 for a node that is not a direct child, which skews the
						// difference.
						index_p1 = (ll != null && ll.size() != 0) ? ll.indexOf(p1) : -1;
						index_p2 = (ll != null && ll.size() != 0) ? ll.indexOf(p2) : -1;
					} else if (grandfather instanceof CitrixWindow) {
						CitrixWindow win = (CitrixWindow)grandfather;
						EList ll = win.eContents();
						index_p1 = (ll != null && ll.size() != 0) ? ll.indexOf(p1) : -1;
						index_p2 = (ll != null && ll.size() != 0) ? ll.indexOf(p2) : -1;
					} else {
						if (!(grandfather instanceof CBActionElement)) {
							Log.log(CitrixPlugin.getDefault(), "RPIG0006E_UNHANDLED_GRANDFATHER", (grandfather == null) ? "null" : grandfather.toString()); //$NON-NLS-1$ //$NON-NLS-2$
							return 0;
						}
						List list = ((CBActionElement)grandfather).eContents();
						index_p1 = (list != null && list.size() != 0) ? list.indexOf(p1) : -1;
						index_p2 = (list != null && list.size() != 0) ? list.indexOf(p2) : -1;
					}
				}
				return index_p1 - index_p2;
			}
		}
		return 0;
	}	
	
	/**
	 * Calculate a path from 'this' to the top-most possible ancestor.
	 */
	public List getParentList() 
	{
		ArrayList parenting = new ArrayList();
		CBActionElement e = this;
		while (e != null) {
			// Inserting at the front keeps the list ordered from the topmost ancestor down to this
			// element, which the index-by-depth comparison above depends on.
			parenting.add(0, e); // must always add to the top
			e = e.getParent();
		}
		return parenting;
	}
	
	/**
	 * Calls toDisplay(null) on each entry; every entry must be a Substituter or the cast fails.
	 */
	protected static void SubstitutersToDisplay(List substituters) {
		if (substituters != null) {
			Iterator I = substituters.iterator();
			while (I.hasNext()) {
				Substituter s = (Substituter)I.next();
				s.toDisplay(null);
			}
		}
	}
	
	protected static void DataSourcesToDisplay(List datasources) {
		if (datasources == null) return;
		
		Iterator I = datasources.iterator();
		while (I.hasNext()) {
			DataSource ds = (DataSource)I.next();
			// Only correlation harvesters are converted; other data source types in the list are
			// passed over.
			if (ds instanceof CorrelationHarvester) {
    			CorrelationHarvester ch = (CorrelationHarvester)ds;
    			ch.toDisplay(null);
			}
		}
	}
	
	/**
	 * Checks p itself first, so a window passed in is returned as is; null means no window
	 * encloses p.
	 */
	public static CitrixWindow GetParentWindow(CBActionElement p)
	{
		// We may be in a CitrixMouseSequence so we have to climb up until we end up with a window (or with nothing)
		CBActionElement e = p;
		while (e != null) {
			if (e instanceof CitrixWindow) return (CitrixWindow)e;
			e = e.getParent();
		}
		return null;
	}

	/**
	 * Returns whichever of a window or a mouse sequence is met first going up, so an element
	 * inside a mouse sequence gets the sequence rather than its window. Input that is not a
	 * CBActionElement gives null.
	 */
	public static CBActionElement GetParentWindowOrMouseSequence(Object object)
	{
		if (object instanceof CBActionElement) {
			CBActionElement e = (CBActionElement)object;
			while (e != null) {
				if (e instanceof CitrixWindow) {
					return e;
				} else if (e instanceof CitrixMouseSequence) {
					return e;
				}
				e = e.getParent();
			}
		}
		return null;
	}
	
	public static IFile GetResource(CBActionElement element)
	{
    	// Goes from the enclosing test to its ITest model object and then to that object's EMF
    	// resource URI; null if any link in that chain is missing.
    	CBTest test = CitrixBlock.GetTest(element);
    	
    	if (test != null) {
    		ITest tpfTest = test.getTest();
    		if (tpfTest != null && tpfTest instanceof EObject) {
    			Resource res = ((EObject)tpfTest).eResource();
    			if (res != null)
    				return CitrixBlock.getWorkspaceFile(res.getURI());
    		}
    	}
    	return null;
	}
	
	/**
	 * Strips the platform scheme to get a workspace-relative path, for example
	 * "platform:/resource/proj/a.testsuite" becomes "/proj/a.testsuite"; other URIs give null.
	 */
	private static String getWorkspaceFilePath(URI uri) {
		String resourceURI = uri.toString();
		if (!resourceURI.startsWith("platform:/resource")) //$NON-NLS-1$
			return null;
		return resourceURI.substring("platform:/resource".length());		 //$NON-NLS-1$
	}

	private static IFile getWorkspaceFile(URI uri) {
		// The fragment is trimmed first so that the resulting path names the file itself.
		String filePath = getWorkspaceFilePath( uri.trimFragment() );
	
		IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
		IResource workspaceResource = null;
		if( filePath == null ) {
			// Non-platform URIs are read as file-system paths; when several workspace files map to
			// that location, the first one found is returned.
			IPath location = new Path(uri.toFileString());
			IFile[] files = workspaceRoot.findFilesForLocation(location);
			if (files != null && files.length != 0) {
				return files[0];
			}
			return null;
		}
		workspaceResource = workspaceRoot.findMember(filePath );
		
		// Only a file is returned; a folder or project at that path gives null.
		if( workspaceResource != null && workspaceResource.getType() == IResource.FILE ) {
			return (IFile) workspaceResource;
		}
		return null;
	}
	
	public static boolean isCandidateForText(char cc) 
	{
		// Accepts identifier characters that are not ignorable (letters, digits, '_' and '$'),
		// space, the listed punctuation and U+FFFD; characters such as '<', '>', '+' or a tab are
		// rejected.
		if ((Character.isJavaIdentifierPart(cc) && !Character.isIdentifierIgnorable(cc)) ||
				cc==' '      ||
				cc=='&'      ||
				cc=='"'      ||
				cc=='\''     ||
				cc=='-'      ||
				cc=='='      ||
				cc=='#'      ||
				cc=='('      ||
				cc==')'      ||
				cc=='{'      ||
				cc=='}'      ||
				cc=='['      ||
				cc==']'      ||
				cc=='\\'     ||
				cc=='/'      ||
				cc=='|'      ||
				cc=='^'      ||
				cc=='@'      ||
				cc=='%'      ||
				cc=='*'      ||
				cc=='?'      ||
				cc==','      ||
				cc=='.'      ||
				cc==';'      ||
				cc==':'      ||
				cc==0xFFFD   ||
				cc=='!') 
		{
			return true;
		}
		return false;
	}
	
	public CBActionElement doClone()
	{
		/*
		 *  Create a new one of me type.
		 */
		LTBlock elem = null;
		
		try {
			ElementFactoryHandler.getInstance();
			// Builds a fresh element of the same type through the factory; any exception there
			// makes the whole clone null.
			elem = ElementFactoryHandler.getElement(getType());
		} catch( Exception e ) {
			return null;
		}
		
		/*
		 *  Clone each child and put them inside.
		 */
		EList children = eContents();
		Iterator iter = children.iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			// Substituters and data sources are skipped, so the clone does not receive copies of
			// them.
			if (obj instanceof Substituter || obj instanceof DataSource) {
				continue; // do not clone. We add the ones that are ours.
			}
		
			if (obj instanceof CBActionElement) {
				// A child whose own clone is null is dropped silently, as is every child when the
				// new element exposes no element list.
				CBActionElement child = ((CBActionElement) obj).doClone(); // note: this could return nil
				EList cloneChildren = CitrixUtil.getElements(elem);
				if (cloneChildren != null && child != null) {
					cloneChildren.add(child);
				}
			}
		}
		return (CBActionElement)elem;
	}
	
	/**
	 * The element-specific cloneable capability.
	 * Default : true
	 */
	public boolean isCloneable() {
		return true;
	}
	
	public static boolean IsACitrixLTTest(Object obj)
	{
		boolean ret = false;
		if (obj instanceof LTTest) {
			List options_list = ((LTTest)obj).getOptions();
			// An LTTest with no options, and any object that is not an LTTest, gives false;
			// otherwise true if any option is CitrixOptions.
			if (options_list.size() == 0) return ret;
			Iterator I = options_list.iterator();
			while (I.hasNext()) {
				Object o = I.next();
				if (o instanceof CitrixOptions) ret = true;
			}
		}
		return ret;
	}
	
	public static LTTest GetLTTest(CBActionElement element) {
		CBActionElement e = element;
		while (e != null) {
			if (e instanceof LTTest) return (LTTest)e;
			e = e.getParent();
		}
		// The loop only ends when e is null, so this returns null when no LTTest encloses the
		// element.
		return (LTTest)e;
	}
	public static CBTest GetTest(CBActionElement element) {
		CBActionElement e = element;
		while (e != null) {
			if (e instanceof CBTest) return (CBTest)e;
			e = e.getParent();
		}
		return (CBTest)e;
	}
	public static String GetTestName(CBActionElement element) {
		CBTest tt = GetTest(element);
		if (tt != null) return tt.getName();
		// Elements outside any test get the fixed name "CitrixTest".
		return "CitrixTest";
	}
	public static EList GetTestElements(CBActionElement element) {
		LTTest lt = GetLTTest(element);
		// Null when no LTTest encloses the element, which callers such as getCitrixLoginNode and
		// findObjectByUniqueId check for.
		if (lt != null) return lt.getElements();
		return null;
	}
	public static CitrixSessionLogin getCitrixLoginNode(CBActionElement p) {
        EList elems = GetTestElements(p);
        if (elems == null) return null;
        
        Object e;
        Iterator iter = elems.iterator();
        // Only the test's top-level elements are scanned, and the first login node found is
        // returned.
        while (iter.hasNext()) {
        	e = iter.next();
        	if (e instanceof CitrixSessionLogin) {
        		return (CitrixSessionLogin)e;
        	}
        }
        return null;
	}
	
	public static CitrixOptions GetCitrixOptions(CBActionElement currentNode) 
	{
		LTTest test = GetLTTest(currentNode);
		if (test == null) return null;
		
		List options_list = test.getOptions();
		if (options_list.size() == 0) return null;
		
		Iterator I = options_list.iterator();
		while (I.hasNext()) {
			Object o = I.next();
			// Returns the first CitrixOptions among the test's options, or null if the test has
			// none.
			if (o instanceof CitrixOptions) {
				return (CitrixOptions)o;
			}
		}
		return null;
	}
	public Object findObjectByUniqueId(int uid) 
	{
		// This element is checked first; otherwise the search starts from the top-level elements
		// of the enclosing test.
		if (uid == getUniqueId()) return this;
		return findObjectByUniqueId( GetTestElements(this), uid);
	}
	
	private static Object findObjectByUniqueId(List list, int uid) 
	{
		Object obj = null;
		if (list == null) return null;
		Iterator I = list.iterator();
		while (I.hasNext()) {
			Object o = I.next();
			// Container types are only searched through their children and their own ids are never
			// compared, while ids are matched only for CitrixBlock, login and logoff elements;
			// since the container branches are tested first, their order decides which branch a
			// type takes.
			if (o instanceof CitrixWindow) {
				obj = findObjectByUniqueId(((CitrixWindow)o).getElements(), uid);
				if (obj != null) return obj;
				continue;
			} else if (o instanceof CBRandomSelector) {
				obj = findObjectByUniqueId(((CBRandomSelector)o).eContents(), uid);
				if (obj != null) return obj;
				continue;
			} else if (o instanceof CBWeightedBlock) {
				obj = findObjectByUniqueId(((CBWeightedBlock)o).getElements(), uid);
				if (obj != null) return obj;
				continue;
			} else if (o instanceof LTLoop) 
			{
				obj = findObjectByUniqueId(((LTLoop)o).getElements(), uid);
				if (obj != null) return obj;
				continue;
			} else if (o instanceof CBLoop) 
			{
				obj = findObjectByUniqueId(((CBLoop)o).getElements(), uid);
				if (obj != null) return obj;
				continue;
			} else if (o instanceof LTTransaction) 
			{
				obj = findObjectByUniqueId(((LTTransaction)o).getElements(), uid);
				if (obj != null) return obj;
				continue;
			} else if (o instanceof CBTransaction) 
			{
				obj = findObjectByUniqueId(((CBTransaction)o).getElements(), uid);
				if (obj != null) return obj;
				continue;
			} else if (o instanceof LTIf) 
			{
				// Both branches of an if are searched, the true container before the false one,
				// skipping a missing container.
				LTIf ltif = (LTIf)o;
				LTContainer cont = ltif.getTrueContainer();
				if( cont != null ) obj = findObjectByUniqueId(cont.getElements(), uid);
				if (obj != null) return obj;
				cont = ltif.getFalseContainer();
				if( cont != null ) obj = findObjectByUniqueId(cont.getElements(), uid);
				if (obj != null) return obj;
				continue;
			} else if (o instanceof CBIf) 
			{
				CBIf cbif = (CBIf)o;
				CBContainer cont = cbif.getTrueContainer();
				if( cont != null ) obj = findObjectByUniqueId(cont.getElements(), uid);
				if (obj != null) return obj;
				cont = cbif.getFalseContainer();
				if( cont != null ) obj = findObjectByUniqueId(cont.getElements(), uid);
				if (obj != null) return obj;
				continue;
			} else if (o instanceof CitrixMouseSequence) 
			{
				obj = findObjectByUniqueId(((CitrixMouseSequence)o).getElements(), uid);
				if (obj != null) return obj;
				continue;
			} else if (o instanceof CitrixBlock) {
				if( ((CitrixBlock)o).getUniqueId() == uid) return (CitrixBlock)o;
				continue;
			} else if (o instanceof CitrixSessionLogin) {
				if( ((CitrixSessionLogin)o).getUniqueId() == uid) return (CitrixSessionLogin)o;
				continue;
			} else if (o instanceof CitrixSessionLogoff) {
				if( ((CitrixSessionLogoff)o).getUniqueId() == uid) return (CitrixSessionLogoff)o;
				continue;
			} else if (o instanceof CitrixRecordedEvents) {
				// not in a window, its floating around on its own.
				return null;
			}
		}
		return null;
	}
	/**
	 * A global routine that finds the FIRST use of OCR in a test.
	 * @param element an element of the test
	 * @return 1 if OCR is used in the test, 0 otherwise.
	 */
	public static int findUsedOCR(CBActionElement element) {
		// Stops at the first screenshot synchronisation with OCR switched on and returns 1, or 0
		// if none is found or the element has no enclosing test.
		return _isOCRUsed(GetTestElements(element));
	}
	private static int _isOCRUsed(List list) {
		int ret = 0;
		if (list == null) return ret;

		// The loop condition stops the scan as soon as ret becomes 1, so later siblings are not
		// visited.
		for (int i=0; i<list.size() && ret == 0; i++) {
			Object obj = list.get(i);
			if (obj instanceof CitrixWindow) {
				ret = _isOCRUsed(((CitrixWindow)obj).eContents());
			} else if (obj instanceof CitrixSynchScreenshot) {
				if (((CitrixSynchScreenshot) obj).getOCRState()) {
					ret = 1;
				}
			} else if (obj instanceof CBRandomSelector) {
				ret = _isOCRUsed(((CBRandomSelector) obj).eContents());
			} else if (obj instanceof CBWeightedBlock) {
				ret = _isOCRUsed(((CBWeightedBlock) obj).getElements());
			} else if (obj instanceof LTLoop) {
				ret = _isOCRUsed(((LTLoop) obj).getElements());
			} else if (obj instanceof CBLoop) {
				ret = _isOCRUsed(((CBLoop) obj).getElements());
			} else if (obj instanceof LTTransaction) {
				ret = _isOCRUsed(((LTTransaction) obj).getElements());
			} else if (obj instanceof CBTransaction) {
				ret = _isOCRUsed(((CBTransaction) obj).getElements());
			} else if (obj instanceof LTIf) {
				LTIf ltif = (LTIf) obj;
				LTContainer cont = ltif.getTrueContainer();
				if (cont != null) ret = _isOCRUsed(cont.getElements());
				cont = ltif.getFalseContainer();
				// The false branch is searched only when the true branch found no OCR.
				if (cont != null && ret == 0) ret = _isOCRUsed(cont.getElements());
			}
		}
		return ret;
	}		
}
