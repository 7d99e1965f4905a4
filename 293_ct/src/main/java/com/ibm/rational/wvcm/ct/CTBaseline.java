package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.ri.impl.BaselineImpl;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource.SrvcAddedActivity;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource.SrvcAddedVersion;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource.SrvcChangedVersion;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource.SrvcCompareReport;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource.SrvcDeletedActivity;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource.SrvcDeletedVersion;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource.SrvcPartiallyAddedActivity;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource.SrvcPartiallyDeletedActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wvcm.Baseline;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.Resource;
import javax.wvcm.Version;
import javax.wvcm.VersionSet.CompareFlag;
import javax.wvcm.WvcmException;

/**
 * The representation of a CC baseline.
 * Derives from CTVersion.
 */
public class CTBaseline extends CTVersion
{
	/**
	 * Regular expression matching one or more spaces, used to split diffbl lines. Tabs are not
	 * treated as separators.
	 */
	private static final String SPACES = " +";
	private static final String TWO_LEFT_ARROWS = "<<";
	private static final String TWO_RIGHT_ARROWS = ">>";
	private static final String LEFT_ARROW = "<-";
	private static final String RIGHT_ARROW = "->";

	private final CCaseLib cc;

	private List<CTBaseline> _subBaselineList;

	CTBaseline( Location location, CTProvider provider )
	{
		super( location, provider );

		cc = provider.getCCaseLib();
	}

	public Class<?>	 get_proxyClass()
	{
		return BaselineImpl.class;
	}

	
	public Object getThisProperty(PropertyName<?> propertyName, SrvcResource configuration, SrvcFeedback feedback)
			throws WvcmException
		{
			if (propertyName.equals( Resource.PATHNAME_LOCATION ))
				return location();
			if (propertyName.equals( Version.VERSION_HISTORY ))  // Get parent component
				return getComponent( feedback );
			if (propertyName.equals( Version.VERSION_NAME ))  // Get full display name
				return getPathname( feedback);
			// singletonList gives an immutable one-element list.
			if (propertyName.equals( Version.PREDECESSOR_LIST ))  // Get predecessor baseline
				return Collections.singletonList( getPredecessorBaseline( feedback));
			// Any property in this namespace is read as a baseline attribute by its local name.
			// This check runs before the DISPLAY_NAME test.
			if ("com.ibm.team.importer".equals( propertyName.getNamespace()))
				return getBaselineAttribute(propertyName.getName(), feedback);
			if (propertyName.equals( Resource.DISPLAY_NAME ))  // e.g. foo_R1.3
				return getDisplayName( feedback);
			if (propertyName.equals( Baseline.SUB_BASELINE_LIST))
				 return getSubBaselineList(feedback);

		
			return super.getThisProperty( propertyName, configuration, feedback);
		}

		
		private List<CTBaseline> getSubBaselineList(SrvcFeedback feedback)
						throws WvcmException {
					// The list is cached after the first query, including when it is empty, so cc
					// is asked only once. A list set by setSubBaselineUniversalSelectors is never
					// re-queried.
					if ( _subBaselineList == null) // lazily load on demand if not set by  setSubBaselineUniversalSelectors()
					{
						// query sub-baseline universal selectors
						CTProvider p = provider();
						CCaseLib cc = p.getCCaseLib();
						List<String> subBaselineSels = cc.getMemberBaselines( Collections.singletonList( location().getDisplayName()), feedback);
						List<CTBaseline> results = new ArrayList<CTBaseline>( subBaselineSels.size());
						for (String sel : subBaselineSels)
							results.add( CTBaseline.valueOf( p, sel, feedback));
						_subBaselineList = results;
					}
					// The cached list itself is returned, so every caller shares the same list.
					return _subBaselineList;
				}

	
	
	/** lazy-fetch the component */
	public CTComponent getComponent( SrvcFeedback feedback)
		throws WvcmException
	{
		CTProvider p = provider();
		return (CTComponent) p.get(getComponentLocation(feedback), feedback);
	}

	private Location getComponentLocation(SrvcFeedback feedback) throws WvcmException
	{
		CTProvider p = provider();
		CCaseObjInfo compObjInfo = CCaseObjInfo.getObjInfo(cc, getComponentSelector( false, feedback), feedback);
		String compUsel = compObjInfo.getUniversalSelector();
		CTLocation compLoc = CTLocation.valueOf(CTLocation.Kind.COMPONENT, compUsel);
		// The resource is created and cached from the obj info fetched just above, before its
		// location is returned to getComponent.
		p.createAndCacheCTResource(compLoc, compObjInfo, feedback);
		return compLoc;
	}

