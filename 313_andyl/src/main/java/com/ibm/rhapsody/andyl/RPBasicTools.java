/*
 * Static helpers over the Rhapsody model API that query elements (diagram contents, dependencies,
 * stereotypes, owners, packages, ports, flows, messages and tag values), create or reuse
 * dependencies, hyperlinks and controlled files, and write reports to the application's output
 * window. Where two elements are matched, the code compares their GUIDs rather than object
 * references. Several lookups climb the owner chain with getOwner until a metaclass matches or the
 * chain ends. Multi-valued tags are rebuilt by setting the first element on the owning element,
 * appending the rest to the returned local tag, and then restoring the original multiplicity.
 * Reporting methods fetch the active application on each call, so they need a running application.
 */
package com.ibm.rhapsody.andyl;

import com.torlavex.rhapsody.core.IRPActivityDiagram;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPArgument;
import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPCallOperation;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPClassifierRole;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPControlledFile;
import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPDiagram;
import com.torlavex.rhapsody.core.IRPEvent;
import com.torlavex.rhapsody.core.IRPFlow;
import com.torlavex.rhapsody.core.IRPFlowchart;
import com.torlavex.rhapsody.core.IRPHyperLink;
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
import com.torlavex.rhapsody.core.IRPSequenceDiagram;
import com.torlavex.rhapsody.core.IRPState;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.IRPSwimlane;
import com.torlavex.rhapsody.core.IRPSysMLPort;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.core.IRPUnit;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Basic Developmenet Tools and Utilities
 *
 */
public class RPBasicTools {

	/**
	 * Filters by getMetaClass, not getUserDefinedMetaClass, so an element with a user-defined
	 * metaclass is still matched by its base metaclass; a null diagram yields an empty list rather
	 * than an exception.
	 */
	public static ArrayList<IRPModelElement> getElementsInDiagramByMetaclass(IRPDiagram diag, String meta) {
		ArrayList<IRPModelElement> lst = new ArrayList<IRPModelElement>();
		if (diag == null) return lst;
		for (Object o : diag.getElementsInDiagram().toList()) {
			IRPModelElement e = (IRPModelElement) o;
			if (e.getMetaClass().equals(meta)) lst.add(e);
		}
		return lst;
	}

	/**
	 * Accepts either the activity element itself (metaclass "ActivityDiagram", handled as a
	 * flowchart) or its graphical diagram ("ActivityDiagramGE") and returns the diagram in both
	 * cases; any other metaclass gives null. getFlowchart maps in the opposite direction.
	 */
	public static IRPActivityDiagram getActivityDiagram(IRPModelElement sel) {
		if (sel.getMetaClass().equals("ActivityDiagram")) {
			IRPFlowchart f = (IRPFlowchart) sel;
			IRPActivityDiagram acd = f.getFlowchartDiagram();
			return acd;
		}
		else if(sel.getMetaClass().equals("ActivityDiagramGE")) {
			IRPActivityDiagram acd = (IRPActivityDiagram) sel;
			return acd;
		}
		return null;
	}
	
	/**
	 * Messages come from the diagram's logical collaboration; the raw list is wrapped in a new
	 * ArrayList through an unchecked conversion, without casting each item.
	 */
	public static ArrayList<IRPMessage> getMessagesFromSequenceDiagram(IRPSequenceDiagram sd) {
		List  ls = sd.getLogicalCollaboration().getMessages().toList();
		ArrayList<IRPMessage> lst = new ArrayList<IRPMessage>(ls);
		return lst;
	}

	public static ArrayList<IRPStereotype> getStereotypesOf(IRPModelElement e) {
		ArrayList<IRPStereotype> lst = new ArrayList<IRPStereotype>();
		for (Object o : e.getStereotypes().toList()) {
			IRPStereotype st = (IRPStereotype) o;
			lst.add(st);
		}
		return lst;
	}

	
	/** 
	 * get dependencies that depend on the element {@code e}
	 * ({@code e} is the depends-on or the target)
	 * 
	 * @param e
	 * @param filteredBy - user-defined metaclass the dependency must have (null or empty for all)
	 * @return
	 */
	public static ArrayList<IRPDependency> getDependenciesThatDependOn (IRPModelElement e, String filteredBy) {
		// An empty filter is normalised to null so the later check treats "" and null alike, both
		// meaning no metaclass filter.
		if (filteredBy != null) { 
			if (filteredBy.isEmpty()) filteredBy = null;
		}
		ArrayList<IRPDependency> lst = new ArrayList<IRPDependency>();
		// getReferences yields elements that refer to e; the GUID check below keeps only
		// Dependency references whose depends-on end is e itself, and dependencies with a null
		// target are skipped.
		for (Object o: e.getReferences().toList()) {
			IRPModelElement elt = (IRPModelElement) o;
			if (elt.getMetaClass().equals("Dependency")) {
				IRPDependency dep = (IRPDependency) elt;
				IRPModelElement tgt = dep.getDependsOn();
				if (tgt != null) {
					if (tgt.getGUID().equals(e.getGUID())) {
						if (filteredBy == null) {
							lst.add(dep);
						}
						else {
							// With a filter set, the match is against the dependency's
							// user-defined metaclass, e.g. filteredBy "Trace" keeps only
							// dependencies whose getUserDefinedMetaClass returns "Trace".
							if (dep.getUserDefinedMetaClass().equals(filteredBy)) {
								lst.add(dep);
							}
						}
					}
				}
			}
		}
		return lst; // (may be empty)
	}

