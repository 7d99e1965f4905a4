package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.ri.impl.PropValue;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wvcm.ControllableResource;
import javax.wvcm.Folder;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList;
import javax.wvcm.ResourceList;
import javax.wvcm.Workspace;
import javax.wvcm.WvcmException;

import org.eclipse.osgi.util.NLS;

/**
 * UCM view.
 */
public class CTUcmView extends CTView
{
	private static final String PROJECT_PREFIX = "DO_NOT_USE_";
	private static final String PROJECT_SUFFIX = "_PROJECT";
	private static final String STREAM_SUFFIX = "_STREAM";
	private String _latestCompositeBaseline;

	CTUcmView(
		Location location,
		CTProvider provider
		) 
        throws WvcmException
	{
		super(location, provider);
	}

	/**
	 * Get the UCM view property value.
	 * 
	 * @param propertyName
	 *            name of the UCM view property whose value to get
	 * @param configuration
	 *            configuration within which to fetch the property value
	 * @param feedback
	 *            feedback
	 * @return value of the property
	 * @throws WvcmException
	 *             errors occurred during processing
	 */
	@Override
	public Object getThisProperty(
		PropertyNameList.PropertyName<?> propertyName,
		SrvcResource configuration,
		SrvcFeedback feedback
		) 
        throws WvcmException
	{				
		// compute result
		if(propertyName.equals(Workspace.CONFIGURATION_ROOT_FOLDER_HOME)) {
			return computeConfigRootFolderHome(
				this.provider().getDefaultCompVobTag(feedback), feedback);
		} else if (propertyName.equals(Workspace.ACTIVITY_FOLDER_LIST)) {
			return getActivityFolderLocation(feedback);
		} else if (propertyName.equals(Workspace.BASELINE_CONTROLLED_FOLDER_LIST)) {
			return getBaselineControlledFolderList(feedback);
		} else if (propertyName.equals(Workspace.CONTROLLABLE_RESOURCE_HOME)) {
			return getControllableResourceHome(feedback);
		} else if (propertyName.equals(Workspace.STREAM)) {
			return getStream(feedback);
		} else if (propertyName.equals(Workspace.CURRENT_ACTIVITY_LIST)) {
			// Always a list: empty without a current activity, otherwise one element.
			List<CTActivity> result = new ArrayList<CTActivity>();
			CTActivity act = lookupCurrentActivity(feedback);
			if (act != null) {
				result.add(act);
			}
			return result;
		} else if (propertyName.equals(Workspace.CONFIGURATION)) {
			return lookupWorkspaceConfiguration(feedback);
		} else {
		    // Get the property value using base class
            return super.getThisProperty(propertyName, configuration, feedback);
        }		
	}
	
	public CTWvcmConfiguration lookupWorkspaceConfiguration(SrvcFeedback feedback) throws WvcmException
	{
		CTStream stream = getStream(feedback);
		// A null component gives a null configuration; the stream itself is never null.
		CTComponent component = stream.lookupSingleCompositeInitialFoundationBaseline(null, feedback);
		return (component == null ?
				null : CTWvcmConfiguration.valueOf(this, component, feedback));
	}

	private CTControllableFolder getControllableResourceHome(
		SrvcFeedback feedback
		) 
        throws WvcmException
	{
		CCaseLib cc = this.provider().getCCaseLib();
		Collection<String> componentRootDirs = 
			cc.getModifiableRootedComponents(
				getStreamSelector(feedback), getViewTag(), feedback).values();
		// Null when no component is modifiable. Otherwise only the first root directory is used,
		// in the iteration order of the returned map.
		if (componentRootDirs.size() == 0) {
			return null;
		} else {
			CTLocation bcfLoc = CTLocation.valueOf(
				CTLocation.Kind.CONTROLLABLE_RESOURCE,
				componentRootDirs.iterator().next());
			return new CTControllableFolder(bcfLoc, this.provider());
		}
	}

	private Object getActivityFolderLocation(SrvcFeedback feedback)
	{
		CTProvider p = this.provider();
		Folder activityFolder = p.folder(this.location());
		// A one-element list holding the folder at this view's own location.
		ResourceList<Folder> result = p.resourceList(new Folder[0]);
		result.add(activityFolder);
		return result;		
	}