	/**
	 * Returns a compare report representing the difference between the old and
	 * new baseline versions.
	 * @param diffBLInfo
	 * @throws WvcmException 
	 */
	protected SrvcCompareReport computeBlReport(DiffBLInfo diffBLInfo) throws WvcmException
	{
		CTVersion vOld = diffBLInfo.getOldBaselineVersion();
		CTVersion vNew = diffBLInfo.getNewBaselineVersion();
		// At least one side must be present. A missing old version reports an add, and a missing
		// new version reports a delete.
		if ((vOld == null) && (vNew == null))
			throw new IllegalArgumentException( "Old and new versions are both null");
		else if (vOld == null)
			return new SrvcAddedVersion( vNew);
		else if (vNew == null)
			return new SrvcDeletedVersion( vOld);
		else
			return new SrvcChangedVersion( vOld, vNew);
	}

	/**
	 * @param actLine - the 'diffbl-style' line describing this delta
	 * @param feedback
	 * @return Return a compare report for the given diffbl-style delta line
	 */
	private SrvcCompareReport computeBlReport(String actLine, SrvcFeedback feedback)
	throws WvcmException
	{
		// Same split as parseDiffBlOutput: items[0] is the prefix and items[1] is the activity
		// name. The prefix must match exactly, so ">>" is never confused with "->".
		String[] items = actLine.split( SPACES, 3);
		CTLocation activityLoc = CTLocation.valueOf(CTLocation.Kind.ACTIVITY,
				ObjSelUtils.formatSelector( "activity", items[ 1].trim()));
		String prefix = items[ 0];
		CTActivity ctAct = (CTActivity) provider().get( activityLoc, feedback );
		if (prefix.equals( TWO_RIGHT_ARROWS))
			return new SrvcAddedActivity( ctAct);
		else if (prefix.equals( TWO_LEFT_ARROWS))
			return new SrvcDeletedActivity( ctAct);
		else if (prefix.equals( RIGHT_ARROW))
			return new SrvcPartiallyAddedActivity(ctAct);
		else if (prefix.equals(LEFT_ARROW))
			return new SrvcPartiallyDeletedActivity(ctAct);
		else
			throw new IllegalArgumentException( "Activity line has unrecognized prefix: " + actLine);
	}

	/**
	 * <p>Do the compare report computation.  If the resource is a baseline or stream,
	 * then the only valid options are ACTIVITIES and NEW_ONLY and the new baseline
	 * is that on the stream, or the baseline itself.  If the resource is a view,
	 * then the baseline is taken from the component on which this original baseline
	 * lives, from the view selected by that resource.
	 * 
	 * @param resource the resource to be compared with this baseline
	 * @param flags compare options, e.g. ACTIVITIES
	 * @return list of compare records
	 */
	public List<SrvcCompareReport> doCompareReport( SrvcResource resource, CompareFlag[] flags, SrvcFeedback feedback)
			throws WvcmException
	{
		boolean getActs = false;
		boolean newOnly = false;
		// Flags other than ACTIVITIES and NEW_ONLY are ignored.
		for (CompareFlag flag : flags)
		{
			if (flag.equals( CompareFlag.ACTIVITIES ))
				getActs = true;
			else if (flag.equals(CompareFlag.NEW_ONLY))
			{
				newOnly = true;
			}
		}
		
		// Baselines and streams need both ACTIVITIES and NEW_ONLY. If either is missing, a
		// FORBIDDEN WvcmException is thrown before any diffbl call.
		if (resource instanceof CTBaseline ||
				resource instanceof CTStream)
		{
			/*
			 * If the resource is a baseline or a stream, the only options that are valid are
			 * ACTIVITY and NEW_ONLY.
			 */
			if (! newOnly)
				throw new WvcmException( "implementation limitation: newOnly must be true", WvcmException.ReasonCode.FORBIDDEN);
			if (! getActs)
				throw new WvcmException( "implementation limitation: getActs must be true", WvcmException.ReasonCode.FORBIDDEN);
			return doCompare(((CTResource)resource).getUniversalSelector( feedback), feedback);
		}
		else if (resource instanceof CTUcmView)
		{
		/*
		 * In the non streams case, if the new baseline is the same
		 * as the old, we'll catch this just by finding the latest baseline from
		 * the configuration of the view on the component that this baseline
		 * lives on.
		 */
		CTComponent comp = getComponent( feedback);
		CTUcmView view = (CTUcmView) resource;
		CTWvcmConfiguration config = CTWvcmConfiguration.valueOf( view, comp, feedback);
		CTBaseline newBaseline = config.getLatestBaseline( feedback);
		// When the view's latest baseline on this component is this baseline, an empty mutable
		// list is returned without running diffbl.
		if (newBaseline.equals( this))
			return new ArrayList<SrvcCompareReport>();
		String baselineSelectorNew = newBaseline.getUniversalSelector( feedback);
		List<SrvcCompareReport> results = doCompareBaselineWithView(baselineSelectorNew, view, newOnly,
				feedback);
		// Activity reports are appended after all the version reports.
		if ( getActs)
  		{
  			List<SrvcCompareReport> activitiesReport = doActivitiesReport(newBaseline, view, feedback);
  			results.addAll( activitiesReport);
  		}
			return results;
		}
		else
			throw new IllegalArgumentException( "Compare report should be for UCM view, not: " + resource.getClass().getName());

	}

