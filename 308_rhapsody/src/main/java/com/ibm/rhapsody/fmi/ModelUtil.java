/*
 * Static helpers that classify, query and edit elements of a SysML model through the modeling
 * API's element and collection interfaces. Stereotype checks decide whether an element is a block,
 * an internal block or parametric diagram, or a Simulink, Modelica, FMU or constraint element.
 * Many of these checks scan the element's stereotype collection by exact name, and several go
 * through hasStereotype. Type helpers turn classifiers into declaration strings, package-path
 * helpers climb the owner chain, lookup helpers return 1-based positions in collections, and tag
 * helpers read and write tag values. No state is kept between calls, and every method is static.
 */
package com.ibm.rhapsody.fmi;

import com.torlavex.rhapsody.core.IRPArgument;
import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPConstraint;
import com.torlavex.rhapsody.core.IRPDiagram;
import com.torlavex.rhapsody.core.IRPEnumerationLiteral;
import com.torlavex.rhapsody.core.IRPGeneralization;
import com.torlavex.rhapsody.core.IRPGraphElement;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPInstanceValue;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPObjectModelDiagram;
import com.torlavex.rhapsody.core.IRPOperation;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPState;
import com.torlavex.rhapsody.core.IRPStatechart;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.IRPStructureDiagram;
import com.torlavex.rhapsody.core.IRPSysMLPort;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.core.IRPType;
import com.torlavex.rhapsody.core.RPGraphElement;
import com.torlavex.rhapsody.core.RPModelElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModelUtil {
	/**
	 * Only structure diagrams can qualify. The stereotype name is matched exactly and
	 * case-sensitively, so any other diagram kind or spelling yields false.
	 */
	public static boolean isIBD(IRPModelElement elem){ // true when the object accepted stereotype "Internal Block Diagram"
		if (!(elem instanceof IRPStructureDiagram))
			return false;
		IRPCollection coll = elem.getStereotypes();
		// API collections are indexed from 1 through getCount inclusive, which is why the loop
		// uses these bounds. An element with no stereotypes falls through to false.
		for (int i=1; i<=coll.getCount(); i++) {
			IRPStereotype st = (IRPStereotype) coll.getItem(i);
			if (st.getName().equals("Internal Block Diagram"))
				return true;
		}
		return false;
	}
	public static boolean isPD(IRPModelElement elem){ // true when the object accepted stereotype "Parametric Diagram"
		// Parametric diagrams are looked for among object model diagrams, not structure diagrams.
		// The stereotype still decides.
		if (!(elem instanceof IRPObjectModelDiagram))
			return false;
		IRPCollection coll = elem.getStereotypes();
		for (int i=1; i<=coll.getCount(); i++) {
			IRPStereotype st = (IRPStereotype) coll.getItem(i);
			if (st.getName().equals("Parametric Diagram"))
				return true;
		}
		return false;
	}
	public static boolean isSimulation(IRPModelElement elem){ // true when the object accepted stereotype "Simulation"
		return hasStereotype(elem, "Simulation");
	}
	public static boolean isBlock(IRPModelElement elem){// true when the object accepted stereotype "Block"
		if (!(elem instanceof IRPClass)) return false;
		return hasStereotype(elem, "Block");
	}
	public static boolean isComposite(IRPModelElement el) // true when block can be considered composite
	{
		// An instance is judged by the class it instantiates. A class counts as composite as soon
		// as it owns at least one structure diagram, whatever that diagram shows. Anything that is
		// neither an instance nor a class gives false.
		IRPClassifier clsf;
		if (el instanceof IRPInstance)
			clsf = ((IRPInstance)el).getOtherClass();
		else if (el instanceof IRPClass)
			clsf = (IRPClass) el;
		else
			return false;
		return (clsf.getStructureDiagrams().getCount()>0);
	}

	public static boolean isTypeExternal(IRPModelElement el){ // true
	// when this model element typed by external/primitive type
		IRPClassifier clsf;
		// Attributes, ports and instances are first resolved to their type or instantiated class,
		// so a single external check serves all four kinds. Any other element is reported as not
		// external.
		if (el instanceof IRPClassifier)
			clsf = (IRPClassifier) el;
		else if (el instanceof IRPAttribute)
			clsf = ((IRPAttribute)el).getType();
		else if (el instanceof IRPSysMLPort)
			clsf = ((IRPSysMLPort)el).getType();
		else if (el instanceof IRPInstance)
			clsf = ((IRPInstance)el).getOtherClass();
		else 
			return false;
		return isExternal(clsf);
	}
	public static boolean isExternal(IRPClassifier clsf)
	{
		// Either marker is enough: an "external" stereotype, or a nonzero getIsExternal flag,
		// which the API reports as an int rather than a boolean.
		if (hasStereotype(clsf, "external"))
			return true;
		if (clsf.getIsExternal()!=0)
			return true;
		return false;
	}

	public static boolean isSimulinkElement(IRPModelElement el) {
		if (el instanceof IRPInstance)
			return isSimulinkObject((IRPInstance)el);
		else if (el instanceof IRPClass)
			return isSimulinkClass((IRPClass)el);
		else 
			return false;
	}
	public static boolean isSimulinkObject(IRPInstance ports)
	{
		// Only a class can be tested. A null or non-class classifier gives false.
		IRPClassifier clsf = ports.getOtherClass();
		if (clsf!=null && clsf instanceof IRPClass)
			return isSimulinkClass((IRPClass)clsf);
		return false;
	}

	public static boolean isSimulinkClass(IRPModelElement elem)
	{
		if (!(elem instanceof IRPClass))
			return false;
		final IRPCollection c = elem.getStereotypes();
		// Any one of three stereotype names marks the block, and the first match ends the scan.
		for (int i=1; i<=c.getCount(); i++) {
			final IRPStereotype st = (IRPStereotype) c.getItem(i);
			if (st.getName().equals("SimulinkBlock"))		return true;
			if (st.getName().equals("ScicosBlock"))			return true;
			if (st.getName().equals("SignalFlowBlock"))		return true;
		}
		return false;
	}

	public static boolean isModelicaElement(IRPModelElement el) {
		if (el instanceof IRPInstance)
			return isModelicaObject((IRPInstance)el);
		else if (el instanceof IRPClass)
			return isModelicaClass((IRPClass)el);
		else 
			return false;
	}
	public static boolean isModelicaObject(IRPInstance element)
	{
		IRPClassifier clsf = element.getOtherClass();
		if (clsf!=null && clsf instanceof IRPClass){
			// As a side effect, the classifier name is logged here, and each stereotype examined
			// is logged in isModelicaClass.
			FMIUtil.Logn(clsf.getName());
			return isModelicaClass((IRPClass)clsf);
		}
		return false;
	}
	public static boolean isModelicaClass(IRPClass irpc)
	{
		final IRPCollection c = irpc.getStereotypes();
		for (int i=1; i<=c.getCount(); i++) {
			final IRPStereotype st = (IRPStereotype) c.getItem(i);
			FMIUtil.Logn("<<"+st.getName()+">>");
			if (st.getName().equals("ModelicaClass"))		return true;
		}
		return false;
	}
	public static boolean isModelicaEquation(IRPConstraint irpc)
	{
		return hasStereotype(irpc, "ModelicaEquation");
	}
	public static boolean isModelicaAlgorithm(IRPOperation irpo)
	{
		return hasStereotype(irpo, "ModelicaAlgorithm");
	}	

	public static boolean isFMUElement(IRPModelElement el) {
    	if (el instanceof IRPInstance)
			return isFMUInstance((IRPInstance)el);
    	else if (el instanceof IRPClass)
			return isFMUBlock((IRPClass)el);
		else 
			return false;
	}
	public static boolean isFMUInstance(IRPInstance ports){
    	// An FMU instance is an instance whose class carries the "FMU" stereotype. The lookup
    	// mirrors isSimulinkObject.
    	IRPClassifier clsf = ports.getOtherClass();
		if (clsf!=null && clsf instanceof IRPClass)
			return isFMUBlock((IRPClass)clsf);
		return false;
	}
	public static boolean isFMUBlock(IRPClass irpc){
		final IRPCollection c = irpc.getStereotypes();
    	for (int i=1; i<=c.getCount(); i++) {
    		final IRPStereotype st = (IRPStereotype) c.getItem(i);
    		if (st.getName().equals("FMU"))		return true;
    	}
    	return false;
	}

	public static boolean isConstraintElement(IRPModelElement el) {
    	if (el instanceof IRPInstance)
    		return isConstraintProperty((IRPInstance)el);
    	else if (el instanceof IRPClass)
    		return isConstraintBlock((IRPClass)el);
    		else 
    			return false;
    }
    public static boolean isConstraintProperty(IRPInstance ports){
    	// A constraint property is an instance whose class carries the "ConstraintBlock"
    	// stereotype.
    	IRPClassifier clsf = ports.getOtherClass();
		if (clsf!=null && clsf instanceof IRPClass)
			return isConstraintBlock((IRPClass)clsf);
		return false;
	}
	public static boolean isConstraintBlock(IRPClass irpc){ 
		IRPCollection c = irpc.getStereotypes();
    	for (int i=1; i<=c.getCount(); i++) {
    		IRPStereotype st = (IRPStereotype) c.getItem(i);
    		if (st.getName().equals("ConstraintBlock"))		return true;
    	}
    	return false;
    }
    public static boolean isDefault(IRPStructureDiagram diagram){ // true when the object accepted stereotype "default"
    	return hasStereotype(diagram, "default");
    }
	public static boolean hasStereotype(IRPModelElement elem, String stereo) {
		// Exact, case-sensitive name match that returns on the first hit, so an element carrying
		// the stereotype more than once behaves the same as one carrying it once.
		final IRPCollection c = elem.getStereotypes();
		for (int i=1; i<=c.getCount(); i++) {
			final IRPStereotype st = (IRPStereotype) c.getItem(i);
			if (st.getName().equals(stereo))
				return true;
		}
		return false;
	}
	public static String getTag(IRPModelElement elem, String name) {
		// Returns null both when the tag is absent and when its value is null or only whitespace.
		// A non-blank value is returned untrimmed, so " a " comes back as " a ".
		final IRPTag tag = elem.getTag(name);
		if (tag!=null) {
			final String value = tag.getValue();
			if (!empty(value)) return value;
		}
		return null;
	}
	public static String getTag0(IRPModelElement elem, String name) {
		// Unlike getTag, a blank value such as "" is returned as is; only a missing tag or a null
		// value gives null. getPackageRel relies on this to tell an empty package tag from an
		// absent one.
		final IRPTag tag = elem.getTag(name);
		if (tag!=null) {
			final String value = tag.getValue();
			if (value!=null) return value;
		}
		return null;
	}

	// package path relative to lib root
	public static String getPackageRel(IRPModelElement elem) {
		// Walks up the owners until it reaches an element stereotyped ModelLibrary. That library's
		// "package" tag becomes the prefix, or "" when the tag is absent, and each owner below it
		// appends its own name. Example: for the chain Lib > P > Q with Lib tagged "Lib",
		// getPackageRel(Q) is "Lib.P.Q"; with Lib untagged it is "P.Q". Running out of owners
		// without meeting a library gives null, which then propagates to every caller level.
		if (elem == null)			 return null;
		if (hasStereotype(elem,"ModelLibrary")) {
			String pack = getTag0(elem, "package"); 
			if (pack==null)			 return ""; // root
			return pack;
		}
		String base = getPackageRel(elem.getOwner());
		if(base==null)				return null;
		// An empty base means the parent is an untagged library root, so no leading dot is added.
		if(base.length()==0)		return elem.getName();
		return base+'.'+elem.getName();
	}
	// package path relative to model root
	public static String getPackage(IRPModelElement elem) {
		// An explicit "package" tag wins over "fromLibrary". A present but blank "package" tag
		// skips the "fromLibrary" lookup and falls through to the owner chain. Because the chain
		// starts at the owner, the element's own name is not part of the result.
		String mounted = getTag0(elem, "package");
		if (mounted==null)				mounted = getTag0(elem, "fromLibrary");
		if (!empty(mounted))			return mounted;
		return getPackageRel(elem.getOwner());
	}

	public static String fqnOf(IRPClassifier clsf) {
		// Example: class C owned by package P inside a library tagged "Lib" gives "Lib.P.C". When
		// the package path is null or blank, the bare name is returned.
		String name = clsf.getName();
		final String pack = getPackage(clsf);
		if (!empty(pack))
			name = pack + '.'+ name;
		return name;
	}
	// Utility methods to read information from MSA Model Elements
	protected static boolean isComposite(IRPAttribute attr){
		IRPClassifier type = attr.getType();
		// Unwraps typedef chains down to the first non-typedef type, stopping early at an external
		// type. A resulting class counts as composite and any other type as primitive. A
		// classifier that is neither a class nor a type throws.
		while( !isExternal(type) && isTypedefType(type))
			type = ((IRPType)type).getTypedefBaseType();
		if (type instanceof IRPClass)	return true;
		if (type instanceof IRPType)	return false;
		throw new RuntimeException("!Unexpected type: "+attr.getFullPathName());
	}
	public static boolean isConstant(IRPAttribute attr){
		// A constant is a parameter (an attribute with the constant flag) that is also static. A
		// non-static constant attribute is only a parameter.
		if(!isParameter(attr))		return false;
		return attr.getIsStatic()!=0;
	}
	public static boolean isParameter(IRPAttribute attr){
		return attr.getIsConstant()!= 0;
	}
	protected static boolean isDiscrete(IRPAttribute attr){
		return hasStereotype(attr,"discrete");
	}
	protected static boolean isFlow(IRPAttribute attr){
		if (hasStereotype(attr,"flow"))	return true;
		return false;
	}
	protected static IRPSysMLPort getCompanion(IRPAttribute attr){
		// Finds the port of the owning class that has the attribute's name, skipping port entries
		// that are not SysML ports. Returns null when there is no match and throws when the owner
		// is not a class.
		final IRPModelElement eclass = attr.getOwner();
		if (eclass instanceof IRPClass)	{
		    final IRPCollection c = ((IRPClass)eclass).getPorts();
		    for(int i=1;i<=c.getCount();i++){
		    	final Object o = c.getItem(i);
		    	if (o instanceof IRPSysMLPort) {
				    IRPSysMLPort p = (IRPSysMLPort) o;
				    if(p.getName().equals(attr.getName()))
				    	return p;
		    	}
		    }
		    return null;
		} else throw new RuntimeException("!!! Unexpected error in ModelUtil#getCompanion");
	}

	protected static IRPAttribute getCompanion(IRPSysMLPort port){
		// Mirrors the attribute-to-port lookup: the owning class's attributes are searched for the
		// port's name. Returns null when there is no match and throws for a non-class owner.
		final IRPModelElement eclass = port.getOwner();
		if (eclass instanceof IRPClass)	{
		    final IRPCollection c = ((IRPClass)eclass).getAttributes();
		    for(int i=1;i<=c.getCount();i++){
		    	IRPAttribute p = (IRPAttribute)c.getItem(i);
		    	if(p.getName().equals(port.getName()))
			return p;
		    }
		    return null;
		}
		else throw new RuntimeException("!!! Unexpected error in ModelUtil#getCompanion");
	}
	protected static String declFor(IRPClassifier clsf)
	{
		// Language types yield their declaration text. Typedefs yield the base type name plus a
		// bracketed multiplicity unless it is blank or "1"; for example, base Real with
		// multiplicity "3" gives "Real[3]". Enumerations yield their literals joined by commas, so
		// literals A and B give "enumeration(A,B)". An enumeration without literals, or any other
		// classifier, reaches the exception below.
		if(isLanguageType(clsf)){ 
			return getTypeDecl(clsf);
		} else if(clsf instanceof IRPType){
			final IRPType t = (IRPType)clsf;
			if (t.isKindTypedef()!=0) {
				final IRPClassifier uClassifier = t.getTypedefBaseType();
				final String mult = t.getTypedefMultiplicity();
				String ref = uClassifier.getName();
				if ( !(mult==null || mult.trim().length()<=0 || mult.trim().equals("1")))
					ref += xMultiplicity(mult);
				return ref;
			}
			else if (t.isKindEnumeration()!=0){
				String decl = "";
				final IRPCollection c = t.getEnumerationLiterals();
				for (int i=1; i<=c.getCount(); i++){
		    		    final IRPEnumerationLiteral lit = (IRPEnumerationLiteral) c.getItem(i);
		    			decl += ","+lit.getName();
				}
				// Each literal was prefixed with a comma, so substring(1) drops the leading one.
				if (decl.length()>0)
					return"enumeration("+decl.substring(1)+")";
			}	
		}
		throw new RuntimeException("Could not process type information: "+clsf.getFullPathName());
	}
	protected static String typeFor(IRPClassifier clsf, boolean resolve )
	{
		// External types always come out package-qualified, whatever the value of resolve. With
		// resolve set, language types give their declaration, and typedefs whose multiplicity is
		// "1" are followed through their base types. Without resolve, or for other classifiers,
		// the plain name is returned.
		if (isExternal(clsf)) {
			String name = clsf.getName();
			final String pack = getPackage(clsf);
			if (!empty(pack)) name = pack+'.'+name;
			return name;
		} else if (resolve && isLanguageType(clsf)) { 
			return getTypeDecl(clsf);
		}
		else if (resolve && clsf instanceof IRPType){
			IRPType kind = (IRPType) clsf;
			// Each pass steps down one typedef level. A base that is not a type, such as a class,
			// returns its name at once; otherwise the loop ends on a non-typedef type, whose name
			// is returned below. A typedef with any multiplicity other than "1" throws.
			while (kind.isKindTypedef()!=0){
				final String mult = kind.getTypedefMultiplicity();
				if(mult.equals("1")){
					clsf = kind.getTypedefBaseType();
					if (clsf instanceof IRPType){
						kind = (IRPType) clsf;
						continue;
					}
					return clsf.getName();
				} else 
					throw new RuntimeException("Invalid typedef: "+kind.getFullPathName());
			}
		}
		return clsf.getName();
	}
	protected static String typeOf(IRPAttribute attr, boolean resolve )
	{
	    return typeFor(attr.getType(),resolve);
	}
	protected static String initialValueOf(IRPAttribute attr)
	{
		// A null or blank default becomes null; otherwise the value is trimmed, so " 0.5 " gives
		// "0.5".
		final String value = attr.getDefaultValue();
		if(value==null || value.trim().length()==0) return null;
		return value.trim();
	}
	protected static String typeOf(IRPSysMLPort port, boolean resolve )
	{
	    return typeFor(port.getType(),resolve);
	}
	protected static String typeOf(IRPArgument attr, boolean resolve )
	{
	    return typeFor(attr.getType(),resolve);
	}
	public static int ffind(Object el, IRPCollection c)
	{
		// Searches graphical elements for one showing the given model element, comparing GUIDs and
		// skipping entries without a model object. Returns the 1-based position, or 0 when absent,
		// which can never clash with a valid index.
		IRPModelElement target = (IRPModelElement)el;
		for(int i=1;i<=c.getCount();i++){
			final IRPGraphElement ge = (IRPGraphElement) (c.getItem(i));
			final IRPModelElement o = ge.getModelObject();
			if(o==null)								continue;
	    	if (target.getGUID().equals(o.getGUID()))	{
	    		return i;
	    	}
		}
		return 0;
	}
	public static int find(Object el, IRPCollection c)
	{
		// Same GUID search as ffind, but the collection holds model elements directly. Every entry
		// must cast to IRPModelElement.
		IRPModelElement target = (IRPModelElement)el;
		for(int i=1;i<=c.getCount();i++){
	    	final IRPModelElement o = (IRPModelElement) (c.getItem(i));
	    	if (target.getGUID().equals(o.getGUID()))
	    		return i;
		}
		return 0;
	}
	public static int gfind(Object el, IRPCollection c)
	{
		// Graphical elements are matched by wrapped interface identity rather than GUID, since
		// isSame compares the underlying references.
		RPGraphElement target = (RPGraphElement)el;
		for(int i=1;i<=c.getCount();i++)
			if (isSame(target, (RPGraphElement)c.getItem(i)))
				return i;
		return 0;
	}
	public static int gffind(IRPGraphElement el)
	{
		// Returns the rank of the element among the port entries of the host's nested elements,
		// counting ports up to and including the match. When the graphical parent shows a part,
		// its class is searched instead of the instance. Example: nested elements [attr, port a,
		// port b] with target b give 2.
		IRPModelElement target = el.getModelObject();
		IRPModelElement host = el.getGraphicalParent().getModelObject();
		if(host instanceof IRPInstance) // part model-element needed
		    host = ((IRPInstance)host).getOtherClass();
		final IRPCollection c = host.getNestedElements();
		for(int i=1, p=0;i<=c.getCount();i++){
	    	final IRPModelElement o = (IRPModelElement) (c.getItem(i));
	    	if (o instanceof IRPSysMLPort)
	    	    p++;
	    	if (isSame(target, o)) return p;
		}
		return 0;
	}
	public static boolean isSame(IRPModelElement a,IRPModelElement b)
	{
		// Two wrappers are the same element when they wrap the identical interface reference. Two
		// nulls count as equal, one null does not. Both arguments must be RPModelElement instances
		// for the casts to succeed.
		if (a==null) return b==null;
		if (b==null) return false;
		RPModelElement ac = (RPModelElement)a;
		RPModelElement bc = (RPModelElement)b;
		return ac.getComInterface()==bc.getComInterface();
	}
	public static boolean isSame(IRPGraphElement a,IRPGraphElement b)
	{
		if (a==null) return b==null;
		if (b==null) return false;
		RPGraphElement ac = (RPGraphElement)a;
		RPGraphElement bc = (RPGraphElement)b;
		return ac.getComInterface()==bc.getComInterface();
	}

	public static boolean isRedeclaration(final IRPAttribute attr)
	{
		// True when any direct base of the owning classifier has a same-named attribute marked
		// replaceable. A same-named base attribute without "replaceable" throws instead of
		// returning false.
		final IRPModelElement eclass = attr.getOwner();
		if (eclass instanceof IRPClassifier)	{
		    final IRPCollection c = ((IRPClassifier)eclass).getGeneralizations();
		    for(int i=1;i<=c.getCount();i++){
		    	final IRPClassifier b = 
		    			(((IRPGeneralization)c.getItem(i)).getBaseClass());
		    	if (isRedeclaration(attr, b))
		    		return true;
		    }
		    return false;
		}
		else throw new RuntimeException(
			"Internal error: Attribute not owned by a class");
	}
	public static boolean isIn(IRPGraphElement el,IRPDiagram dgr)
	{
		// Linear scan by interface identity over every graphical element of the diagram.
		final IRPCollection c = dgr.getGraphicalElements();
		for(int i=1;i<=c.getCount();i++){
	    	final IRPGraphElement ge = (IRPGraphElement) (c.getItem(i));
	    	if (isSame(el, ge))
	    		return true;
		}
		return false;
	}
	
	public static boolean isRedeclaration(final IRPAttribute attr,
			final IRPClassifier clasifier)
	{
		// The base's attributes are taken including its own bases, so a name clash anywhere up the
		// hierarchy counts, and the first match by name decides.
		final IRPCollection c = clasifier.getAttributesIncludingBases();

		for(int i=1;i<=c.getCount();i++){
	    	final IRPAttribute a = (IRPAttribute) (c.getItem(i));
			if(a.getName().equals(attr.getName()))	// found at superclass
			{
				if(isReplaceable(a))	return true;
				throw new RuntimeException(
					"Attribute not replaceable: "+a.getFullPathName());
			}
		}
		return false;
	}
	protected static boolean isReplaceable(IRPAttribute attr)
	{
		return hasStereotype(attr,"replaceable");
	}
	public static boolean isDisabled(IRPModelElement irpc)
	{
		return hasStereotype(irpc,"disabled");
	}

	// **algorithm StereoType
	protected static boolean isAlgorithm(IRPConstraint irpc)
	{
		return hasStereotype(irpc,"algorithm"); 
	}
	protected static boolean isAlgorithm(IRPStatechart irpsc)
	{
		return hasStereotype(irpsc,"algorithm"); 
	}
	protected static boolean isAlgorithm(IRPState irps)
	{
		return hasStereotype(irps,"algorithm"); 
	}
	protected static boolean isInitial(IRPConstraint constraint)
	{
		return hasStereotype(constraint,"initial"); 
	}
	protected static boolean isAbstract(IRPStatechart irpsc)
	{
		return hasStereotype(irpsc,"abstract"); 
	}
	public static boolean isValueType(IRPClassifier clsf)
	{
		// Only types can be value types; a class with the stereotype still gives false.
		if(clsf instanceof IRPType && hasStereotype(clsf,"ValueType"))
			return true;
		return false;
	}
	public static boolean isLanguageType(IRPClassifier clsf)
	{
		if((clsf instanceof IRPType)){
			IRPType t = (IRPType) clsf;
			if(t.isKindLanguage()!=0)
				return true;
		}
		return false;
	}
	public static boolean isTypedefType(IRPClassifier clsf)
	{
		if((clsf instanceof IRPType)){
			IRPType t = (IRPType) clsf;
			if(t.isKindTypedef()!=0)
				return true;
		}
		return false;
	}
	/**
	 * Falls back to the plain name. A language type with a non-blank declaration uses that
	 * declaration. A typedef with a named base uses the base name plus xMultiplicity, so base Real
	 * with multiplicity "2;3" gives "Real[2,3]".
	 */
	public static String getTypeDecl(IRPClassifier t)
	{
		String name = t.getName();
		if ((t instanceof IRPType)){
			final IRPType type = (IRPType)t;
			if (isLanguageType(type)){
				final String decl = type.getDeclaration();
				if(!empty(decl))
					name = decl;
			} else if (isTypedefType(type)) {
				final IRPClassifier base = type.getTypedefBaseType();
				if (base != null) {
					String baseName = base.getName();
					if (!empty(baseName))
						name = baseName+xMultiplicity(type.getTypedefMultiplicity());
				}
			}
		}
		return name;
	}
	public static IRPConstraint getConstraint(IRPModelElement elem, String name)
	{
		final IRPCollection constraints = elem.getConstraints();
		for(int j=1;j<=constraints.getCount();j++ ){
			final IRPConstraint prc = (IRPConstraint) (constraints.getItem(j));
		    if(prc.getName().equals(name)) 
			return prc;
		}
		return null;
	}
	public static boolean hasConstraints(IRPState state)
	{
		final IRPCollection c = getSubStates(state);
		for(int i=1;i<=c.getCount();i++ ){
			final IRPState s = (IRPState) (c.getItem(i));
			final IRPCollection constraints = s.getConstraints();
			for(int j=1;j<=constraints.getCount();j++ ){
				final IRPConstraint prc = (IRPConstraint) (constraints.getItem(j));
				if(!isDisabled(prc)) 
					return true;
			}
			// double check using recursive call
			if (hasConstraints(s)) return true;
		}
		return false;
	}
	public static IRPCollection getSubStates(IRPState state)
	{
		// When the state has a nested statechart, the search moves to the first substate under
		// that chart's root, and that substate's children are returned.
		IRPStatechart rpSub = state.getNestedStatechart();
		if(rpSub != null )
		    state = (IRPState)rpSub.getRootState().getSubStates().getItem(1);
		return state.getSubStates();
	}
	public static IRPState subst(IRPState state)
	{
		IRPStatechart rpSub = state.getNestedStatechart();
		if(rpSub != null )
		    state = (IRPState)rpSub.getRootState().getSubStates().getItem(1);
		return state;
	}
	public static IRPState supers(IRPState state)
	{
		// If the owner of the state's owner is a state with the same name, that outer state is
		// returned; otherwise the state is returned unchanged.
		final IRPModelElement host = state.getOwner().getOwner();
		if(host instanceof IRPState && host.getName().equals(state.getName()))
				state = (IRPState) host;
		return state;
	}
	// name relative to the nearest enclosing state that is the root or not an "Or" state
	public static String getRelName(IRPState self)
	{
		// Climbs past non-root "Or" states to the nearest root or non-"Or" ancestor, then strips
		// that ancestor's full name and the following separator. Example: full name "A.B.C" with
		// ancestor "A" gives "B.C". If the state itself stops the climb, the result is "".
		final String nam = self.getFullNameInStatechart();
		IRPState s = self;
		while (s.isRoot()==0 && s.getStateType().equals("Or"))
			s = s.getParent();
		final String ref = s.getFullNameInStatechart();
		return (nam.substring(ref.length()).length()>0)?
		    nam.substring(ref.length()+1):nam.substring(ref.length());
	}
	public static String getContext(IRPCollection args)
	{
		String ret = "";
		for(int i=1;i<=args.getCount();i++){
			IRPModelElement v = ((IRPInstanceValue)args.getItem(i)).getValue();
			if(!(v instanceof IRPClass)) ret += v.getName()+'.';
		}
		return ret;
	}
	protected static String xMultiplicity(String mult)
	{
		String fit = "";
		if (!(empty(mult) || mult.trim().equals("1"))) {
			mult = mult.replace('*', ':');
			mult = mult.replace(';', ',');
			fit += '['+mult+']';
		}
		return fit;
	}
	public static boolean empty(String arg)
	{
		if (null == arg)		return true;
		if (arg.trim().length() == 0)	return true;
		return false;
	}

	public static void addTag(IRPModelElement target, String name, String value) {
		// An existing tag found by getTag is updated through setTagValue. Otherwise a new Tag
		// aggregate with that name is created on the target and given the value.
		final IRPTag tag = target.getTag(name);
		if (tag != null)
			target.setTagValue(tag, value);
		else {
			final IRPTag newTag = (IRPTag) target.addNewAggr("Tag", name);
			newTag.setValue(value);
		}
	}
	public static void addLocalTag(IRPModelElement target, String name, String value) {
		// Unlike addTag, only getLocalTags is searched. A tag that getTag could find but that is
		// not local leads to a new Tag being created on the target.
		final IRPCollection col = target.getLocalTags();
        for (int i=1; i<=col.getCount(); i++) {
    		final IRPTag tag = (IRPTag)col.getItem(i);
    		if (tag.getName().equals(name)) {
    			tag.setValue(value);
    			return;
    		}
        }
		final IRPTag newTag = (IRPTag) target.addNewAggr("Tag", name);
		newTag.setValue(value);
	}
	public static void setTag(IRPModelElement target, String name, String value) {
		// Passes getTag's result straight to setTagValue, so the tag must already be reachable;
		// unlike addTag, this never creates one.
		target.setTagValue(target.getTag(name),value);
	}
	public static String checkName(IRPPackage pack, final String name) {
		// Only classes in the package are compared. Example: with Foo and Foo_0 already present,
		// "Foo" yields "Foo_1"; an unused name is returned unchanged.
		final IRPCollection all = pack.getClasses();
		int size = all.getCount();
        final ArrayList<String> names = new ArrayList<String>(size); // cache of unique names
        for(int i=1;i<=size;i++){
            names.add(((IRPClass)all.getItem(i)).getName());
        }
        String unique = name;
        if (!names.contains(unique))			return unique;
        // append the first free numeric suffix
        for (int i=0; names.contains(unique = name+"_"+i); i++)
        	;
        return unique;
	}
	/**
	 * Finds the attribute of the class whose display name equals the label.
	 */
	public static IRPAttribute findAttributeWithLabel(final IRPClass clas, final String label)
	{
		// Display names are compared exactly; the first match wins, and null is returned when none
		// matches.
		final IRPCollection set = clas.getAttributes();
		for(int i=1;i<=set.getCount();i++){
			final IRPAttribute attr = (IRPAttribute)set.getItem(i);
			if(attr.getDisplayName().equals(label)) 
				return attr;
		}
		return null;
	}


	protected static void addSysMLPorts(IRPClassifier clsf, Map<String, IRPSysMLPort> ports)
	{
		// Ports are keyed by name, so a later port with the same name replaces an earlier one;
		// ports that are not SysML ports are skipped.
		final IRPCollection pcol = clsf.getPorts();
		for (int p=1;p<=pcol.getCount();p++) {
			final IRPInstance rpPort = (IRPInstance) pcol.getItem(p);
			if (rpPort instanceof IRPSysMLPort)
				ports.put(rpPort.getName(), (IRPSysMLPort) rpPort);
		}
	}
	protected static void addSysMLPortsRecursive(IRPClassifier clsf, Map<String, IRPSysMLPort> ports)
	{
		// Every generalization is followed, and base ports are added before the class's own. A
		// port declared in the class therefore overrides a same-named inherited one.
		final IRPCollection generalizations = clsf.getGeneralizations();
	    for(int i=1;i<=generalizations.getCount();i++){
	    	final IRPGeneralization generalization = (IRPGeneralization) generalizations.getItem(i);
	    	addSysMLPortsRecursive(generalization.getBaseClass(), ports);
	    }
	    addSysMLPorts(clsf, ports);
	}
	public static IRPSysMLPort[] getSysMLPortsIncludingBases(IRPClassifier clsf)
	{
		// The returned array follows HashMap iteration order, not declaration order, and holds at
		// most one port per name.
		final Map<String, IRPSysMLPort> ports = new HashMap<String, IRPSysMLPort>();
		addSysMLPortsRecursive(clsf, ports);
		return ports.values().toArray(new IRPSysMLPort[0]);
	}
}