	private List<CTControllableFolder> getBaselineControlledFolderList(
		SrvcFeedback feedback
		) 
        throws WvcmException
	{
		CTProvider p = this.provider();
		CCaseLib cc = p.getCCaseLib();
		String streamSelector = getStreamSelector(feedback);
		Collection<String> componentRootDirs =
			cc.getRootedComponents(streamSelector, getViewTag(), feedback).values();
		// One folder per rooted component of the stream, modifiable or not.
		List<CTControllableFolder> result = new ArrayList<CTControllableFolder>(componentRootDirs.size());
		for (String componentRootDir : componentRootDirs) {
			CTLocation bcfLoc = CTLocation.valueOf(CTLocation.Kind.CONTROLLABLE_RESOURCE, componentRootDir);
			result.add(new CTControllableFolder(bcfLoc, p));
		}
		return result;
	}

	@Override
	public synchronized String getStreamSelector(
		SrvcFeedback feedback
		) 
        throws WvcmException
	{
		// Queried from the library on every call; nothing is cached here.
		return provider().getCCaseLib().getStreamUniversalSelector(getViewTag(), feedback);
	}

	/**
	 * Setting the current activity list sets the view's activity (the first
	 * entry, or none when empty).
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setPropertyFromClient(
		PropertyNameList.PropertyName<?> propertyName,
		Object value,
		boolean initialize,
		SrvcFeedback feedback
		) 
        throws WvcmException
	{
		if (propertyName.equals(Workspace.CURRENT_ACTIVITY_LIST)) {
			// "-none" is the value passed to setActivity to clear the view's activity. Only the
			// first list entry is used; later entries are ignored.
			String actName = "-none";
			List<CTActivity> actList = (List<CTActivity>)value;
			if (actList != null && actList.size() > 0) {
				actName = actList.get(0).getActivityName(feedback);
			}
			CCaseLib cc = provider().getCCaseLib();
			// The old activity must be read before setActivity replaces it; afterwards the library
			// reports the new one.
			String oldActivitySelector = cc.getCurrentActivity(getViewTag(), feedback);
			cc.setActivity(getViewTag(), actName, feedback);
			// When the activity is cleared, newActivitySelector stays null, so any previous
			// activity counts as replaced.
			String newActivitySelector = null;
			if (!actName.equals("-none")) {
				newActivitySelector = cc.getCurrentActivity(getViewTag(), feedback);
			}
			// Run the CQ action on the previous activity when it was replaced.
			if (oldActivitySelector != null && !oldActivitySelector.equals(newActivitySelector)
				&& cc.isActivityOnCQEnabledProject(oldActivitySelector, feedback)) {
				cc.performCQActionOnUCMRecord(oldActivitySelector, feedback);
			}
		} else {
			super.setPropertyFromClient(propertyName, value, initialize, feedback);
		}
	}

	public void doCheckinAll(
		String comment,
		ControllableResource.CheckinFlag[] flags,
		SrvcFeedback feedback
		) 
        throws WvcmException
	{
		CCaseLib cc = provider().getCCaseLib();
		String viewTag = getViewTag();
		List<String> componentRoots = new ArrayList<String>(
			cc.getRootedComponents(getStreamSelector(feedback), viewTag, feedback).values());
		checkinAllHelper(comment, flags, componentRoots, viewTag, feedback);
	}
	
	/**
	 * Creates a view on the target stream. For an isolated target, a read-only
	 * stream based on the initial foundation baselines of the target stream is
	 * created first and the view is made on that stream.
	 */
	public static CTUcmView doCreateGeneratedResource(
		CTProvider provider,
		Location location,
		Map<PropertyNameList.PropertyName<?>, PropValue> updates,
		List<PropertyNameList.PropertyName<?>> updated,
		SrvcFeedback feedback
		) 
 		throws WvcmException
	{
		CTProvider ctProvider = provider;
		CTLocation loc = (CTLocation)location;
		String cleanName = CCaseLib.cleanName(loc.getDisplayName());
		PropValue streamValue = (updates != null ? updates.get(Workspace.TARGET) : null);
		boolean isolatedTarget = false;
		// TARGET takes precedence. ISOLATED_TARGET is read, and isolatedTarget set, only when no
		// TARGET update is present.
		if(streamValue == null) {
			streamValue = (updates != null ? updates.get(Workspace.ISOLATED_TARGET) : null);
			if(streamValue != null) {
				isolatedTarget = true;
			}
		}
		
		CTLocation streamLoc = (streamValue != null ? (CTLocation)streamValue.get_value() : null);
		String streamLocString = (streamLoc != null ? streamLoc.getDisplayName() : null);

		// Get an actual representation of the stream.
		CCaseLib cc = ctProvider.getCCaseLib();
		CTStream stream =
			(streamLocString == null ?
				null : (CTStream)ctProvider.lookup(CTLocation.valueOf(streamLocString), feedback));

		{
			// Normally, use the stream selector. Only if the isolated target is
			// specified and actually set should anything more complicated be done.
			String streamSelector = (stream == null ? null : stream.getSelector(feedback));
			if (isolatedTarget && streamSelector != null)
			{
				{
					// Create a read-only stream based off the initial foundation
					// baselines of the source stream.
					//
					// Check if there are any initial foundation baselines.  None means
					// that the stream isn't setup properly.
					Map<String, String> rootedComponentNames2rootDirs =
						cc.getRootedComponents(streamSelector, null, feedback); 
					Set<String> components = rootedComponentNames2rootDirs.keySet();
					// A stream without rooted components cannot supply foundation baselines, so
					// creation stops with NOT_FOUND.
					if (components.isEmpty())
					{
						StringBuffer buffer = new StringBuffer();					
						buffer.append(NLS.bind(Messages.CTProvider_ERROR_NOTHING_IN_FOUNDATION, streamLocString));
						buffer.append(Messages.CTProvider_ERROR_UNABLE_TO_IMPORT_HISTORY);
						throw new WvcmException(
							buffer.toString(),
							WvcmException.ReasonCode.NOT_FOUND);
					}

					// Collect the initial foundation baseline of each available component.
					List<String> foundBls = null;
					{
						foundBls = new ArrayList<String>(components.size());
						for(String component : components) {
							String rootDir = rootedComponentNames2rootDirs.get(component);
							// A component whose root directory is reported as "<unavailable>" is
							// skipped with a warning and adds no baseline. Any other component
							// without an initial foundation baseline aborts creation with
							// NOT_FOUND.
							if ("<unavailable>".equals(rootDir))
							{
								feedback.notifyWarning(
									NLS.bind(
										Messages.CTUcmView_WARN_IGNORING_UNAVAIL_COMPONENT_WITH_NAME, component)
									);
								continue;
							}
							
							String baseline = cc.getInitialFoundationBaseline(streamSelector, component, feedback);
							if (baseline == null) {
								StringBuffer buffer = new StringBuffer();					
								buffer.append(NLS.bind(Messages.CTProvider_ERROR_NO_BASELINE_FOR_STREAM_COMPONENT, 
									component, streamLocString));
								buffer.append(Messages.CTProvider_ERROR_UNABLE_TO_IMPORT_HISTORY);
								throw new WvcmException(
									buffer.toString(),
									WvcmException.ReasonCode.NOT_FOUND);
							}
							foundBls.add(baseline);
						}
					}

					// Create a read-only stream based off these baselines.
					String roStreamName = ObjSelUtils.getObjSelName(streamSelector) + "_READ_ONLY";
					try {
						// The read-only stream is named after the source stream, so a source named
						// "dev" gives "dev_READ_ONLY". If this call throws, streamSelector still
						// holds the source stream selector, and the fallback below takes its
						// project, VOB and names from it.
						streamSelector = cc.makeStream(streamSelector, false, true, foundBls, roStreamName, feedback);
					} catch(WvcmException e) {
						// could still be okay if the original project is a
						// single-stream project.
						String parentProjectSel = cc.getProjectObjectSelector(streamSelector, feedback);
						// Only a single-stream project gets the fallback. For any other project
						// the original makeStream failure is rethrown.
						if(! cc.isSingleStreamProject(parentProjectSel, feedback)) {
							throw e; // original exception
						}

						// single-stream project - create a temp project with an
						// integration stream, then create the read-only stream
						// under that stream
						String vobSelector = ObjSelUtils.getObjSelVobSel(streamSelector);
						// For a source named "dev" this gives project "DO_NOT_USE_dev_PROJECT" and
						// integration stream "DO_NOT_USE_dev_STREAM", both in the VOB of the
						// source stream.
						String projectName = PROJECT_PREFIX + ObjSelUtils.getObjSelName(streamSelector) + PROJECT_SUFFIX;
						String projectSel = ObjSelUtils.formatSelector("project",projectName, vobSelector);
	                	
						// make temporary project
						projectSel = cc.makeProject(projectSel, null, feedback);
	                	
						// make temporary stream inside temp project
						String intStreamName = PROJECT_PREFIX + ObjSelUtils.getObjSelName(streamSelector) + STREAM_SUFFIX;
						String intStreamSel = cc.makeStream(projectSel, true, foundBls, intStreamName, feedback);
	                	
						// make read-only stream based on the temporary stream
						streamSelector = cc.makeStream(intStreamSel, false, true, foundBls, roStreamName, feedback);
					}
				}
			}
			// With neither target given, streamSelector is null here and null is passed to
			// makeView. With TARGET, it is the target stream's own selector.
			String viewTag = cc.makeView(cleanName, streamSelector, feedback);
			return valueOf(ctProvider, viewTag);
		}
	}
	