	private List<SrvcCompareReport> doCompare(String versionSetSelectorNew, SrvcFeedback feedback)
			throws WvcmException
	{
		CTUcmView view = (CTUcmView) getDefaultUcmView( feedback);
		String viewTag = view.getViewTag();
		String baselineSelectorOld = getUniversalSelector( feedback);
		// Uses the view tag of the default view of the old baseline; this might not be the
		// same view tag used for the new baseline.
		List<String> lines = cc.diffBl(true, false, true, versionSetSelectorNew, baselineSelectorOld,
				viewTag, feedback);
		// make a list of lines for each activity
		LinkedHashMap<String, List<String>> activityNamesAndTheirVerPnames = parseDiffBlOutput(lines);
		// activities whose line began with "<<" are fully present in the new configuration
		Set<String> fullyAddedNames = new HashSet<String>();
		for (String line : lines)
			if (line.startsWith( TWO_LEFT_ARROWS))
				fullyAddedNames.add( line.split( SPACES, 3)[1]);
		// get all of the activity USels in one go
		Map<String, String> activityName2ActivityUSel = getActivityUSels(activityNamesAndTheirVerPnames.keySet(), feedback);
		
		// Make a big list of all VersionNames and get all the verInfos in one go
		int roughCount = lines.size();
		// lines.size() is an upper bound, since version lines are a subset of the diffbl output.
		List<String> verPnames = new ArrayList<String>( roughCount);
		for (List<String> somePnames : activityNamesAndTheirVerPnames.values())
			verPnames.addAll( somePnames);
		List<SrvcCompareReport> results = new ArrayList<SrvcCompareReport>( verPnames.size());

		// Version infos are fetched in a single batch for all activities rather than once per
		// activity.
		Map<String, CCaseVerInfo> verInfos = CCaseVerInfo.getVerInfos(cc, verPnames, feedback);
		CTProvider p = provider();
		// create CTActivity objects
		for (Map.Entry<String, List<String>> entry : activityNamesAndTheirVerPnames.entrySet())
		{
			String activityName = entry.getKey();
			String activitySelector = activityName2ActivityUSel.get( activityName);
			CTLocation activityLoc = CTLocation.valueOf(CTLocation.Kind.ACTIVITY, activitySelector);
			CTActivity activity = (CTActivity) p.lookup( activityLoc, feedback);
			List<String> somePnames = entry.getValue();
			int count = somePnames.size();
			List<CTVersion> activityVersionList = new ArrayList<CTVersion>( count);
			for (String verPname : somePnames)
			{
				CCaseVerInfo verInfo = verInfos.get(verPname);
				CTVersion ver = CTVersion.valueOf(p, verInfo, view, verPname, feedback);
				activityVersionList.add(ver);
			}
			activity.setVersionList(activityVersionList);
			// An activity whose line began with "<<" is reported as added; one whose line began
			// with "<-" is reported as partially added.
			if (fullyAddedNames.contains( activityName))
				results.add(new SrvcAddedActivity(activity));
			else
				results.add(new SrvcPartiallyAddedActivity(activity));
		}
	
		return results;
	}

	private Map<String, String> getActivityUSels(Collection<String> activityNames, SrvcFeedback feedback)
			throws WvcmException
	{
		// With no activities, the empty map is returned without calling cc.
		if (activityNames.isEmpty())
			return Collections.emptyMap();
		return cc.getActivitiesUniversalSelectors(activityNames, feedback);
	}

