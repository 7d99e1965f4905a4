/*
 * Maps WVCM activity properties onto the ClearCase library, dispatching each property name in a
 * getter and a setter, with most calls keyed by the activity's display name or universal selector.
 * Tasks are tied to an activity by hyperlinks of one fixed type: setting TASK_LIST adds links, and
 * reading it follows them back. When no link exists, the activity stands in as its own task. The
 * version list is held in memory and must be supplied through setVersionList before
 * ACTIVITY_VERSION_LIST is read. Static factories create a new activity in a stream or view, or
 * look one up by its id, and return it through the provider.
 */
package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.ri.impl.ActivityImpl;
import com.ibm.rational.wvcm.ri.impl.PropValue;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.wvcm.Activity;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList;
import javax.wvcm.WvcmException;

/**
 * ClearCase implementation of WVCM Activity.
 *
 */
public class CTActivity extends CTResource {

    /**
     * Constructor for use by CTProvider.
     */
    CTActivity(final Location location, final CTProvider provider) {
        super(location, provider);
    }
    
    

    /**
     * @inheritDoc
     */
    @Override
    public Class<?> get_proxyClass() {
        return ActivityImpl.class;
    }

    

    /**
     * Null until setVersionList is called, and after that an unmodifiable copy that only
     * setVersionList replaces.
     */
    private List<CTVersion> _activityVersionList = null;

    void setVersionList (List<CTVersion> value) {
        // The list is copied before it is wrapped, so later changes to the caller's list do not
        // show up here; a null argument fails in the ArrayList constructor.
        _activityVersionList = 
            Collections.unmodifiableList(new ArrayList<CTVersion>(value));
    }
    
    /**
     * Feedback is not used, because no library query is made; the list is only ever the one stored
     * by setVersionList.
     */
    private List<CTVersion> getVersionList(SrvcFeedback feedback) throws WvcmException {
        if (_activityVersionList != null) {
            return _activityVersionList;
        }
        else {
            throw new IllegalStateException(
                        "getting a version list that has not already "+
                        "been set is not yet supported");
        }
    }

       
    private void setTaskList(List<CTTask> tasks, SrvcFeedback feedback) throws WvcmException {
        // One hyperlink is added per task, from this activity's display name to the task's display
        // name. An empty list adds nothing, and nothing here removes links made earlier.
        for (CTTask t : tasks) {
            provider().getCCaseLib()
                      .setHyperlink(TASK_HLINK_NAME,
                              location().getDisplayName(),
                              t.location().getDisplayName(), feedback);
        }
    }

    /* Property getter. */
    @Override
    protected Object getThisProperty(
            final PropertyNameList.PropertyName<?> propertyName,
            final SrvcResource configuration,
            final SrvcFeedback feedback)
    throws WvcmException {
        final CCaseLib cc = provider().getCCaseLib();
        if (propertyName.equals(Activity.TASK_LIST)) {
            return getTaskList(feedback);
        }
        else if (propertyName.equals(Activity.COMMENT)) {
            return cc.getComment(location().getDisplayName(),
                                 feedback);
        }
        else if (propertyName.equals(Activity.DISPLAY_NAME)) {
            return cc.getDisplayName(location().getDisplayName(),
                                     feedback);
        }
        else if (propertyName.equals(Activity.IS_COMPLETE)) {
            // Completion is taken to be the activity's lock state, so it reads back whatever the
            // IS_COMPLETE setter last did through lock or unlock.
            return cc.isLocked(location().getDisplayName(), feedback);
        }
        else if (propertyName.equals(Activity.ORIGIN_WORKSPACE)) {
            // No origin workspace is tracked, so this is always null; the setter ignores the
            // property to match.
            return null;
        }
        else if (propertyName.equals(Activity.ACTIVITY_VERSION_LIST)) {
            return getVersionList(feedback);
        }
        else{
            return super.getThisProperty(propertyName, configuration,feedback);
        }
    }


    /* Return the tasks hyperlinked to this activity, or else a single
     * task representing this activity itself. */
    private List<SrvcResource> getTaskList(
            final SrvcFeedback feedback)
    throws WvcmException { 
            
        final List<SrvcResource> results =
            new ArrayList<SrvcResource>();

        CTProvider provider = provider();
        CCaseLib cc = provider.getCCaseLib();
        final String universalSelector = getUniversalSelector(feedback);
       
        // Follows the task hyperlinks out of this activity, the same links setTaskList creates.
        final List<String> targets =
            cc.getHyperlinkTargets(TASK_HLINK_NAME, universalSelector, feedback);
        if (!targets.isEmpty()) {
            // Each target is turned into a universal selector and wrapped as a plain CTTask; for
            // example, two linked targets give a list of two tasks, and the fallback below is
            // skipped.
            for (String objSel : cc.getUniversalSelectors(targets, feedback)) {
                CTLocation taskLoc = CTLocation.valueOf(CTLocation.Kind.TASK, objSel);                  
                results.add(new CTTask(taskLoc, provider));
            }
            return results;
        }

        // With no links, the activity itself is the one task returned. It is a CQTask on a project
        // enabled for work items, so it gets the work-item getters for comment and identifier.
        if (cc.isActivityOnCQEnabledProject(universalSelector, feedback) == true){
            CTLocation taskLoc = CTLocation.valueOf(CTLocation.Kind.CQTASK, universalSelector);
            results.add(new CQTask(taskLoc, provider));
        }
        else{
            CTLocation taskLoc = CTLocation.valueOf(CTLocation.Kind.TASK, universalSelector);
            results.add(new CTTask(taskLoc, provider));
        }

        return results;
    }