	public static CTUcmView valueOf(
		CTProvider provider,
		String viewTag
		) 
	    throws WvcmException
	{
		// Every call builds a new instance from the view tag; no existing view object is looked
		// up.
		CTLocation resultLoc = CTLocation.valueOf(CTLocation.Kind.WORKSPACE, viewTag);
		return new CTUcmView(resultLoc, provider);
	}
	
	public <T extends SrvcResource> void doMerge(
		List<T> sourceLocations,
		Workspace.MergeFlag[] flags,
		SrvcFeedback feedback
		) 
   		 throws WvcmException
	{
		CTProvider p = this.provider();
		CCaseLib cc = p.getCCaseLib();

		// Sources are handled in list order. A non-stream source throws after the earlier sources
		// have already been synced or delivered and flushed.
		for(SrvcResource o : sourceLocations) {
			if (!(o instanceof CTStream)) {
				throw new IllegalArgumentException(
					"doMerge() source is not a stream");
			}
			CTStream source = (CTStream) o;
			String streamSel = source.location().getDisplayName();
			String wsStreamSel = getStreamSelector(feedback);

			// If merging the stream of the workspace, sync the view to it.
			// Otherwise deliver, unless the source is the parent stream of the
			// workspace stream.
			if(cc.equalObjSels(streamSel, wsStreamSel, feedback)) {
				cc.syncToStreamConfiguration(getViewTag(), feedback);
			} else {
				String wsStreamParentStreamSel = cc.getParentStream(wsStreamSel, feedback);
				// A source that is the parent of the workspace stream gets no sync and no
				// delivery.
				if(! cc.equalObjSels(wsStreamParentStreamSel, streamSel, feedback)) {
					cc.deliverStream(streamSel, getViewTag(), flags, feedback);
				}
			}

			// Runs after every source, including a skipped parent stream.
			flush(feedback);
		}
	}
	