	/**
	 * Compile a map of activity names and the version pathnames listed under each.
	 * 
	 * @param lines - output from a diffbl comparison; lines before the first '<<' or '<-' line are skipped
	 * @return mapping of activity names to version Pnames
	 */
	public static LinkedHashMap<String, List<String>> parseDiffBlOutput(List<String> lines)
	{
		int count = lines.size();
		// LinkedHashMap keeps activities in diffbl output order, so the reports built from it
		// follow that order.
		LinkedHashMap<String, List<String>> results = new LinkedHashMap<String, List<String>>( count);
		// skip to first activity line
		int i = 0;
		// Header lines before the first "<<" or "<-" line are dropped. If no such line exists, the
		// loop ends with i == count and the result is empty.
		for (;i < count; i++)
		{
			String line = lines.get( i);
			if (line.startsWith( TWO_LEFT_ARROWS) || line.startsWith( LEFT_ARROW))
				break;
		}
		
		// Only "<<" and "<-" lines start a new activity. Every other line up to the next such
		// line, trimmed, is taken as a version pathname of the current activity, including lines
		// that begin with ">>" or "->".
		while (i < count)
		{
			String line = lines.get( i);
			// Limit 3 keeps a comment containing spaces in items[2], so items[1] is always the
			// activity token. For example, "<- act1 fix the build" gives ["<-", "act1", "fix the
			// build"]. A line with no space after the prefix has no items[1] and throws
			// ArrayIndexOutOfBoundsException.
			String[] items = line.split( SPACES, 3);
			String activitySelector = items[1];  // both kinds have the same location for the activity
			List<String> verPnames = new ArrayList<String>();
			i++;
			while (i < count)
			{
				line = lines.get( i);
				if (line.startsWith( TWO_LEFT_ARROWS) || line.startsWith( LEFT_ARROW))
					break;
				String verPname = line.trim();
				verPnames.add( verPname);
				i++;
			}
			// If an activity name appears twice, the later version list replaces the earlier one.
			// It keeps the position of its first insertion.
			results.put(activitySelector, verPnames);
		}// while there are activity lines
		
		/*
		 *  Note: '->' and '<-' lines have structure '@actuuid activityname commentstring'
			'>>' and '<<' activity lines have structure '@actuid activitypname/commentstring'.
			followed by versions, until next activity line or end of tape.

		 */
		return results;
	}

	/**
	 * compute the activities report for this baseline, between the new Baseline and
	 * this baseline, and return it.
	 * @param newBaseline
	 * @param view
	 * @param feedback
	 * @throws WvcmException 
	 */
	public List<SrvcCompareReport> doActivitiesReport(CTBaseline newBaseline, CTUcmView view, SrvcFeedback feedback)
			throws WvcmException {
		String baselineSelectorNew = newBaseline.getUniversalSelector( feedback);
		String baselineSelectorOld = getUniversalSelector( feedback);
		List<String> actLines = cc.diffBl(true, false, false, baselineSelectorOld,
				baselineSelectorNew, view.getViewTag(), feedback);
		List<SrvcCompareReport> activitiesReport = new ArrayList<SrvcCompareReport>();
		for ( String actLine : actLines )
		{
			// Any line without one of the four recognised prefixes throws IllegalArgumentException
			// and aborts the whole report, so every line returned by this diffBl call must be an
			// activity line.
			activitiesReport.add( computeBlReport( actLine, feedback));
		}
		return activitiesReport;
	}

	
	/**
	 * Reports the versions added between this baseline and the new baseline, as seen in the view.
	 * @param baselineSelectorNew
	 * @param view
	 * @param newOnly
	 * @throws WvcmException 
	 */
	private List<SrvcCompareReport> doCompareBaselineWithView(String baselineSelectorNew, CTUcmView view, boolean newOnly,
			SrvcFeedback feedback) throws WvcmException
	{
		// A view comparison also needs NEW_ONLY. Here it is enforced with IllegalArgumentException
		// rather than the FORBIDDEN WvcmException used for baselines and streams.
		if (! newOnly)
		{
				throw new IllegalArgumentException( "must request newOnly when comparing a baseline with a view");
		}
		List<SrvcCompareReport> results = new ArrayList<SrvcCompareReport>();
		String baselineSelectorOld = getUniversalSelector( feedback);
		List<String> elemLines = cc.diffBl(false, true, false, baselineSelectorOld,
				baselineSelectorNew, view.getViewTag(), feedback);
		// Make a big list of all ElemPaths and get all the CCaseElemInfos in one go
		int roughCount = elemLines.size();
		List<String> elemPnames = new ArrayList<String>( roughCount);
		List<String> verPnames = new ArrayList<String>( roughCount);
		for (String line : elemLines)
		{
			// Limit 2 keeps everything after the prefix, including spaces inside the pathname, in
			// items[1].
			String[] items = line.split(SPACES, 2);
			if (items[ 0].equals( TWO_RIGHT_ARROWS))
			{
				String pathname = items[ 1].trim();
				int length = pathname.length();
				// Only pathnames that end in "@@" are kept. For example, "/vob/x/foo.c@@" has
				// length 14, so expectedIndex is 12, which equals lastIndexOf("@@"). The full text
				// goes to elemPnames and "/vob/x/foo.c" goes to verPnames.
				int expectedIndex = length - "@@".length();
				int index = pathname.lastIndexOf( "@@" );
				if (index == expectedIndex)
				{
					// elemPnames and verPnames are filled together, so index i in one always pairs
					// with index i in the other in the loop below.
					elemPnames.add( pathname);
					String verPname = pathname.substring( 0, index);
					verPnames.add( verPname );
				}
				// else ignore this line
			}
			// else ignore any non-adds in this method
		}
		// get all the verInfos in one go
		int count = elemPnames.size();
		Map<String, CCaseElemInfo> elemInfos = CCaseElemInfo.getElemInfos(cc, elemPnames, feedback);
		Map<String, CCaseVerInfo> verInfos = CCaseVerInfo.getVerInfos( cc, verPnames, feedback);
		CTProvider p = provider();
		for (int i = 0; i < count; i++)
		{
			String elemPname = elemPnames.get( i);
			CCaseElemInfo elemInfo = elemInfos.get( elemPname);
			CTElement elem;
			elem = CTElement.valueOf( p, elemInfo, view, elemPname, feedback);
			String verPname = verPnames.get( i);
			CCaseVerInfo verInfo = verInfos.get( verPname);
			CTVersion ver = CTVersion.valueOf( p, verInfo, view, verPname, feedback );
			ver.setElemUSel( elem.getUniversalSelector( feedback));
			results.add( new SrvcAddedVersion( ver));
		}
		return results;
	}

	
	
