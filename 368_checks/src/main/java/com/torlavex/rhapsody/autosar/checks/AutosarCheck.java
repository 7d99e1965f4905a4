/*
 * Provides the shared base for the AUTOSAR model checks registered with the external check
 * registry. Subclasses supply CheckElement, set checkProp, checkPropName and checkType in their
 * constructors, and report problems through AddFailedElement. Failures build up per instance in a
 * collection, a parallel comment list and a GUID-to-index map. check() later copies them out with
 * comments formatted from a configuration template, and ClearListsAndCaches resets all three
 * together. Severity comes from a global configuration property that either fixes it for every
 * check or defers to each check's own property, and "Disable" turns a check off. Static helpers
 * find an element's new-term stereotype and decide whether it belongs to the profile found by
 * ProfileExists, which keeps that profile in a static field shared by all checks.
 */
package com.torlavex.rhapsody.autosar.checks;

import com.ibm.rational.rhapsody.autosar.rolebased.RoleBasedUtils;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPDiagram;
import com.torlavex.rhapsody.core.IRPExternalCheckRegistry;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPProfile;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.RPClassifier;
import com.torlavex.rhapsody.core.RPExternalCheck;
import com.torlavex.rhapsody.core.RPFileFragment;
import com.torlavex.rhapsody.core.RPInstance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class AutosarCheck extends RPExternalCheck implements IAutosarCheck{
	/**
	 * Integer codes stored in checkType; in this class only BlueprintCheck changes behavior, by
	 * adding the element name to log lines.
	 */
	public static class checksEnum{
		static public final int  NoCheck=0; 
		static public final int  MultiplicityCheck=1;
		static public final int  AggregatesCheck=2;
		static public final int  DependencyCheck=3;
		static public final int  RolesCheck=4;
		static public final int  TypesCheck=5;
		static public final int  NameLengthCheck=6;
		static public final int  BlueprintCheck=7;
		static public final int  PortPrototypeCheck=8;
		static public final int  InterfaceCheck=9;
		static public final int  DataTypeCheck=10;
		static public final int  SoftwareComponentCheck=11;
		static public final int  InternalBehaviorCheck=12;
		static public final int  ConnectorCheck=13;
		static public final int  AllowedTermsCheck=14;		
	}
	/**
	 * Set by ProfileExists and read by GetProfileStereotype; while it is null,
	 * GetProfileStereotype returns null for every element.
	 */
	static IRPProfile _myProfile = null;
	/**
	 * Parallel to _failedComments: the comment at list index i-1 belongs to collection item i,
	 * because the collection is 1-based. Both are created only when the constructor gets a
	 * non-null application.
	 */
	IRPCollection		 _failedElements = null;
	ArrayList<String>	 _failedComments = null;
	/**
	 * Maps an element GUID to its index in _failedComments, stored as a decimal string, so
	 * repeated failures on one element merge into one entry.
	 */
	HashMap<String, String> failedElemHash;
	protected MyLogger _logger=null;
	protected IRPApplication myApp = null;
	/**
	 * Severity last read through getSeverity; ShouldPerformCheck compares the current severity
	 * against it to detect a change.
	 */
	String origSeverity="";
	/**
	 * Set by getCheckSeverity; true when the resolved severity is Disable.
	 */
	boolean ignore=false;
	String checkProp;
	String checkPropName;
	/**
	 * Display form of the global severity property, used only in the restart message.
	 */
	String checkBasePropName="CG::Configuration::AutosarCheckSeverity";
	int checkType=checksEnum.NoCheck;
	/**
	 * Static, so when true every check also writes each failure to the Log output window.
	 */
	protected static boolean writeLog=false;
  
	 /**
	  * Hook called by doCheckElement only at depth 0, before the top element is checked; empty
	  * here.
	  */
	 public void initCheck()
	{
		
	}
	/**
	 * Default of null; subclasses return the display name used in log lines.
	 */
	protected String getCheckName()
	{
		return null;
	}
	/**
	 * Connects to the registry first. The failure collection and comment list exist only if pApp
	 * is non-null, while the GUID map is always created.
	 */
	public AutosarCheck(IRPExternalCheckRegistry externalCheckerRegistry, IRPApplication pApp)
	{
		super();
		// After creation, we must connect ourselves to check the inbound API
		this.connect(externalCheckerRegistry);
		if (pApp!=null) {
			myApp = pApp;
			_failedElements = myApp.createNewCollection();
			_failedComments = new ArrayList<String>();
		}
		failedElemHash=new HashMap<String, String>();
	}


	/**
	 * Implement abstract method check() from RPExternalCheck
	 * Copies the collected failed elements into the given collection
	 * and passes their comments to the check registry.
	 */
	public boolean check(IRPModelElement element, IRPCollection failedElements)
	{
		// The element argument is not used; the result comes from failures that earlier
		// CheckElement calls recorded.
		int count = _failedElements.getCount();
		String commentTemplate = "";
		try {
			// If the template can't be read it stays empty, so no comments are built, though
			// elements are still copied.
			commentTemplate = myApp.activeProject().getActiveConfiguration().getPropertyValue("CG.Configuration.CheckModelCommentTemplate");
		}catch(Exception e) {}
		String totalComments = "";
		for (int i = 1; i <= count; i++) {
			failedElements.addItem((IRPModelElement) _failedElements.getItem(i));
			if (commentTemplate.length() != 0) {
				if (totalComments.length() > 0) {
					totalComments += "\n";
				}
				// Each line is the template with $ELEMENT-GUID and $COMMENT substituted, e.g.
				// template "$ELEMENT-GUID: $COMMENT" with two failures gives two such lines joined
				// by a newline.
				totalComments += commentTemplate.replace("$ELEMENT-GUID", ((IRPModelElement) _failedElements.getItem(i)).getGUID()).replace("$COMMENT",
						(_failedComments.get(i - 1)));
			}
		}
		myApp.getExternalCheckerRegistry().setFailedElementsComments(totalComments);
		// Passes only when nothing was recorded.
		return (count == 0);
  }

	/**
	 * Returns the metaclasses on which this check can be run.
	 */
	public String getMetaclasses() {
		return("Project");
  }

	/** 
	 * Return the domain for which this check is run
	 */
	public String getDomain(){
		return("AUTOSAR");
	}


	/** 
	 * Return the low level severity
	 */
	public String getCheckSeverityLow(){
		// Falls back to ByCheck when the global property can't be read, which defers to each
		// check's own property.
		String severity="ByCheck";
		try{
			severity=myApp.activeProject().getActiveConfiguration().getPropertyValue("CG.Configuration.AutosarCheckSeverity");
		}catch(Exception e){

		}
		return severity;
	}
	
	/** 
	 * Return the severity for this check
	 */
	public String getCheckSeverity(String severityPropName){
		// Reset first so that an earlier Disable does not carry over.
		ignore=false;
		String severity="Info";
		String baseSeverity=getCheckSeverityLow();
		// ByCheck reads this check's own property, Disable switches every check off, and any other
		// value becomes the severity of every check. For example, a global value of "Error" makes
		// each check report Error whatever its own property says.
		if(baseSeverity.equalsIgnoreCase("ByCheck")){
			try{
				severity=myApp.activeProject().getActiveConfiguration().getPropertyValue(severityPropName);
				if(severity.equalsIgnoreCase("Disable")){
					// A disabled check still returns a valid severity string and signals the
					// disable through ignore.
					severity="Info";
					ignore=true;
				}
			}catch(Exception e){

			}
		}else if(baseSeverity.equalsIgnoreCase("Disable")){
			severity="Info";
			ignore=true;
		}else{
			severity=baseSeverity;
		}
			
		return severity;
  }
	
	public boolean getShouldCallFromCG()
	{
		return true;
	}
	
	
	/**
	 * Disconnects this check from the check registry.
	 */
	public void doExit(){
		disconnect();
	}

	
	public boolean getCompleteness() {
    {
    return true;
    }
  }
	
	public String getName()
	{
		return "Unknown";
	}

	/**
	 * Must be called between runs, or failures from earlier runs are reported again.
	 */
	public void ClearListsAndCaches()
	{
		_failedElements.empty();
		failedElemHash.clear();
		_failedComments.clear();
	}
	
	public boolean AddFailedElement(IRPModelElement failedElement, IRPApplication pApp, String errorMessage)
	{

		// Keyed by GUID, so an element reported twice keeps a single entry.
		String val = failedElemHash.get(failedElement.getGUID());
		if (val == null)
		{
			// Stores the count before the add, which is the 0-based position the new comment takes
			// in _failedComments.
			failedElemHash.put(failedElement.getGUID(), Integer.toString(_failedElements.getCount()));
			
			_failedElements.addItem(failedElement);
			_failedComments.add(errorMessage);
		}
		else
		{
			String err = _failedComments.get(Integer.parseInt(val));
			// Later messages are appended to the first with a newline, e.g. "A" then "B" gives "A
			// \nB".
			_failedComments.set(Integer.parseInt(val), err+" \n"+errorMessage);
		}

		
		if(writeLog){
			String logErr;
			if ( checkType == checksEnum.BlueprintCheck )
			{
				// Calling getSeverity here also refreshes origSeverity.
				logErr=(getSeverity()+": "+getCheckName()+": "+failedElement.getName()+": "+errorMessage+"\n");
			}
			else
			{
				logErr=(getSeverity()+": "+getCheckName()+": "+errorMessage+"\n");
			}
			pApp.writeToOutputWindow("Log",logErr);	
		}
		return true;
	}
	
	/**
	 * Takes the first profile whose name contains profileName, ignoring case. It resets _myProfile
	 * first, so a failed search leaves it null for every check, and it returns null if the profile
	 * list can't be read.
	 */
	public static IRPProfile ProfileExists(IRPProject project, String profileName){
		_myProfile=null;
		IRPCollection profiles=null;
		try{
			profiles=project.getProfiles();
		}catch(Exception e){
			return null;
		}
		int count=profiles.getCount();
		for (int i=1; i<=count; i++) {
			Object item=profiles.getItem(i);
			if(item instanceof IRPProfile){
				IRPProfile profile=(IRPProfile)item;
				String name=profile.getName();
				if(name.toLowerCase().contains(profileName.toLowerCase())){
					_myProfile=profile;
					break;
				}
			}
		}
		return _myProfile;
	}
	/**
	 * True only for a package whose profile stereotype applies to the Package metaclass;
	 * non-packages and packages without one give false.
	 */
	protected static boolean IsAutosarUserPackage(IRPModelElement element){
		//using the profile stereotype of the element to find out if the package is an Autosar user package.
		boolean result=false;
		if(element instanceof IRPPackage){
			IRPPackage pkg=(IRPPackage)element;
			IRPStereotype newterm=AutosarCheck.GetProfileStereotype(pkg);
			result= (newterm!=null) && (newterm.getOfMetaClass().equalsIgnoreCase("Package"));
		}
		return result;
	}

  public boolean ShouldPerformCheck()
	{
		// Resolving the severity also updates ignore, which is tested next.
		String curSeverity = AutosarCheck.this.getCheckSeverity(AutosarCheck.this.checkProp);

		if (ignore)
		{
			return false;
		}
		// A change since getSeverity last stored origSeverity only writes a message; the check
		// still runs.
		if (!origSeverity.equalsIgnoreCase(curSeverity))
		{
			myApp.writeToOutputWindow("Log","Severity of Check: \"" + 
					getName() +"\" was changed. Need to restart Rhapsody for changes to take affect.\n" +
					"\tRefer to properties:\n"+
					"\t\t"+checkBasePropName+"\n"+
					"\t\t"+checkPropName+"\n\n");
		}
		return true;
	}
	/**
	 * Empty logging hooks that doCheckElement calls around CheckElement.
	 */
	protected void logBegin(IRPModelElement element, int nDepthLevel)
	{
	}
	protected void logFailed(int nDepthLevel)
	{
	}

	/**
	 * 
	 * @param element
	 * @param nDepth
	 * @return returns true if check is successful and false otherwise.
	 * Before calling CheckElement() doCheckElement() checks for writing to logger and check for failure
	 */
	public boolean doCheckElement(IRPModelElement element, int nDepth)
	{
	  // Depth 0 marks the top call, so initCheck runs once per walk.
	  if (nDepth == 0) {
			initCheck();
		}
		logBegin(element, nDepth);
	  boolean retval = CheckElement(element);

		if (retval == false) {
			logFailed(nDepth);
		}
		return retval;
	}
	/**
	 * 
	 * @param element
	 * @return true if this element should be ignored. this is true if the 
	 * CheckAR_ignored property is true or if it is a diagram or file fragment
	 */
	protected static boolean ShouldBeIgnored(IRPModelElement element) {
	
		// Diagrams and file fragments are always ignored. Any other element is replaced by its
		// first new-term stereotype, if it has one, and that stereotype's CheckAR_ignored property
		// decides; an element without one is not ignored.
		boolean result=false;
		if(element instanceof IRPDiagram){
			result=true;
		}else if(element instanceof RPFileFragment){
			result=true;
		}else if(!(element instanceof IRPStereotype)){
			IRPModelElement tmp=GetNewTerm(element);
			if(tmp!=null)
				element=tmp;
			else
				result=false;
		}
		if(element instanceof IRPStereotype){
			IRPStereotype stereotype=(IRPStereotype)element;
			String strPropVal="";
			try{ 
				strPropVal=stereotype.getPropertyValueExplicit("Model.Stereotype.CheckAR_ignored");
			}catch(Exception e){}
			if (strPropVal.equalsIgnoreCase("True"))
				result=true;
		}
		return result;
	}
	
	public AggregateInfo[] GetAggregatesInfo(IRPModelElement element, boolean isReference)
	{
		// Null when the element has no type stereotype or the property can't be read, an empty
		// array when the property is blank, and otherwise only the legal entries.
		AggregateInfo[] result = null;
		String propName;
		IRPStereotype stereotype=RoleBasedUtils.findTypeAndRoleFromElement(element).getTypeStereotype();
		if(stereotype!=null)
		{
			String strAggregateInfo="";
			if (!isReference) {
				propName = "Model.Stereotype.CheckAR_aggregated";
			} else {
				propName = "Model.Stereotype.CheckAR_referenced";
			}
			try{ 
				strAggregateInfo=stereotype.getPropertyValueExplicit(propName);
			}catch(Exception e){
				strAggregateInfo=null;
			}
			
			if(strAggregateInfo!=null)
			{
				result = new AggregateInfo[0];
				if(strAggregateInfo.trim().length()>0)
				{
					// Entries are separated by semicolons, with surrounding whitespace dropped,
					// and sorted; e.g. "B ; A" becomes ["A","B"] before parsing.
					String delim="\\s*;\\s*";
					String[] arrAggregateInfo=strAggregateInfo.split(delim);
					Arrays.sort(arrAggregateInfo);
					LinkedList<AggregateInfo> legalAggregateInfo = new LinkedList<AggregateInfo>();
					for (int i = 0; i < arrAggregateInfo.length; i++)
					{
						AggregateInfo ai = new AggregateInfo(arrAggregateInfo[i], isReference);
						// Entries that AggregateInfo rejects are dropped without a message.
						if (ai.IsLegal())
						{
							legalAggregateInfo.add(ai);
						}
						
					}
					result = legalAggregateInfo.toArray(result);
				}
			}
		}
		return result;
	}
	public boolean IsRef(IRPModelElement element)
	{
		// Dependencies, and elements whose type metaclass is ChannelLink, count as references.
		return (element instanceof IRPDependency) || RoleBasedUtils.findTypeMetaclassName(element).equalsIgnoreCase("ChannelLink");
	}

	public static IRPStereotype GetNewTerm(IRPModelElement element){
		// Returns the first stereotype in the element's list whose new-term flag is nonzero, or
		// null.
		IRPStereotype result=null;
		List stereotypes=element.getStereotypes().toList();
		Iterator iter=stereotypes.iterator();
		while(iter.hasNext()){
			IRPStereotype stereotype=(IRPStereotype)iter.next();
			if(stereotype.getIsNewTerm()!=0){
				result=stereotype;
				break;
			}
		}
		return result;

	}
	/**
	 * 
	 * @param element
	 * @return returns the Stereotype of the element only if its in the profile 
	 * otherwise returns null.
	 */
	public static IRPStereotype GetProfileStereotype(IRPModelElement element){
		IRPStereotype result=null;
		// Null when no profile is set, or when the element or its new term is ignored.
		if(_myProfile==null || ShouldBeIgnored(element))
			return result;
		IRPModelElement parent=null;
		IRPStereotype stereotype=GetNewTerm(element);
		if(stereotype!=null && !ShouldBeIgnored(stereotype))
		{
			// Searching the stereotype of the element for the profile it can be found in.
			for(parent=stereotype;parent!=null && !(parent instanceof IRPProject); parent=parent.getOwner()){
				if(parent.equals(_myProfile)){
					result=stereotype;
					break;
				}
			}
		}
	return result;
	}
	/**
	 * 
	 * @param element
	 * @return if the element is a typeless instance's non typeless nested element 
	 * return the typeless instance else return the element.
	 */
	public static IRPModelElement GetImplicitObject(IRPModelElement element){
		// Swaps a classifier for its owning typeless instance only when that instance's implicit
		// class is this very element; anything else comes back unchanged.
		IRPModelElement result=element;
		if(element instanceof RPClassifier){
			IRPModelElement owner=element.getOwner();
			if(owner!=null 
					&& owner instanceof IRPInstance
					&&((RPInstance)owner).isTypelessObject()!=0
					&& ((RPInstance)owner).getOtherClass().equals(element)){
				result=owner;
			}
		}
		return result;
	}
	
	@SuppressWarnings("unused")
	public String getSeverity(){
		// Storing the value here sets the baseline that ShouldPerformCheck compares against.
		origSeverity = getCheckSeverity(checkProp);
		return origSeverity;
	}
}