	public CTStream getStream(
		SrvcFeedback feedback
		) 
   		 throws WvcmException
	{
		CTProvider p = this.provider();
		String streamSelector = getStreamSelector(feedback);
		CTLocation streamLoc = CTLocation.valueOf(CTLocation.Kind.STREAM, streamSelector);
		// Fall back to a new stream resource if the lookup finds nothing.
		CTStream result = (CTStream)p.lookup(streamLoc, feedback);
		// A lookup miss gives a new stream resource for the same location, so this method never
		// returns null.
		if(result==null)
		{
			result=new CTStream(streamLoc, p);
		}
		return result;
	}
	
	@Override
	public CTActivity lookupCurrentActivity(
		SrvcFeedback feedback
		) 
   		 throws WvcmException
	{
		CTProvider p = this.provider();
		String activitySelector = p.getCCaseLib().getCurrentActivity(getViewTag(), feedback);		
		if(activitySelector == null) {
			return null;
		}		
		CTLocation activityLoc = CTLocation.valueOf(CTLocation.Kind.ACTIVITY, activitySelector);
		CTActivity result = (CTActivity)p.lookup(activityLoc, feedback);
		if(result==null)
		{
			// A lookup miss gives a new activity resource. Null is returned only when the view has
			// no current activity.
			result=new CTActivity(activityLoc, p);
		}
		return result;
	}
	