	// STATIC
	/**
	 * Get the CTBaseline for a baseline selector
	 * 
	 * @param p
	 * @param baselineSelector
	 * @return possibly cached CTBaseline
	 * @throws WvcmException
	 */
	public static CTBaseline valueOf(CTProvider p, String baselineSelector, SrvcFeedback feedback)
		throws WvcmException
	{
		CTLocation myLoc = CTLocation.valueOf(CTLocation.Kind.BASELINE, baselineSelector);
		return (CTBaseline)p.get(myLoc, feedback);
	}

	// HELPER methods

	/**
	 * Return the name of the component associated with this baseline.
	 * 
	 * @throws WvcmException
	 */
	private String getComponentSelector(boolean objSelector, SrvcFeedback feedback)
			throws WvcmException
	{
		String componentSelector = cc.getComponent(location().getDisplayName(), objSelector, feedback);
		return componentSelector;
	}

	/**
	 * Return the predecessor baseline of this baseline.
	 * @param feedback
	 * @throws WvcmException
	 */
	private CTBaseline getPredecessorBaseline( SrvcFeedback feedback ) throws WvcmException {
		CTProvider p = provider();
		String predBl = cc.getPredecessorBaseline(location().getDisplayName(), feedback);
		CTLocation predLocation = CTLocation.valueOf(predBl);
		// Built directly rather than through valueOf and p.get, so each call yields a new instance
		// that is not the provider's cached one.
		CTBaseline predBaseline = new CTBaseline( predLocation, p);
		return predBaseline;
	}

	/**
	 * Return the value of the given attribute on this baseline.
	 * 
	 * @param attribute
	 * @throws WvcmException
	 */
	private String getBaselineAttribute(String attribute, SrvcFeedback feedback)
			throws WvcmException {
		return cc.getAttribute(location().getDisplayName(), attribute, feedback);
	}

	
     /**
      * The display name is the name of the baseline, as it appears in clearcase.
      * This is only called if getThisProperty detects the user is asking
      * for Resource::DISPLAY_NAME.  It returns the ObjInfo.getPathName().
      * @throws WvcmException 
      */
	protected String getDisplayName(SrvcFeedback feedback) throws WvcmException
	{
		String elemPname = getObjInfo(feedback).getPathName();
		return elemPname;
	}

	public void setSubBaselineUniversalSelectors(List<String> subUSels, SrvcFeedback feedback)
			throws WvcmException
	{
		// Replaces any list loaded earlier. Each selector is resolved through valueOf and the
		// provider.
		_subBaselineList = new ArrayList<CTBaseline>( subUSels.size());
		CTProvider p = provider();
		for (String uSel : subUSels)
		{
			CTBaseline sub = CTBaseline.valueOf( p, uSel, feedback);
			_subBaselineList.add( sub);
		}
	}
}