	/** find a dependency from element x to element y. If a stereotype is specified, the dependency must have that stereotype
	 *  
	 * @param fromElt
	 * @param toElt
	 * @param stereotyped - null or empty to accept any dependency, otherwise the name of the required stereotype.
	 * @return
	 */
	public static IRPDependency getDependency(IRPModelElement fromElt, IRPModelElement toElt, String stereotyped) {
		// Scans fromElt's own dependencies in order and returns the first that points at toElt by
		// GUID and, if a stereotype name is given, carries a stereotype with exactly that name.
		for (Object o : fromElt.getDependencies().toList()) {
			IRPDependency dep = (IRPDependency) o;
			IRPModelElement depTgt = dep.getDependsOn();
			if (depTgt != null) { 
				if (depTgt.getGUID().equals(toElt.getGUID())) {
					if (stereotyped == null) return dep;
					else if (stereotyped.isEmpty()) return dep;
					else {
						for (Object s : dep.getStereotypes().toList()) {
							IRPStereotype st = (IRPStereotype) s;
							if (st.getName().equals(stereotyped)) return dep;
						}
					}
				}
			}
		}
		return null; // none found
		
	}
	/**
	 * get all dependencies of this element
	 * @param e
	 * @return
	 */
	public static ArrayList<IRPDependency> getDependenciesOf (IRPModelElement e) {
		ArrayList<IRPDependency> lst = new ArrayList<IRPDependency>();
		for (Object o: e.getDependencies().toList()) {
			IRPDependency dep = (IRPDependency) o;
			lst.add(dep);
		}
		return lst; // (may be empty)
	}
	
	/**
	 * get dependencies of this element that have this stereotype
	 * @param e
	 * @param stereotyped
	 * @return (may be empty)
	 */
	public static ArrayList<IRPDependency> getDependenciesOf (IRPModelElement e, String stereotyped) {
		// Unlike getDependency, there is no null or empty shortcut here: hasStereotype compares
		// names exactly, so a name that no stereotype carries, including null, yields an empty
		// list.
		ArrayList<IRPDependency> lst = new ArrayList<IRPDependency>();
		for (Object o: e.getDependencies().toList()) {
			IRPDependency dep = (IRPDependency) o;
			if(hasStereotype(dep, stereotyped)) { 
				lst.add(dep);
			}
		}
		return lst; // (may be empty)
	}
	
	/**
	 * Only a project or a package is searched for child packages. The result holds their direct
	 * children, not deeper nested ones, and any other metaclass gives an empty list.
	 */
	public static ArrayList<IRPPackage> getPackagesOf(IRPModelElement e) {
		ArrayList<IRPPackage> lst = new ArrayList<IRPPackage>();
		if (e.getMetaClass().equals("Project")) {
			IRPProject p = (IRPProject) e;
			for (Object o : p.getPackages().toList()) {
				lst.add((IRPPackage) o);
			}
		}
		else if (e.getMetaClass().equals("Package")) {
			IRPPackage pkg = (IRPPackage) e;
			for (Object o: pkg.getPackages().toList()) {
				lst.add((IRPPackage) o);
			}
		}
		return lst;
	}

	/**
	 * Failures from the model call are caught, printed to standard error and reported to the
	 * output window with the element's readable name, so callers get no exception from the
	 * property call itself; a null element is ignored.
	 */
	public static void setPropertyValue(IRPModelElement e, String key, String value) {
		if (e == null) return;
		try {
			e.setPropertyValue(key, value);
		} catch (Exception e1) {
			e1.printStackTrace();
			reportInRhapsody("Unable to set Property: " + key + "::" + getFullRhapsodyModelElementName(e));
		}
	}	
	
	/**
	 * Converts the Boolean to the strings "True" or "False" before making the same guarded
	 * property call.
	 */
	public static void setPropertyValue(IRPModelElement e, String key, Boolean value) {
		if (e == null) return;
		String v = "";
		if (value) v = "True";
		else v = "False";
		try {
			e.setPropertyValue(key, v);
		} catch (Exception e1) {
			e1.printStackTrace();
			reportInRhapsody("Unable to set Property: " + key + "::" + getFullRhapsodyModelElementName(e));
		}
	}

	/**
	 * Resolves the activity (flowchart) behind an element. That is the activity itself, the
	 * activity behind a graphical activity diagram or, for call operations and states, the nearest
	 * owner whose metaclass is "ActivityDiagram".
	 */
	public static IRPFlowchart getFlowchart(IRPModelElement from) {
		if (from.getMetaClass().equals("ActivityDiagram")) return (IRPFlowchart) from;
		else if (from.getMetaClass().equals("ActivityDiagramGE")) {
			IRPActivityDiagram d = (IRPActivityDiagram) from;
			return d.getFlowchart();
		}
		else if (from.getMetaClass().equals("CallOperation")) {
			IRPCallOperation cop = (IRPCallOperation) from;
			IRPModelElement owner = cop.getOwner();
			// The climb checks at most 11 owners (i from 0 to 10) and stops early at the model
			// root, so an element nested deeper than that returns null.
			for (int i = 0; i <= 10 && owner != null;i++){
				if(owner.getMetaClass().equals("ActivityDiagram")) {
					return (IRPFlowchart) owner;
				}
				owner = owner.getOwner();
			}
		}
		else if (from.getMetaClass().equals("State")) {
			IRPState st = (IRPState) from;
			IRPModelElement owner = st.getOwner();
			for (int i = 0; i <= 10 && owner != null; i++) {
				if (owner.getMetaClass().equals("ActivityDiagram")) {
					return (IRPFlowchart) owner;
				}
				owner = owner.getOwner();
			}
		}
		return null;
	}

