package com.ibm.rhapsody.andyl;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPArgument;
import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPClassifierRole;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPEvent;
import com.torlavex.rhapsody.core.IRPFlow;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPInstanceValue;
import com.torlavex.rhapsody.core.IRPInterfaceItem;
import com.torlavex.rhapsody.core.IRPLink;
import com.torlavex.rhapsody.core.IRPMessage;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPPin;
import com.torlavex.rhapsody.core.IRPPort;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPState;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.IRPSwimlane;
import com.torlavex.rhapsody.core.IRPSysMLPort;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.core.IRPUnit;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

import java.util.LinkedList;
import java.util.List;

public class RPBasicTools {
	
	/**
	 * Only a ReferenceActivity (handled as an IRPState) or a Pin (through its parent) yields a
	 * swimlane. The match is on the exact metaclass name, and every other metaclass gives null.
	 */
	public static IRPSwimlane getSwimlaneOf(IRPModelElement e) {
		
		if (e.getMetaClass().equals("ReferenceActivity")) {
			IRPState action = (IRPState) e;
			return action.getItsSwimlane(); 
		}
		
		if (e.getMetaClass().equals("Pin")) {
			IRPPin pin = (IRPPin) e;
			return pin.getParent().getItsSwimlane();
		}
		
		return null;
	}

	/**
	 * Searches all top-level packages of the active project and their nested packages. The result
	 * is empty when no user-defined metaclass matches.
	 */
	public static IRPCollection getAllPackagesByMetaclass(String metaclass) {
		IRPApplication rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPProject rpy = rpApp.activeProject();
		IRPCollection col = rpApp.createNewCollection();
		for (Object o : rpy.getPackages().toList()) {
			gatherPackagesByType((IRPPackage) o, metaclass, col);
		}
		return col; // return this list of packages
	}
	
	/**
	 * A package is tested before its subpackages, so matches come out parent first, depth-first.
	 */
	private static void gatherPackagesByType(IRPPackage pkg, String meta, IRPCollection col) {

		/**
		 * @param pkg    this is the package being checked
		 * @param meta   is a String representing the meta type of the package to search for
		 * @param col    this is where matching packages will be added, passed from method above
		 * 
		 *  Check the MetaClass of the current package to see if it matches the desired type.
		 *  If it does, add it to the list.
		 *  Next, look through all the sub-packages within this package and call this routine recursively
		 */

		
		if (pkg.getUserDefinedMetaClass().equals(meta)) {
			col.addItem(pkg);
		}

		for (Object o : pkg.getPackages().toList()) {
			IRPPackage p = (IRPPackage) o;
			gatherPackagesByType(p, meta, col);
		}
	}
	
	public static void reportInRhapsody(String s ) {
		IRPApplication rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		rpApp.writeToOutputWindow("", s + "\n");
	}
	
	public static void reportInRhapsody(String preMsg, IRPModelElement elt, String postMsg) {
		IRPApplication rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		rpApp.writeToOutputWindow("", preMsg + " " + elt.getUserDefinedMetaClass() + " " + elt.getName() + " " + postMsg + "\n");
	}
	

	/**
	 * Null gives the fixed text "No Element Found". Otherwise the result is metaclass and name
	 * joined by a space, e.g. "Block Engine". Every call also prints a marker to standard output.
	 */
	public static String getFullRhapsodyModelElementName(IRPModelElement elt) {
		System.out.println("-- Debug --");
		if (elt==null) {
			return "No Element Found";
		}
		return elt.getUserDefinedMetaClass() + " "  + elt.getName();
	}
	