    public String getActivityName (final SrvcFeedback feedback) 
        throws WvcmException {
          // The name is the path name from the object info, not the display name that the getters
          // use.
          final String result = getObjInfo(feedback).getPathName();
        
        return result;
    }

    /**
     * lock and unlock in the IS_COMPLETE setter both act on this selector, so an override changes
     * which object completion locks.
     */
    protected String getSelectorToLock(final SrvcFeedback feedback) 
    throws WvcmException {
        return getUniversalSelector(feedback);
    }

    /* Property setter. */
    @Override
    public void setPropertyFromClient(
            final PropertyNameList.PropertyName<?> propertyName,
            final Object value,
            final boolean initialize,
            final SrvcFeedback feedback)
    throws WvcmException {
        final CCaseLib cc = provider().getCCaseLib();
        if (propertyName.equals(Activity.TASK_LIST)) {
            // The cast is unchecked, so an element that is not a CTTask only fails when
            // setTaskList's loop reaches it.
            final List<CTTask> tasks = (List<CTTask>)value;
            setTaskList(tasks, feedback);
        }
        else if (propertyName.equals(Activity.COMMENT)) {
            // The comment is written through the resource identifier, while the getter reads it by
            // display name.
            final String commentHyperlink =
                 getResourceIdentifier(provider(), location(), feedback);
            cc.setComment(commentHyperlink, 
                          (String) value, feedback);
        }
        else if (propertyName.equals(Activity.IS_COMPLETE)) {
            // A null value throws a NullPointerException while unboxing; true locks the activity
            // and false unlocks it.
            Boolean isComplete = (Boolean)value;
            if (isComplete.booleanValue() == true) {
                cc.lock(getSelectorToLock(feedback), feedback);
            } else {
                cc.unlock(getSelectorToLock(feedback), feedback);
            }
        }
        else if (propertyName.equals(Activity.ORIGIN_WORKSPACE)) {
            // ignored
        }      
        else{
            super.setPropertyFromClient
               (propertyName, value, initialize, feedback);
        }
    }
    
    
    /* Hyperlink type used to represent "task" association. */
    protected static final String TASK_HLINK_NAME = "WvcmTask";



    /**
     * Creates a new activity in the stream or view given by the location
     * hint, and returns it as a CT Task or Activity.
     */
    
    public static CTActivity doCreateGeneratedActivity(
            final boolean isTask, // generate a Task or Activity
            CTProvider provider,
            CTLocation locationHint,
            final Map<PropertyNameList.PropertyName<?>, PropValue> updates,
            List<PropertyNameList.PropertyName<?>> updated,
            SrvcFeedback feedback) throws WvcmException {
            
  
      // All three stay null unless set below; a null viewTag later selects creation in a stream
      // rather than in a view.
      String title = null;
      String streamSelector = null;
      String viewTag = null;
        
      // the provided view resource is the suggested location
      if (locationHint.hasKind(CTLocation.Kind.WORKSPACE)) {
          // look up the view to get its stream
          viewTag = locationHint.getViewTag();
          CTLocation viewLoc =
              CTLocation.valueOf(CTLocation.Kind.WORKSPACE, viewTag);
          // For a workspace hint, the stream is taken from the view itself, and the title comes
          // only from DISPLAY_NAME.
          CTView view = (CTView)(provider.lookup(viewLoc, feedback));
          streamSelector = view.getStreamSelector(feedback);
        }
        else {  // location is a Stream
            // If the last segment is the whole display name, the hint is the stream itself and
            // there is no title; otherwise the parent names the stream and the last segment
            // becomes the title.
            String child = locationHint.lastSegment();
            if (child.equals(locationHint.getDisplayName())) {
                streamSelector = locationHint.getDisplayName();
            }
            else {
                streamSelector = locationHint.parent().getDisplayName();
                title = child;
            }
        }

        CCaseLib cc = provider.getCCaseLib();
        
        // an explicit display name overrides the title taken from the location
        PropValue titlePv = updates.get(Activity.DISPLAY_NAME);
        // Each property used here is added to updated, so the caller can tell which of the
        // requested updates were already applied at creation.
        if (titlePv != null) {
            title = (String) titlePv.get_value();
            updated.add(Activity.DISPLAY_NAME);
        }
        
        // the description comes from the comment property, if given
        String description = null;
        PropValue descriptionPv = updates.get(Activity.COMMENT);
        if (descriptionPv != null) {
            description = (String) descriptionPv.get_value();
            updated.add(Activity.COMMENT);
        }
                
        // make a representative activity in the specified stream
        String resultPath = 
                (viewTag == null)
              ? cc.makeActivityInStream(streamSelector, title, description, feedback)
              : cc.makeActivityInView(viewTag, streamSelector, title, description, false, feedback);

      // return resulting activity (as a CT Task or Activity)
      CTActivity result;
      // The new path is looked up again as the requested kind, and the cast assumes the provider
      // returns a CTTask for the TASK kind.
      if (isTask) {
          CTLocation location = CTLocation.valueOf(CTLocation.Kind.TASK, resultPath);
          result = (CTTask)(provider.lookup(location, feedback));
      }
      else {
          CTLocation location = CTLocation.valueOf(CTLocation.Kind.ACTIVITY, resultPath);
          result = (CTActivity)(provider.lookup(location, feedback));
      }
      return result;
    }        
    
    public static CTActivity valueOf(
         final CTProvider p,
         final String activityId,
         SrvcFeedback feedback) throws WvcmException {
        // The id is parsed into a location and looked up; an id that resolves to a resource other
        // than an activity fails in the cast with a ClassCastException.
        return (CTActivity)p.lookup(CTLocation.valueOf(activityId),feedback);
    }
}