	/** add a hyperlink from the source to the target
	 *  returns the hyperlink if success, null if failure
	 */
	public static IRPHyperLink addHyperlink(IRPModelElement src, IRPModelElement tgt) {
		// see if the hyperlink already exists
		for (Object o : src.getHyperLinks().toList()) {
			// An existing hyperlink to the same target (by GUID) is returned instead of creating a
			// duplicate; links with no target are skipped.
			IRPHyperLink h = (IRPHyperLink) o;
			if (h.getTarget() != null) {
				if (h.getTarget().getGUID().equals(tgt.getGUID())) return  h; // no need to addd
			}
		}
		// A new HyperLink is aggregated under src, labelled with the target's name, pointed at tgt
		// and given display option '1'; if creation returns null the method returns null.
		IRPModelElement elt = src.addNewAggr("HyperLink", tgt.getName());
		if (elt != null) {
			IRPHyperLink hyp = (IRPHyperLink) elt;
			hyp.setDisplayName(tgt.getName());
			hyp.setDependsOn(tgt);
			hyp.setDisplayOption('1',tgt.getName());
			return hyp;
		}
		return null;
	}

	/**
	 * A missing source file returns null before any model change. When copyToRPYFolder is set, the
	 * file is copied into the project's _rpy folder under its own name.
	 */
	public static IRPControlledFile addControlledFileToPackage(IRPPackage pkg, File f, Boolean copyToRPYFolder, boolean deleteOriginal) {
		IRPControlledFile cf = null;
		// get the project
		IRPProject rpy = pkg.getProject();
		// check that the file exists
		if (!f.exists()) { // Fail: file does not exist
			RPBasicTools.reportInRhapsody("File: " + f.getAbsolutePath() + " Not Found");
			return null;
		}
		else {	// file exists. copy to the RPY folder?
			if (copyToRPYFolder) {
				// copy the file
				String pathToFile = getRPYFolder(rpy) + "/" + f.getName();
				copyFile(f.getAbsolutePath(), pathToFile);
				if(deleteOriginal) {
					// make sure there is a new file
					File newFile = new File(pathToFile);
					// The original is deleted only when the copy exists afterwards; otherwise a
					// failure message is written and the original stays in place.
					if (newFile.exists()) {
						f.delete();
					}
					else {
						RPBasicTools.reportInRhapsody("Creation of " + pathToFile + " Failed");
					}
				}
			}
		}
		// see if the element already exists
		IRPModelElement e = pkg.findNestedElementRecursive(f.getName(), "ControlledFile");
		// Reuses a ControlledFile of the same name found anywhere under pkg, so two calls for one
		// file give one element; otherwise a new one is added directly to pkg, and cf stays null
		// if creation fails.
		if (e == null) {
			IRPModelElement elt = pkg.addNewAggr("ControlledFile", f.getName());
			if (elt != null) {
				cf = (IRPControlledFile) elt;
			}
		}
		else cf = (IRPControlledFile) e;
		return cf;
	}