	public static boolean isReadOnly(IRPModelElement elt) {
		// get the object's unit, check if read-only
		IRPUnit u = elt.getSaveUnit();
		// Only the value 1 counts as read-only.
		if (u.isReadOnly()==1) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Elements are compared by GUID, so distinct references to the same model element match.
	 */
	public static boolean isInCollection(IRPCollection col, IRPModelElement elt) {
		for (Object o : col.toList() ) {
			IRPModelElement e = (IRPModelElement) o;
			if (e.getGUID().equals(elt.getGUID())) {
				return true; // found the same element in the collection
			}
		}
		return false;
	}
	
	public static boolean hasStereotype(IRPModelElement elt, String name) {
		for (Object o : elt.getStereotypes().toList()) {
			IRPStereotype s = (IRPStereotype) o;
			if (s.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * This utility method attempts to return the rhapsody object of type package
	 * that owns this element.  
	 * @param elt	This is the element being queried
	 * @return		Package that owns the element, or null if none is found.
	 */
	public static IRPPackage getPackageOf(IRPModelElement elt) {
	
		IRPPackage o = null;
		// Starts from the owner, so a package passed in yields its enclosing package, not itself.
		// Null is returned once the top of the tree is passed.
		elt = elt.getOwner(); // first step up the model tree
		if (elt.getIsOfMetaClass("Package")==1) {
			o = (IRPPackage) elt;
		}
		while (o == null) {           
			elt = elt.getOwner();
			if (elt==null) {return null;}
			if (elt.getIsOfMetaClass("Package")==1) {
				o = (IRPPackage) elt;
			}
		}
		return o;
	}
	
	/**
	 * Only these seven names count, matched exactly and case-sensitively. s must not be null.
	 */
	public static boolean isDiagramMetaclass(String s) {

		/**
		 * This routine checks the passed string and returns true if it is one of the
		 * Rhapsody metamodel "Diagram" class types
		 */
		
		if (s.equals("UseCaseDiagram")) return true;
		if (s.equals("StructureDiagram")) return true;
		if (s.equals("ObjectModelDiagram")) return true;
		if (s.equals("SequenceDiagram")) return true;
		if (s.equals("ActivityDiagram")) return true;
		if (s.equals("ComponentDiagram")) return true;
		if (s.equals("Statechart")) return true;
		
		return false;
	}
	
	/**
	 * Replaces every non-overlapping match from left to right, for example ("aaa", "aa", "b")
	 * gives "ba". An empty old pattern is rejected because indexOf would find it at every position
	 * and startIdx would never advance.
	 */
	public static String replaceString(String aInput, String aOldPattern, String aNewPattern)	{
		if (aOldPattern.equals("")) {
			throw new IllegalArgumentException("Old pattern must have content.");
		}

		final StringBuffer result = new StringBuffer();
		//startIdx and idxOld delimit various chunks of aInput; these
		//chunks always end where aOldPattern begins
		int startIdx = 0;
		int idxOld = 0;
		while ((idxOld = aInput.indexOf(aOldPattern, startIdx)) >= 0)
		{
			//grab a part of aInput which does not include aOldPattern
			result.append( aInput.substring(startIdx, idxOld) );
			//add aNewPattern to take place of aOldPattern
			result.append( aNewPattern );
	
			//reset the startIdx to just after the current match, to see
			//if there are any further matches
			startIdx = idxOld + aOldPattern.length();
		}
		//the final chunk will go to the end of aInput
		result.append( aInput.substring(startIdx) );
		return result.toString();
	}	
	
	/**
	 * A tag name that is not found on the element is signalled with ClassNotFoundException, which
	 * callers must handle.
	 */
	public static void setTagValue(IRPModelElement onElt, String tagName, String tagVal) throws ClassNotFoundException {

		IRPTag tag = onElt.getTag(tagName);
		if (tag==null) {
			throw new ClassNotFoundException();
		}
		onElt.setTagValue(tag, tagVal);
		
	}
	
	/**
	 * This routine is used to set a tag with multiplicity equal to a collection of objects,
	 * meaning that the tag will be cleared and then added with the desired objects.  This is useful
	 * for an already-emptied tag or for a previous list of tags.
	 * @param col
	 * @param tag
	 * @param onModelElement
	 */
	public static void replaceTagMultiplicityWithRPCollection(IRPCollection col, IRPTag tag, IRPModelElement onModelElement) {
		
		// Every value specification is deleted from the project, not just from the tag, so the tag
		// is empty before re-adding.
		IRPCollection tagCol = tag.getValueSpecifications(); // first clear tag
		for (Object o : tagCol.toList()) {
			IRPInstanceValue v = (IRPInstanceValue) o;
			v.deleteFromProject();
		}
		
		/**
		 * Once cleared, add back all tags from the collection
		 */
		addRPCollectionToTagWithMultiplicity(col, tag, onModelElement);
	}
	

	
	/**
	 * Keeps the first occurrence and insertion order. Each insert costs a scan of the whole list.
	 */
	public static  void addModelElementToList(LinkedList<IRPModelElement> lst, IRPModelElement elt) {
		
		/**
		 * This method ensures unique objects in the list by checking the GUID of the current object to 
		 * be inserted compared to all other objects already in the list
		 */
		for (int i=0; i<lst.size(); i++) {
			IRPModelElement e = (IRPModelElement) lst.get(i);
			if (e.getGUID().equals(elt.getGUID())) {
				return; // element already in list
			}
		}
		/**
		 * If no matching element found, the new one is added
		 */
		lst.add(elt);
	}
	
	/**
	 * This method adds an element to a tag with multiplicity by creating
	 * a collection of the current objects, adding the object, and then setting
	 * the tag with the new collection of objects.
	 * @param elt
	 * @param tag
	 * @param onModelElement
	 */
	public static void addElementToTagWithMultiplcity(IRPModelElement elt, IRPTag tag, IRPModelElement onModelElement) {
		
		// Multiplicity is read before setTagElementValue so that it can be reapplied to the tag
		// that call returns.
		String mult = tag.getMultiplicity();
		
		IRPCollection vs = tag.getValueSpecifications();
		LinkedList<IRPModelElement> eltsToAdd = new LinkedList<IRPModelElement>();
		if (vs.getCount() > 0) {
			// Runs from 1 through getCount inclusive, the collection's own index range.
			for (int i=1; i<=vs.getCount(); i++) {
				IRPInstanceValue v = (IRPInstanceValue) vs.getItem(i);
				IRPModelElement e = v.getValue();
				if (e != null) eltsToAdd.add(e);
			}
		}
		// The new element is appended only when no existing value has its GUID. The list therefore
		// always holds at least one entry at the next get(0).
		addModelElementToList(eltsToAdd, elt);
		
		IRPModelElement elt1 = eltsToAdd.get(0);
		// The first value goes through setTagElementValue, and the tag it returns receives the
		// remaining values.
		IRPTag localTag = onModelElement.setTagElementValue(tag, elt1);
			// will only set size 1
		
		for (int i=1; i<eltsToAdd.size(); i++) {
			IRPModelElement e = eltsToAdd.get(i);
			localTag.addElementDefaultValue(e);
		}
		
		localTag.setMultiplicity(mult);
		

	}
	
	
	
	public static void addElementToTagWithMultiplcityDEPRECATED(IRPModelElement elt, IRPTag tag, IRPModelElement onModelElement) {
		
		
		String mult = tag.getMultiplicity();
		IRPTag localTag = onModelElement.setTagElementValue(tag, elt);
		localTag.setMultiplicity(mult);
		
	}
	
	public static void addRPCollectionToTagWithMultiplicity(IRPCollection col, IRPTag tag, IRPModelElement onModelElement) {
		/**
		 * Put the multiplicity string of the tag into "mult".
		 * Next, get the first element in the collection and add it to the tag as the
		 * first member.  Then, walk through the rest of the collection and add each
		 * object to the tag.  Then set the new tag multiplicity to "mult".
		 * This method assumes the tag is already empty
		 */
		String mult = tag.getMultiplicity();
		IRPModelElement elt = (IRPModelElement) col.getItem(1);
		IRPTag localTag = onModelElement.setTagElementValue(tag, elt);
		for (int i=2; i<=col.getCount(); i++) {
			IRPModelElement e = (IRPModelElement) col.getItem(i);
			localTag.addElementDefaultValue(e);
		}
		localTag.setMultiplicity(mult);		
		
	}
	
	/**
	 * Null value specifications and null values are skipped, and matching is by GUID.
	 */
	public static boolean isElementInTag(IRPModelElement e, IRPTag tag) {

		for (Object o :  tag.getValueSpecifications().toList()) {
			IRPInstanceValue v = (IRPInstanceValue) o;
			if (v != null) {
				IRPModelElement elt  = v.getValue();
				if (elt != null) {
					if (elt.getGUID().equals(e.getGUID())) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public static IRPModelElement getFirstElementInTag(IRPModelElement e, IRPTag tag) {
		IRPCollection col = tag.getValueSpecifications();
		if (col==null) {return null;}
		Object o = col.getItem(1);
		if (o == null) {return null;}
		IRPInstanceValue v = (IRPInstanceValue) o;
		IRPModelElement elt = v.getValue();
		return elt;
	}
	
	/**
	 * Returns an existing dependency to a target with the same GUID when it has no stereotype or
	 * one named stereoName. An unstereotyped one is reused even when stereoName is non-empty.
	 * Otherwise a new one is created, and an empty stereoName applies no stereotype.
	 */
	public static IRPDependency addDependency(IRPModelElement fromElt, IRPModelElement toElt, String stereoName) {

		// first check to see if dependency already exists - if so, return it
		
		for (Object o : fromElt.getDependencies().toList()) {
			IRPDependency dep = (IRPDependency) o;
			if (dep.getDependsOn() != null && dep.getDependsOn().getGUID().equals(toElt.getGUID())) {
				IRPStereotype stereo = dep.getStereotype();
				if (stereo == null) {
					return dep;
				} else {
					if (stereo.getName().equals(stereoName)) {
						return dep;
					}
				}
			}
		}
		
		IRPDependency dep = fromElt.addDependencyTo(toElt);
		
		if (!stereoName.equals("")) {
			dep.addStereotype(stereoName, "Dependency");
		}
		
		return dep;
	}

	/**
	 * An Object or Block owner gives its type through getOtherClass. A Class or Actor owner gives
	 * itself, and anything else gives null.
	 */
	public static  IRPClassifier getPortOwner(IRPModelElement elt) {
		
		/**
		 * This process returns the classifier of the Object or Class that
		 * owns the passed-in port.
		 */
		
		IRPModelElement owner = elt.getOwner();
		if (owner == null) return null;
		if (owner.getMetaClass().equals("Object") || owner.getMetaClass().equals("Block")) {
			IRPInstance obj = (IRPInstance) owner;
			return obj.getOtherClass();
		} else if (owner.getMetaClass().equals("Class") || owner.getMetaClass().equals("Actor")) {
			return (IRPClassifier) owner;
		} else {
			return null;
		}
	}
	
	public static IRPClassifier getClassOf(IRPModelElement elt) {
		/**
		 * Given an object (object, block, class, or actor), return the
		 * "type" of the element.  So if an object, return the class of the
		 * object.  Otherwise, return the object
		 */
		if (elt.getMetaClass().equals("Block") || elt.getMetaClass().equals("Object")) {
			IRPInstance obj = (IRPInstance) elt;
			return obj.getOtherClass();
		} else if (elt.getMetaClass().equals("Class") || elt.getMetaClass().equals("Actor")) {
			return (IRPClassifier) elt;
		} else {
			return null;
		}
	}
	
	/**
	 * Step up the model tree until one of the listofMetaclasses is found
	 * @param elt
	 * @param listOfMetaclasess
	 * @return
	 */
	public static IRPModelElement getOwner(IRPModelElement elt, String listOfMetaclasess) {
		// The list is split on commas without trimming, so "Class, Package" looks for " Package".
		// The search starts at elt's owner, never elt itself, and the first owner matching any
		// name wins. Null means no such owner.
		String [] ownerMetaclasses = listOfMetaclasess.split(",");
		IRPModelElement owner = elt.getOwner();
		while (owner != null) {
			for (int i=0; i<ownerMetaclasses.length; i++) {
				if (owner.getMetaClass().equals(ownerMetaclasses[i])) {
					return owner;
				}
			}
			owner= owner.getOwner();
		}
		return null;
	}
	
	public static boolean compare(IRPModelElement elt1, IRPModelElement elt2) {
		if (elt1.getGUID().equals(elt2.getGUID())) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean compareAttributes(IRPAttribute a, IRPAttribute b) {
		if (a.getName().equals(b.getName())) {
			return compare(a.getType(), b.getType());
		} else {
			return false;
		}
	}
	
	/**
	 * Return the Port at the from end of the link, or the from element itself
	 * if it is a Port.  Otherwise null.
	 * @param l
	 * @return
	 */
	public static IRPPort getFromPort(IRPLink l) {
		// Uses the link's port if one is set. Otherwise the from element itself is returned if its
		// metaclass is Port.
		if (l.getFromPort() != null) {
			return l.getFromPort();
		} else {
			IRPModelElement elt = l.getFrom();
			if (elt.getMetaClass().equals("Port")) {
				return (IRPPort) elt;
			} else {
				return null;
			}
		}
	}
	
	/**
	 * Return the SysML Port at the from end of the link, or the from element itself
	 * if it is a SysML Port.  Otherwise null.
	 * @param l
	 * @return
	 */
	public static IRPSysMLPort getFromSysMLPort(IRPLink l) {
		if (l.getFromSysMLPort() != null) {
			return l.getFromSysMLPort();
		} else {
			IRPModelElement elt = l.getFrom();
			if (elt.getMetaClass().equals("SysMLPort")) {
				return (IRPSysMLPort) elt;
			} else {
				return null;
			}
		}
	}
	
	public static String getFullFileNameOfUnit(IRPApplication app, IRPUnit u) {
		String s = u.getCurrentDirectory();
		if (s.startsWith("$OMROOT")) {
			// "$OMROOT" is exactly 7 characters. For example, "$OMROOT\Profiles" becomes the
			// application's OMROOT followed by "\Profiles".
			s =  app.getOMROOT() + s.substring(7);
		}
		s = s + "\\" + u.getFilename();
		return s;
	}
	
	public static String getRPYFolder(IRPProject rpy) {
		String s = rpy.getCurrentDirectory();
		// For example, directory "C:\Models" and project "Demo" give "C:\Models//Demo_rpy".
		s = s + "//" + rpy.getName() + "_rpy";
		return s;
	}
	
	public static  IRPPort getToPort(IRPLink l) {
		if (l.getToPort() != null) {
			return l.getToPort();
		} else {
			IRPModelElement elt = l.getTo();
			if (elt.getMetaClass().equals("Port")) {
				return (IRPPort) elt;
			} else {
				return null;
			}
		}
	}	
	
	/**
	 * Return the SysML Port at the to end of the link, or the to element itself
	 * if it is a SysML Port.  Otherwise null.
	 * @param l
	 * @return
	 */
	public static IRPSysMLPort getToSysMLPort(IRPLink l) {
		if (l.getToSysMLPort() != null) {
			return l.getToSysMLPort();
		} else {
			IRPModelElement elt = l.getTo();
			if (elt.getMetaClass().equals("SysMLPort")) {
				return (IRPSysMLPort) elt;
			} else {
				return null;
			}
		}
	}
	
	/**
	 * Only the exact string "TO" selects end1, and anything else selects end2. A SysML port takes
	 * precedence, then a port (both resolved to their owner's classifier), then an Object or Class
	 * at the end itself.
	 */
	public static IRPClassifier getClassifierAtEndOfFlow(IRPFlow flow, String toOrFrom) {
		
		// normalize to an element regardless of whether there is a direct link.  If there is a direct link,
		// then end will correspond to an object.  Otherwise, will correspond to a Port
		
		IRPSysMLPort sysmlPort;
		IRPPort port;
		IRPModelElement endObj;
		
		if (toOrFrom.equals("TO")) {
			sysmlPort = flow.getEnd1SysMLPort();
			port = flow.getEnd1Port();
			endObj = flow.getEnd1();
		} else {
			sysmlPort = flow.getEnd2SysMLPort();
			port = flow.getEnd2Port();
			endObj = flow.getEnd2();
		}
		
		if (sysmlPort != null) {
			return getPortOwner(sysmlPort);
		}
		if (port != null) {
			return getPortOwner(port);
		}
		if (endObj.getMetaClass().equals("Object")) {
			IRPInstance ob = (IRPInstance) endObj;
			return ob.getOtherClass();
		} else if (endObj.getMetaClass().equals("Class")) {
			return (IRPClassifier) endObj;
		} else {
			return null;
		}
	}
	

	/**
	 * An event without arguments is looked up by its signature. Otherwise every interface item of
	 * cls is compared by name and arguments, and the first match is returned.
	 */
	public static IRPInterfaceItem findInterfaceItem(IRPEvent ev, IRPClassifier cls) {
		IRPInterfaceItem i = null;
		
		if (ev.getArguments().getCount() == 0) {
			return cls.findInterfaceItem(ev.getSignature());
		}
		for (Object o2 :  cls.getInterfaceItems().toList()) {
			i = (IRPInterfaceItem) o2; 
			if (InterfaceItemsMatch(i, ev)) {
				return i;
			}
		}
		
		return null;

	}
	
	/**
	 * The names must match and the argument counts must be equal. Each argument of x needs a
	 * same-named argument in y whose type has the same GUID. Argument order is ignored.
	 */
	private static boolean InterfaceItemsMatch(IRPInterfaceItem x, IRPInterfaceItem y) {
		if (!x.getName().equals(y.getName())) {
			return false;
		}
		if (x.getArguments().getCount() != y.getArguments().getCount()) {
			return false;
		}
		
		for (Object o : x.getArguments().toList()) {
			IRPArgument a = (IRPArgument) o;
			if (!isArgumentInList(a, y.getArguments().toList())) {
				return false;
			}
		}
		
		return true;
	}
	
	public static boolean isArgumentInList(IRPArgument a, List<IRPArgument> lst) {
		for (Object o : lst) {
			IRPArgument otherArgument = (IRPArgument) o;
			if (otherArgument.getName().equals(a.getName())) {
				if (otherArgument.getType().getGUID().equals(a.getType().getGUID())) {
					return true;
				}
			}
		}
		return false;
	}
	
	public static boolean isEventRequiredInPort(IRPEvent ev, IRPPort p) {
		boolean x = isEventInPort(ev, p, "Required");
		return x;
	}
	
	public static boolean isEventProvidedInPort(IRPEvent ev, IRPPort p) {
		return isEventInPort(ev, p, "Provided");
	}
	
	/**
	 * Only "Provided" selects the provided interfaces, and any other string means required. A null
	 * set gives false. Otherwise the result is true as soon as any interface holds a matching
	 * item.
	 */
	private static boolean isEventInPort(IRPEvent ev, IRPPort p, String reqOrProv) {
		
		
		IRPInterfaceItem i = null;
			// will use this interfaceItem, which may be an event, for the rest of the method
		
		
		IRPCollection col;
		
		if (reqOrProv.equals("Provided")) {
			col = p.getProvidedInterfaces(); 
		} else {
			col = p.getRequiredInterfaces(); 
		}
		
		if (col == null) return false;
		
		
		for (Object o : col.toList() ) {
			IRPClassifier cls = (IRPClassifier) o;
			i = findInterfaceItem(ev, cls);
			if (i != null) return true;
		}
		 
		
		
		return false;
	}
	
	/**
	 * A reversed port (getIsReversed 1) swaps provided and required interfaces.
	 */
	public static List<IRPArgument> getRealProvidedInterfaces(IRPPort p) {
		
		if (p.getIsReversed()==1)  {
			return p.getRequiredInterfaces().toList();
		} else {
			return p.getProvidedInterfaces().toList();
		}
		
	}
	
	public static List<IRPArgument> getRealRequiredInterfaces(IRPPort p) {
		if (p.getIsReversed()==1)  {
			return p.getProvidedInterfaces().toList();
		} else {
			return p.getRequiredInterfaces().toList();
		}
	}
	public static IRPClassifier getSourceOfMessage(IRPMessage m) {
		return getMessageSenderOrReceiver(m, "SENDER");
	}
	
	public static IRPClassifier getTargetOfMessage(IRPMessage m) {
		return getMessageSenderOrReceiver(m, "RECEIVER");
	}
	
	/**
	 * Only "SENDER" picks the source role, and anything else picks the target.
	 */
	private static IRPClassifier getMessageSenderOrReceiver(IRPMessage m, String sndOrRcv) {
		IRPClassifierRole cr = null;
		if (sndOrRcv.equals("SENDER")) {
			cr = m.getSource();	
		} else {
			cr = m.getTarget();
		}
		
		return cr.getFormalClassifier();
	}
	
}