	@Override
	public void prepareToWrite(
		String pathname,
		SrvcFeedback feedback
		) 
   		 throws WvcmException
	{                       
		CCaseLib cc = provider().getCCaseLib();
		String viewTag = getViewTag();
		cc.checkoutIgnoreExpectedFailures(viewTag, pathname, getStreamSelector(feedback), feedback);
	}
	
	/**
	 * Get the pathname of a component in this view.
	 */
	public String getComponentPathname(
		CTLocation componentLocation,
		SrvcFeedback feedback
		) 
		throws WvcmException
	{
		CCaseLib cc = provider().getCCaseLib();
		String compSelector = componentLocation.getDisplayName();
		String result =
			cc.getComponentPathnameFromAnyKindOfName(
				getViewTag(), compSelector, feedback);
		// A null or empty pathname throws only when the object's mtype is not "component". For a
		// component, the null or empty result is returned as is.
		if (result == null || result.length() == 0) {
			CCaseObjInfo compInfo = CCaseObjInfo.getObjInfo(cc, compSelector, feedback);
			if(! (compInfo.getMtype().equals("component"))) {
				// Message says just "ucm component", although it could be a non-ucm component, like object vob
				String extendedName = cc.getExtendedName(getViewTag(), compSelector, feedback); 
				throw new WvcmException(
					NLS.bind(Messages.CTUcmView_ERROR_INVALID_UCM_COMPONENT, extendedName),
					WvcmException.ReasonCode.NOT_FOUND);                
			}
		}
		return result;
	}
	
	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	@Override
	public <T extends SrvcResource> void doUpdate(
    List<T> sourceList,
    SrvcFeedback feedback)
          throws WvcmException
	{
		CTProvider provider = provider();
		CCaseLib cc = provider.getCCaseLib();
		
		// A null or empty list does nothing.
		if( sourceList == null || sourceList.isEmpty() ) {
			return;
		}
		
		// Collect list of baselines to rebase to.		
		List<String> rebaseBaselines = new ArrayList<String>();		
		for (SrvcResource source : sourceList) {
			if (source instanceof CTBaseline) {
				CTBaseline baseline = (CTBaseline)source;
				rebaseBaselines.add(baseline.location().getDisplayName());
			} else if (source instanceof CTStream) {
				String streamSel = ((CTStream)source).location().getDisplayName();
				String wsStreamSel = getStreamSelector(feedback);
				// A source that is the workspace's own stream syncs the view at once, before any
				// rebase below. Other streams and other resource types are ignored.
				if (cc.equalObjSels(streamSel, wsStreamSel, feedback)) 
					{ cc.syncToStreamConfiguration(getViewTag(), feedback); }
			}
		}

		// Rebase workspace if needed.
		if (! rebaseBaselines.isEmpty()) {
			// All collected baselines go to a single rebase as one comma-separated string, in
			// source order.
			String rebaseBls = CommonUtils.getCommaSeparatedFromList(rebaseBaselines);
			cc.rebaseStream(getViewTag(), getStreamSelector(feedback), rebaseBls, feedback);
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public void doCreateCompositeBaseline(
    CTLocation myLoc, String nameHint, ControllableResource.CheckinFlag[] flags,
    Map<PropertyNameList.PropertyName<?>, PropValue> updates,
    List<PropertyNameList.PropertyName<?>> updated,
    SrvcFeedback feedback)
          throws WvcmException
    {
        CCaseLib cc = provider().getCCaseLib();
        
        // The baseline's component is taken from the COMPONENT context of myLoc.
        CTLocation compLoc = myLoc.getContextLocation(CTLocation.Kind.COMPONENT);
        String compSel = compLoc.getDisplayName();
                
        // Create the baseline on the component and remember it as the latest.
       	this._latestCompositeBaseline =                
		cc.makeBaseline(
			this.getViewTag(), compSel, nameHint, 
			null, null, feedback);
    }                  
	
	/** {@inheritDoc} */
	@Override
	public CTBaseline getLatestCompositeBaseline(
		SrvcFeedback feedback
		) throws WvcmException
	{
		CTBaseline result = null;
		// Null until doCreateCompositeBaseline has run on this same instance.
		if (this._latestCompositeBaseline != null) {
			CTLocation resultLoc = CTLocation.valueOf(CTLocation.Kind.BASELINE,
				_latestCompositeBaseline);
			result = (CTBaseline)this.provider().get(resultLoc, feedback);
		}
		return result;		
    }  	
}