	/**
	 * Streams the file in 1024-byte chunks; read returns -1 at end of stream, which ends the loop.
	 * Exceptions are printed and not rethrown, so callers must check the target file themselves,
	 * as addControlledFileToPackage does.
	 */
	public static void copyFile(String src, String tgt) { // src and tgt full file paths
		InputStream in = null;
		OutputStream out = null;
		boolean copied = false;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(tgt);
			byte[] buf = new byte[1024]; int len;
			while((len=in.read(buf))>0){
				out.write(buf,0,len);
				}
			// Closing inside the try means a close error leaves copied false; the finally block
			// then closes both streams again.
			in.close();
			out.close();
			copied = true;
		} 
		catch (FileNotFoundException e) {
			e.printStackTrace();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			closeQuietly(in);
			closeQuietly(out);
			// If the output stream was opened but the copy did not finish, the partial target file
			// is deleted; if opening the output failed, no file is removed.
			if (!copied && out != null) new File(tgt).delete();
		}
	}

	/**
	 * Null-tolerant close used by the finally block; close errors are printed and swallowed so
	 * that one failing stream does not stop the other from closing.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes everything after the last dot of the absolute path, e.g. a path ending in a.b.txt
	 * gives "txt".
	 */
	public static String getFileExtension(File f) {
		String path = f.getAbsolutePath();
		int dot = path.lastIndexOf(".");
		return path.substring(dot + 1); // return the extension
	}

	/**
	 * An action (ReferenceActivity, handled as a state) reports its own swimlane, and a pin
	 * reports the swimlane of its parent action; other metaclasses give null.
	 */
	public static IRPSwimlane getSwimlaneOf(IRPModelElement e) {
		if (e.getMetaClass().equals("ReferenceActivity")) {
			IRPState action = (IRPState) e;
			return action.getItsSwimlane();
		}
		else if (e.getMetaClass().equals("Pin")) {
			IRPPin pin = (IRPPin) e;
			return pin.getParent().getItsSwimlane();
		}
		return null;
	}

	/**
	 * Uses the active application and project and walks every top-level package and, through
	 * gatherPackagesByType, all nested packages depth-first. Matches are added to a new collection
	 * in the order they are visited.
	 */
	public static IRPCollection getAllPackagesByMetaclass(String metaclass) {
		IRPApplication rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPProject rpy = rpApp.activeProject();
		IRPCollection col = rpApp.createNewCollection();
		for (Object o : rpy.getPackages().toList()) {
			gatherPackagesByType((IRPPackage) o, metaclass, col);
		}
		return col;
	}
	
	public static String getProjectPath(IRPProject rpy) {
		String projectPath = rpy.getCurrentDirectory();
		return projectPath;
	}
	
	/**
	 * Builds the project's _rpy folder path with a backslash separator; getRPYFolder builds the
	 * same folder with "//" instead.
	 */
	public static String getProjectRPYPath(IRPProject rpy) {
		String projectPath = getProjectPath(rpy);
		projectPath = projectPath + "\\" + rpy.getName() + "_rpy";
		return projectPath;
	}
	
	/** used by getAllPackagesByMetaclass
	 * 
	 * @param pkg
	 * @param meta
	 * @param col
	 */
	private static void gatherPackagesByType(IRPPackage pkg, String meta, IRPCollection col) {
		// Matches on the user-defined metaclass; a parent that does not match still has its
		// children searched.
		if (pkg.getUserDefinedMetaClass().equals(meta)) col.addItem(pkg);
		// get nested packages
		for (Object o : pkg.getPackages().toList()) {
			IRPPackage p = (IRPPackage) o;
			gatherPackagesByType(p, meta, col);
		}
	}

	/**
	 * The rule line has one dash per character of s, e.g. "Done" gets "----". It is built only
	 * when an overline or underline is requested and is written as its own line above or below the
	 * message.
	 */
	public static void reportInRhapsody(String s, boolean underline, boolean overline) {
		String line = "";
		if (overline || underline) {
			for(int x = 0; x< s.length(); x++) {
				line = line + "-";
			}
		}
		IRPApplication rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		if (overline) rpApp.writeToOutputWindow("", line + "\n");
		rpApp.writeToOutputWindow("", s + "\n");
		if (underline) rpApp.writeToOutputWindow("", line + "\n");
	}

	public static void reportInRhapsody(String s) {
		IRPApplication rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		rpApp.writeToOutputWindow("", s + "\n");
	}
	
	public static void reportInRhapsody(String preMsg, IRPModelElement elt, String postMsg) {
		IRPApplication rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		// Joins the pieces with single spaces, e.g. pre "Added", an element with user-defined
		// metaclass M and name N, and post "ok" write "Added M N ok".
		rpApp.writeToOutputWindow("", preMsg + " " + elt.getUserDefinedMetaClass() + " " + elt.getName() + " " + postMsg + "\n");
	}
	
	/**
	 * Reuses an existing dependency from fromElt to toElt when it has no stereotype or its
	 * getStereotype name equals stereoName. Otherwise a new dependency is added and, unless
	 * stereoName is empty, given a stereotype of that name for the "Dependency" metaclass.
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
	 * Returns a label for reporting: "Part" for Object elements in SysML projects, the state type
	 * for states, readable names for the two activity metaclasses, and otherwise the user-defined
	 * metaclass. A null element gives fixed placeholder text.
	 */
	public static String getMetaclass(IRPModelElement elt) {
		if (elt == null) return "No Element Detected";
		// The Object test uses the user-defined metaclass, while the later tests use the base
		// metaclass.
		if (elt.getUserDefinedMetaClass().equals("Object")) {
			IRPProject rpy = elt.getProject();
			if (isSysML(rpy)) 
				return "Part";
			else 
				return elt.getUserDefinedMetaClass();
		}
		else if (elt.getMetaClass().equals("State")) {
			IRPState st = (IRPState) elt;
			return st.getStateType();
		}
		else if (elt.getMetaClass().equals("ActivityDiagramGE")) {
			return "Activity Diagram";
		}
		else if (elt.getMetaClass().equals("ActivityDiagram")) {
			return "Activity";
		}
		else return elt.getUserDefinedMetaClass();
	}

	/** returns metaclass (or User Defined Metaclass) + name for reporting
	 * 
	 * @param elt
	 * @return
	 */
	public static String getFullRhapsodyModelElementName(IRPModelElement elt) {
		if (elt ==  null) return "No Element Found";
		// Activities are shown as label plus name in parentheses from getActivityName, since their
		// own name may be the generated default; other elements use "label: name".
		if (elt.getMetaClass().equals("ActivityDiagramGE") || elt.getMetaClass().equals("ActivityDiagram")) {
			return getMetaclass(elt) + " (" + getActivityName(elt) + ")";
		}
		return getMetaclass(elt) + ": " + elt.getName();
	}
	
	/**
	 * Callers must pass one of the two activity metaclasses, as getFullRhapsodyModelElementName
	 * does, since f is used without a null check.
	 */
	public static String getActivityName(IRPModelElement elt) {
		IRPFlowchart f = null;
		if (elt.getMetaClass().equals("ActivityDiagram")) {
			f = (IRPFlowchart) elt;
		}
		else if (elt.getMetaClass().equals("ActivityDiagramGE")) {
			IRPActivityDiagram d = (IRPActivityDiagram) elt;
			f = d.getFlowchart();
		}
		String name = f.getName();
		// The default name "activity_0" counts as no name, so the owner's name is returned in
		// square brackets instead. An owner named "TopLevel" is skipped in favour of its own
		// owner.
		if (name.equals("activity_0")) name = null;
		if (name != null) return name;
		// still here 2 find the name of the owner
		IRPModelElement e = f.getOwner();
		if (e.getName().equals("TopLevel")) e = e.getOwner();
		return "[" + e.getName() + "]";
	}


	/** determine if Project is SysML
	 * 
	 * @param rpy
	 * @return true if it is SysML
	 */
	public static boolean isSysML(IRPProject rpy) {
		// A project counts as SysML when one of its applied stereotypes is named exactly "SysML".
		for (Object o : rpy.getStereotypes().toList()) {
			IRPStereotype st = (IRPStereotype) o;
			if (st.getName().equals("SysML")) return true;
		}
		return false;
	}

	/** determine if the element is Read-Only
	 *
	 * @param elt
	 * @return true if read-only
	 */
	public static boolean isReadOnly(IRPModelElement elt) {
		// Read-only state is taken from the element's save unit, which reports it as the integer
		// 1.
		IRPUnit u = elt.getSaveUnit();
		if (u.isReadOnly() == 1) return true;
		return false;
	}

	/**
	 * Linear search by GUID, so the cost grows with the size of the collection.
	 */
	public static boolean isInCollection(IRPCollection col, IRPModelElement elt) {
		for (Object o : col.toList()) {
			IRPModelElement e = (IRPModelElement) o;
			if (e.getGUID().equals(elt.getGUID())) return true;
		}
		return false;
	}

	/** return true if the element has the named stereotype
	 * 
	 * @param elt
	 * @param name
	 * @return
	 */
	public static boolean hasStereotype(IRPModelElement elt, String name) {
		// Exact, case-sensitive name match against the element's applied stereotypes.
		for (Object o : elt.getStereotypes().toList()) {
			IRPStereotype s = (IRPStereotype) o;
			if (s.getName().equals(name)) return true;
		}
		return false;
	}

	public static IRPPackage getPackageOf(IRPModelElement elt) {
		// Starts at the immediate owner, so an element is never its own package, and climbs until
		// an owner of metaclass Package is found; reaching the root returns null.
		Object o = null; elt = elt.getOwner();
		if (elt.getIsOfMetaClass("Package") == 1) o = (IRPPackage) elt;
		while (o == null) {
			elt = elt.getOwner();
			if (elt == null) return null;
			if (elt.getIsOfMetaClass("Package") == 1) o = (IRPPackage) elt;
		}
		return (IRPPackage) o;
	}

	public static boolean isDiagramMetaclass(String s) {
		// Recognises only these seven diagram metaclass names; the graphical activity diagram
		// metaclass "ActivityDiagramGE" is not among them.
		if (s.equals("UseCaseDiagram")) return true;
		else if (s.equals("StructureDiagram")) return true;
		else if (s.equals("ObjectModelDiagram")) return true;
		else if (s.equals("SequenceDiagram")) return true;
		else if (s.equals("ActivityDiagram")) return true;
		else if (s.equals("ComponentDiagram")) return true;
		else if (s.equals("Statechart")) return true;
		else return false;
	}
	
	/**
	 * <p>Replace every occurrence of a String in another String with something else. 
	 * 
	 * 
	 */
	public static String replaceString(
			String aInput,
			String aOldPattern,
			String aNewPattern
	){
		// An empty pattern is rejected because indexOf would keep matching at startIdx, startIdx
		// would never advance, and the loop would not end.
		if ( aOldPattern.equals("") ) {
			throw new IllegalArgumentException("Old pattern must have content."); //$NON-NLS-1$
		}
		
		StringBuffer result = new StringBuffer();
		//startIdx and idxOld delimit various chunks of aInput; these 
		//chunks always end where aOldPattern begins
		int startIdx = 0;
		int idxOld = 0;
		// Matches are non-overlapping, from left to right: input "aaa" with old "aa" and new "b"
		// gives "ba", because scanning resumes after each whole match.
		while ((idxOld = aInput.indexOf(aOldPattern, startIdx)) >= 0) {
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
	 * The tag must already exist for the element; when getTag finds none, this is signalled with
	 * ClassNotFoundException and no tag is created.
	 */
	public static void setTagValue(IRPModelElement onElt, String tagName, String tagVal) throws ClassNotFoundException {
		IRPTag tag = onElt.getTag(tagName);
		if (tag == null) throw new ClassNotFoundException();
		onElt.setTagValue(tag, tagVal);		
	}

	public static void setTagValue(IRPModelElement onElt, String tagName, IRPModelElement tagVal) throws ClassNotFoundException {
		IRPTag tag = onElt.getTag(tagName);
		if (tag == null) throw new ClassNotFoundException();
		onElt.setTagElementValue(tag, tagVal);		
	}
	
	/**
	 * Existing value specifications are deleted first so that the rebuilt tag holds the
	 * collection's elements instead of a union with the old ones.
	 */
	public static void replaceTagMultiplicityWithRPCollection(IRPCollection col, IRPTag tag, IRPModelElement onModelElement) {
		// first delete all the current elements listed in the tag
		IRPCollection tagCol = tag.getValueSpecifications();
		for (Object o : tagCol.toList()) {
			IRPInstanceValue v = (IRPInstanceValue) o;
			v.deleteFromProject();
		}
		addRPCollectionToTagWithMultiplicity(col, tag, onModelElement);
	}
	
	/**
	 * Keeps the list free of duplicates by GUID; each scan is linear, so building a list of n
	 * elements this way costs on the order of n² comparisons.
	 */
	public static void addModelElementToList(LinkedList<IRPModelElement> lst, IRPModelElement elt) {
		for(int i = 0; i < lst.size(); i++) {
			IRPModelElement e = lst.get(i);
			if (e.getGUID().equals(elt.getGUID())) {
				return; // already in the list
			}
		}
		lst.add(elt);
	}
		
	/**
	 * Reads the tag's value specifications as a 1-based collection and keeps each non-null
	 * referenced element; a null tag or a tag with no values gives an empty list.
	 */
	public static ArrayList<IRPModelElement> getModelElementsFromTagWithMultiplicity(IRPTag tag) {
		ArrayList<IRPModelElement> lst = new ArrayList<IRPModelElement>();
		// just in case . . .
		if (tag == null) return lst; //empty
		// populate the existing list
		IRPCollection vs = tag.getValueSpecifications();
		if (vs.getCount() > 0) {
			for (int i =1; i <= vs.getCount(); i++) {
				IRPInstanceValue v = (IRPInstanceValue) vs.getItem(i);
				IRPModelElement e = v.getValue();
				if (e != null) lst.add(e);
			}
		}	
		return lst;
	}
	
	/**
	 * Rebuilds the tag on onModelElement from its current values plus elt. If elt is already
	 * present by GUID, the same values are written back.
	 */
	public static void addElementToTagWithMultiplcity(IRPModelElement elt, IRPTag tag, IRPModelElement onModelElement) {
		String mult = tag.getMultiplicity();
		// collect the elements currently held by the tag
		IRPCollection vs = tag.getValueSpecifications();
		LinkedList<IRPModelElement> eltsToAdd = new LinkedList<IRPModelElement>();
		if (vs.getCount() > 0) {
			for (int i = 1; i <= vs.getCount(); i++) {
				IRPInstanceValue v = (IRPInstanceValue) vs.getItem(i);
				IRPModelElement e = v.getValue();
				if (e != null) eltsToAdd.add(e);
			}
		}
		// After this call the list holds at least elt, so get(0) below is always in range.
		addModelElementToList(eltsToAdd, elt); // add incoming element
		// set the first element, and manage the multiplicity
		IRPModelElement elt1 = eltsToAdd.get(0);
		// setTagElementValue returns the element-local tag; the remaining values must be appended
		// to that local tag, not to the incoming one.
		IRPTag localTag = onModelElement.setTagElementValue(tag, elt1);
		// add all the rest
		for(int i = 1; i < eltsToAdd.size(); i++) {
			IRPModelElement e = eltsToAdd.get(i);
			localTag.addElementDefaultValue(e);
		}
		// The multiplicity is read from the incoming tag before any change and reapplied to the
		// local tag last.
		localTag.setMultiplicity(mult);
	}
	
	/*
	 * Deprecated
	 */
	public static void addElementToTagWithMultiplcityDEPRECATED(IRPModelElement elt, IRPTag tag, IRPModelElement onModelElement) {
		String mult = tag.getMultiplicity();
		// Sets elt alone through setTagElementValue, without re-adding the tag's existing values,
		// then restores the multiplicity.
		IRPTag localTag = onModelElement.setTagElementValue(tag, elt);
		localTag.setMultiplicity(mult); 
	}
	
	/**
	 * Uses the same scheme with a 1-based collection: item 1 is set and items 2 to count are
	 * appended, so three items give one set call and two appends. The collection needs at least
	 * one item.
	 */
	public static void addRPCollectionToTagWithMultiplicity(IRPCollection col, IRPTag tag, IRPModelElement onModelElement) {
		String mult = tag.getMultiplicity();
		IRPModelElement elt = (IRPModelElement) col.getItem(1);
		IRPTag localTag = onModelElement.setTagElementValue(tag, elt);
		for (int i = 2; i <= col.getCount(); i++) {
			IRPModelElement e = (IRPModelElement) col.getItem(i);
			localTag.addElementDefaultValue(e);
		}
		localTag.setMultiplicity(mult); 
	}
	
	public static boolean isElementInTag(IRPModelElement e, IRPTag tag) {
		// Null value specifications and null values are skipped; a match is by GUID.
		for (Object o : tag.getValueSpecifications().toList()) {
			IRPInstanceValue v = (IRPInstanceValue) o;
			if (v != null) {
				IRPModelElement elt = v.getValue();
				if (elt != null) {
					if (elt.getGUID().equals(e.getGUID())) return true;
				}
			}
		}
		return false;
	}
	
	public static IRPModelElement getFirstElementInTag(IRPModelElement e, IRPTag tag) {
		// Returns the element behind item 1 of the tag's values, or null if there is no collection
		// or no first item.
		IRPCollection col = tag.getValueSpecifications();
		if (col == null) return null;
		Object o = col.getItem(1);
		if (o == null) return null;
		IRPInstanceValue v = (IRPInstanceValue) o;
		IRPModelElement elt = v.getValue();
		return elt;
	}
		
	
	/* -----------------------------------------------------------
	 * Object and Port Routines
	 * -----------------------------------------------------------
	 */
	public static IRPClassifier getPortOwner(IRPModelElement elt) {
		// A port owned by a part (Object or Block instance) resolves to the part's class through
		// getOtherClass. A Class or Actor owner is returned directly, and anything else gives
		// null.
		IRPModelElement owner = elt.getOwner();
		if (owner == null) return null;
		if(owner.getMetaClass().equals("Object") || owner.getMetaClass().equals("Block")) {
			IRPInstance obj = (IRPInstance) owner;
			return obj.getOtherClass();
		}
		else if (owner.getMetaClass().equals("Class") || owner.getMetaClass().equals("Actor")) {
			return (IRPClassifier) owner;
		}
		return null;
	}
			
	
	public static IRPClassifier getClassOf(IRPModelElement elt) {
		// Same mapping as getPortOwner, but applied to the element itself instead of its owner.
		if ((elt.getMetaClass().equals("Block") || elt.getMetaClass().equals("Object"))) {
			IRPInstance obj = (IRPInstance) elt;
			return obj.getOtherClass();
		}
		else if (elt.getMetaClass().equals("Class") || elt.getMetaClass().equals("Actor")) {
			return (IRPClassifier) elt;
		}
		return null;
	}

	/*
	 *  loop through elt until an owner is found with metaclass in the 
	 *  listOfMetaclasess. List separator is ","
	 */
	public static IRPModelElement getOwner(IRPModelElement elt, String listOfMetaclasess) {
		// Splits on "," without trimming, so "Class, Package" looks for " Package" with a leading
		// space. Owners are checked from the nearest upward, and a Class named "TopLevel" is
		// passed over while the climb continues.
		String[] ownerMetaclasses = listOfMetaclasess.split(",");
		IRPModelElement owner = elt.getOwner();
		while (owner != null) {
			for (int i = 0; i < ownerMetaclasses.length; i++) {
				if (owner.getMetaClass().equals(ownerMetaclasses[i])) {
					if (ownerMetaclasses[i].equals("Class")) {
						if (!owner.getName().equals("TopLevel")) return owner;
					}
					else return owner;
				}
			}
			owner=owner.getOwner();
		}			
		return null; // failed to find an owner of that metaclass
	}
	
	/*
	 *  loop through elt until an owner is found with user-defined metaclass in the 
	 *  listOfMetaclasess. List separator is ","
	 */
	public static IRPModelElement getOwnerByUSerDefinedMetaclass(IRPModelElement elt, String listOfMetaclasess) {
		// Like getOwner, but matches user-defined metaclass names and makes no exception for
		// "TopLevel".
		String[] ownerMetaclasses = listOfMetaclasess.split(",");
		IRPModelElement owner = elt.getOwner();
		while (owner != null) {
			for (int i = 0; i < ownerMetaclasses.length; i++) {
				if (owner.getUserDefinedMetaClass().equals(ownerMetaclasses[i])) return owner;
			}
			owner=owner.getOwner();
		}			
		return null; // failed to find an owner of that metaclass
	}
	
	public static boolean compare(IRPModelElement elt1, IRPModelElement elt2) {
		if (elt1.getGUID().equals(elt2.getGUID())) return true;
		else return false;
	}
	
	
	public static boolean compareAttributes(IRPAttribute a, IRPAttribute b) { 
		// TODO add logic to see if a and b have "hidden" meta
		if (a.getName().equals(b.getName())) {
			// Attributes match when their names are equal and their types are the same element by
			// GUID.
			return RPBasicTools.compare(a.getType(), b.getType());
		}
		else return false; // Fail: names not same
	}
	
	public static IRPPort getFromPort(IRPLink l) {
		// Prefers the link's explicit from-port; otherwise the link's from end counts if it is
		// itself a Port. The SysML variant and the two to-end variants below use the same
		// fallback.
		if (l.getFromPort()!= null) return l.getFromPort();
		else {
			IRPModelElement elt = l.getFrom();
			if (elt.getMetaClass().equals("Port")) return (IRPPort) elt;
		}
		return null;
	}
	
	public static IRPSysMLPort getFromSysMLPort(IRPLink l) {
		if (l.getFromSysMLPort() != null) return l.getFromSysMLPort();
		else {
			IRPModelElement elt = l.getFrom();
			if (elt.getMetaClass().equals("SysMLPort")) return (IRPSysMLPort) elt;
		}
		return null;
	}
	
	public static IRPPort getToPort(IRPLink l) {
		if (l.getToPort()!= null) return l.getToPort();
		else {
			IRPModelElement elt = l.getTo();
			if (elt.getMetaClass().equals("Port")) return (IRPPort) elt;
		}
		return null;
	}
	
	public static IRPSysMLPort getToSysMLPort(IRPLink l) {
		if (l.getToSysMLPort() != null) return l.getToSysMLPort();
		else {
			IRPModelElement elt = l.getTo();
			if (elt.getMetaClass().equals("SysMLPort")) return (IRPSysMLPort) elt;
		}
		return null;
	}
	
	public static String getFullFileNameOfUnit(IRPApplication app, IRPUnit u) {
		String s = u.getCurrentDirectory();
		// A directory beginning with "$OMROOT" has those 7 characters replaced by the
		// application's OMROOT path, e.g. "$OMROOT\Profiles" becomes that path followed by
		// "\Profiles"; the unit file name is then appended after a backslash.
		if (s.startsWith("$OMROOT")) {
			s = app.getOMROOT() + s.substring(7);
		}
		return s + "\\" + u.getFilename();
	}
	
	public static String getRPYFolder(IRPProject rpy) {
		String s      = rpy.getCurrentDirectory();
		return s +"//" + rpy.getName() + "_rpy";
	}
	
	public static IRPClassifier getClassifierAtEndOfFlow(IRPFlow flow, String toOrFrom) {
		IRPSysMLPort sysmlPort;
		IRPPort   port;
		IRPModelElement endObj;
		// "TO" reads end 1 and any other value reads end 2. A SysML port at that end takes
		// priority over a standard port, and either resolves to its owner's class; without a port,
		// an Object end gives its class and a Class end gives itself.
		if (toOrFrom.equals("TO")) {
			sysmlPort = flow.getEnd1SysMLPort();
			port      = flow.getEnd1Port();
			endObj    = flow.getEnd1();
		}
		else {
			sysmlPort = flow.getEnd2SysMLPort();
			port      = flow.getEnd2Port();
			endObj    = flow.getEnd2();
		}
		if ( sysmlPort != null) { // if not null, it has to be part of this element
			return RPBasicTools.getPortOwner(sysmlPort);
		}
		else if (port != null) { // it must be part of this element
			return RPBasicTools.getPortOwner(port);
		}
		else {
			if (endObj.getMetaClass().equals("Object")){
				IRPInstance ob = (IRPInstance) endObj;
				return ob.getOtherClass();
			}
			else if (endObj.getMetaClass().equals("Class")){
				return (IRPClassifier) endObj;
			}
		}
		return null;
	}
	
	public static boolean isEventRequiredInPort(IRPEvent ev, IRPPort p) {
		return isEventInPort(ev, p, "Required");
	}

	public static boolean isEventProvidedInPort(IRPEvent ev, IRPPort p) {
		return isEventInPort(ev, p, "Provided");
	}
	
	/**
	 * Checks each provided or required interface of the port for an item matching the event; any
	 * value other than "Provided" selects the required interfaces. The declared interfaces are
	 * used as declared, without the reversal that getRealProvidedInterfaces applies.
	 */
	private static boolean isEventInPort(IRPEvent ev, IRPPort p, String reqOrProv) {
		IRPCollection col;
		if (reqOrProv.equals("Provided")) {
			col = p.getProvidedInterfaces();
		}
		else { // required interfaces
			col = p.getRequiredInterfaces();
		}
		if (col == null) return false;
		for (Object o : col.toList()) {
			IRPClassifier cls = (IRPClassifier) o;
			IRPInterfaceItem i = findInterfaceItem(ev, cls);
			if (i != null) return true;
		}
	return false; // still here, no luck
	}
	
	public static IRPClassifier getSourceOfMessage (IRPMessage m) {
		return getMessageSenderOrReceiver(m, "SENDER");
	}
	
	public static IRPClassifier getTargetOfMessage (IRPMessage m) {
		return getMessageSenderOrReceiver(m, "RECEIVER");
	}
	
	/**
	 * Reads the message's source or target lifeline, where any value other than "SENDER" means the
	 * target, and returns the classifier that lifeline represents.
	 */
	private static IRPClassifier getMessageSenderOrReceiver(IRPMessage m, String sndOrRcv) {
		IRPClassifierRole cr = null;
		if(sndOrRcv.equals("SENDER"))
			cr = m.getSource();
		else 
			cr = m.getTarget();
		return cr.getFormalClassifier();
	}
	

	/**
	 * Events without arguments are found by signature through the classifier's own lookup; with
	 * arguments, each interface item is compared by name and by argument names and types.
	 */
	public static IRPInterfaceItem findInterfaceItem(IRPEvent ev, IRPClassifier cls) {
		IRPInterfaceItem i = null;
		if(ev.getArguments().getCount() == 0) {
			return cls.findInterfaceItem(ev.getSignature());
		}
		else { // iterate through interface items and manually compare
			for (Object o : cls.getInterfaceItems().toList()) {
				i = (IRPInterfaceItem) o;
				if(InterfaceItemsMatch(i, ev)) {
					return i;
				}
			}
		}
		return null;
	}
	
	/**
	 * Equal argument counts, plus every argument of x being found in y by name and type GUID, make
	 * the match independent of order, e.g. (int a, bool b) matches (bool b, int a).
	 */
	private static boolean InterfaceItemsMatch(IRPInterfaceItem x, IRPInterfaceItem y) {
		if (!x.getName().equals(y.getName())) return false;
		if (x.getArguments().getCount() != y.getArguments().getCount()) return false;
		for (Object o : x.getArguments().toList()) {
			IRPArgument a = (IRPArgument) o;
			if (!RPBasicTools.isArgumentInList(a, y.getArguments().toList())) return false;
		}
		return true;
	}
	
	public static boolean isArgumentInList(IRPArgument a, List<IRPArgument> lst) {
		for (Object o : lst) {
			IRPArgument otherArgument = (IRPArgument) o;
			if (otherArgument.getName().equals(a.getName())) {
				if (otherArgument.getType().getGUID().equals(a.getType().getGUID())) return true; 
			}
		}
		return false;
	}
	
	public static List<IRPArgument> getRealProvidedInterfaces(IRPPort p) {
		// For a reversed port (getIsReversed returns 1) the provided and required roles swap, so
		// the required interfaces are returned here; getRealRequiredInterfaces mirrors this.
		if (p.getIsReversed() == 1) {
			return p.getRequiredInterfaces().toList();
		}
		return p.getProvidedInterfaces().toList();
	}
	
	public static List<IRPArgument> getRealRequiredInterfaces(IRPPort p) {
		if (p.getIsReversed() == 1) {
			return p.getProvidedInterfaces().toList();
		}
		return p.getRequiredInterfaces().toList();
	}
	
	/**
	 * Prints to standard output, not the output window; recurse chooses between nested elements at
	 * every depth and direct children only.
	 */
	public static void debugPrintNestedElements(IRPModelElement e, boolean recurse) {
		IRPCollection col = null;
		String title = "";
		if (recurse) {
			title = "----- NESTED ELEMENTS (RECURSIVE) FOR: " + e.getUserDefinedMetaClass() + " " + e.getName() + " -----";
			col = e.getNestedElementsRecursive();
		}
		else {
			title = "----- NESTED ELEMENTS FOR: " + e.getUserDefinedMetaClass() + " " + e.getName() + " -----";;
			col = e.getNestedElements();
		}
		System.out.println(title);
		for(Object o: col.toList()) {
			IRPModelElement elt = (IRPModelElement) o;
			System.out.println("Name:" + elt.getName() + " ->Metaclass: " + elt.getMetaClass() + " ->UDM: "  + elt.getUserDefinedMetaClass()  + " ->IntName: " + elt.getInterfaceName());
		}
	}
	
	
}
