/*
 * Captures Android view trees into serializable clone trees and saves them with screenshots
 * through a StorageEngine. A capture takes a screenshot, then dumpViewHierarchy builds the tree
 * through buildClone, which picks a clone class per model class and fills it through
 * updateCloneField and fieldCloner, using FieldBuilders derived from NativeExpression annotations.
 * When the screenshot is not ready, SnapShotRunnable retries on the UI queue before dumping.
 * cloneMap, cloneInProgress and rootClone exist only between initCloner and closeCloner, and
 * buildClone returns null outside that window. View tags hold the viewUID, hierarchyUID and
 * requestUID numbers, which buildReference and requestHierarchyDump use to tie events to dumps.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Spinner;

import com.ibm.rational.test.mobile.android.runtime.Constants;
import com.ibm.rational.test.mobile.android.runtime.recorder.annotations.NativeExpression;
import com.ibm.rational.test.mobile.android.runtime.recorder.clonerutils.ClonePatcher;
import com.ibm.rational.test.mobile.android.runtime.recorder.clonerutils.FieldBuilder;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.CloneReference;
import com.ibm.rational.test.mobile.android.runtime.recorder.viewclone.CloneBase;
import com.ibm.rational.test.mobile.android.runtime.recorder.viewclone.CloneWebkit;
import com.ibm.rational.test.mobile.android.runtime.recorder.viewclone.RootClone;
import com.ibm.rational.test.mobile.android.runtime.recorder.viewclone.ViewClone;
import com.ibm.rational.test.mobile.android.runtime.recorder.viewclone.ViewGroupClone;
import com.ibm.rational.test.mobile.android.runtime.service.ServiceUtils;
import com.ibm.rational.test.mobile.android.runtime.util.ViewHierarchyUtils;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Singleton built by instance(): the first call fixes the StorageEngine, and the counters and tag
 * numbers live as long as that one engine.
 */
public class CloneEngine {
    private static CloneEngine          __instance;

    private StorageEngine               storageEngine;
    /**
     * Every model cloned in the current session, keyed by the model itself; a model reached twice
     * maps to one clone, so shared references stay shared in the saved tree.
     */
    private Map<Object, CloneBase>      cloneMap;
    /**
     * Models whose clone is being filled right now; buildClone returns the entry from here instead
     * of recursing, which stops cycles such as a child field pointing back to its parent.
     */
    private Map<Object, CloneBase>      cloneInProgress;
    private RootClone                   rootClone;
    /**
     * Hierarchy numbers start at 1 because 0 means none, both in the forced index of
     * captureActivity and in the requestUID tag.
     */
    private int                         hierarchyIndex = 1;
    /**
     * View ids start at 1 because findClone and buildReference read 0 as an untagged view.
     */
    private int                         nextViewUid    = 1;
    /**
     * Public clone fields that restoreSavedClone leaves alone, so a restored clone keeps its own
     * identity numbers and its own children.
     */
    private String                      ignoredRestauredFields[] = {"viewUid", "hierarchyUid", "children"};
    /**
     * When set, a failed FIELD or GETTER copy in updateCloneField sends a detailed report through
     * ServiceUtils; otherwise such failures are dropped without a trace.
     */
    private boolean fullExceptionTrace = false;
    private static final boolean cloneImages = false;

    private CloneEngine (final StorageEngine storageEngine) {
        this.storageEngine = storageEngine;
    }

    /**
     * Lazily creates the shared engine on the first call; the storageEngine argument of any later
     * call has no effect.
     */
    public static CloneEngine instance (final StorageEngine storageEngine) {
        if (__instance == null) {
            __instance = new CloneEngine (storageEngine);
        }

        return __instance;
    }

    /**
     * Post-increment: returns the current value and then advances it, so the first hierarchy gets
     * number 1.
     */
    private int getNextHierarchyIndex () {
        return hierarchyIndex ++;
    }

    /**
     * Public access to the same counter, so callers can reserve a hierarchy number before they
     * start a dump.
     */
    public int requestNextHierarchyIndex () {
        return getNextHierarchyIndex ();
    }

    /**
     * Takes a screenshot, then dumps the hierarchy under the chosen index. Returns the index line
     * 'hierarchyName snapshotName\n' when the dump ran at once, or null when it was deferred.
     * index is a one-element array so that the number chosen here flows back to the caller.
     */
    private String captureActivity (View decorView, String activityName, String datename, String eventName, int[] index, final ClonePatcher patch) {
    	String mess = null;
        String ssName = storageEngine.snapshotApp (decorView, datename + activityName);

        // if an index is forced use it, else get a new one
        int newIndex = 0;
        // Example: index {7}, a number already handed out by requestHierarchyDump, is kept as 7;
        // index {0} takes the next counter value, say 3, and writes it back so the caller sees 3.
        if (index[0] != 0) {
            newIndex = index[0];
        }
        else {
            newIndex = getNextHierarchyIndex ();
            index[0] = newIndex;
        }

        final String snapshotName = datename + activityName;
        final String fullName = datename + activityName;

        RecorderUtils.trace (decorView.getContext (), "taking snapshot [" + snapshotName + "](" + newIndex + ")");

        // An empty screenshot name selects the deferred path: the dump runs later from the UI
        // queue, so no index line is returned or written.
        if (ssName.equals ("")) {
            takeDifferedSnapshot (decorView, fullName, snapshotName, newIndex, patch);
        }
        else {
            // vhName is fullName, so the index line pairs the hierarchy file name with the name
            // returned by snapshotApp.
            final String vhName = dumpViewHierarchy (fullName, decorView, ssName, snapshotName, newIndex, patch);
            mess = vhName + " " + ssName + "\n";
        }

        return mess;
    }

    /**
     * Queues a SnapShotRunnable on the view's message queue so the screenshot is retried after the
     * current UI work; a null view or name drops the request.
     */
    private void takeDifferedSnapshot (View v, String name, String eventName, int index, final ClonePatcher patch) {
    	if (v != null && name != null) {
	        System.out.println ("put msg in queue " + name);
	        v.post (new SnapShotRunnable (this, v, name, eventName, index, patch));
    	}
    }

    /**
     * Retries the screenshot from the UI thread every 50 ms, at most SNAPSHOOT_RETRY times, then
     * dumps the hierarchy whether or not a screenshot was obtained. Each run re-posts this same
     * instance, so count carries over between attempts.
     */
    private static final class SnapShotRunnable implements Runnable {
        private static final int SNAPSHOOT_RETRY = 10;
        View decorView;
        String name;
        ClonePatcher patch;
        CloneEngine cloneEngine;
        String eventName;
        int index;
        int count;

        public SnapShotRunnable (CloneEngine cloneEngine, View decorView, String name, String eventName, int index, final ClonePatcher patch) {
            this.decorView = decorView;
            this.name = name;
            this.cloneEngine = cloneEngine;
            this.eventName = eventName;
            this.index = index;
            this.patch = patch;
            count = SNAPSHOOT_RETRY;
        }

        @Override
        public void run () {
        	System.out.println ("run msg from queue " + name + " " + count);
            String res = cloneEngine.storageEngine.snapshotApp (decorView, name);
            count --;
            // Dumps on the first non-empty snapshot name or once count reaches 0. With 10 retries
            // the tenth run dumps in any case, at least 450 ms after the first, since nine reposts
            // of 50 ms come between them.
            if (res != null && res.length () != 0 || count <= 0) {
                // eventName becomes the hierarchy file name and snapshotName is passed as null, so
                // this RootClone carries no screenshot name.
                cloneEngine.dumpViewHierarchy (eventName, decorView, null, name, index, patch);

            } else {
                // post again in 50 ms to retry
                decorView.postDelayed (this, 50);
                System.out.println ("repost im self "+count);
            }
        }
    };


    /**
     * Core capture: builds the name prefix from BuildName and the current activity's local class
     * name, captures, and appends the index line to the index stream when storage is open.
     * requestedIndex 0 asks for a new hierarchy number; the number actually used is returned.
     */
    private int captureActivity (final View decorView, final String eventName, int requestedIndex, final ClonePatcher patch) {
    	int[] newIndex = {requestedIndex};
        // The same prefix goes into both the screenshot name and the hierarchy file name, which
        // keeps the pair matched in the index line.
        final String datename = storageEngine.BuildName ("");
        // The name comes from the activity the monitor reports as current, not from decorView
        // itself.
        final String activityName = ActivityRecorderMonitor.getCurrentActivity ().getLocalClassName ();

        final String mess = captureActivity (decorView, activityName, datename, eventName, newIndex, patch);
        
        try {
        	 // mess is null on the deferred path, so nothing is written here for a deferred dump.
        	 if (storageEngine.isOpen() && mess != null) {
                 storageEngine.getIndexStream ().write (mess.getBytes ("UTF-8"));
                
             }
         } catch (IOException e) {
             // A write failure is only traced; the capture still stands and its index is returned.
             RecorderUtils.traceException(ActivityRecorderMonitor.getCurrentActivity (), e);
         }   

        return newIndex[0];
    }

    /**
     * The public overloads all pass index 0, so each direct capture gets a new hierarchy number;
     * they differ only in the ClonePatcher they pass.
     */
    public int captureActivity (final View decorView, final String eventName) {
        return captureActivity (decorView, eventName, 0, null);
    }

    /** The capture made for an action on the target view: its window's. */
    public int captureActivity (final View targetView, final View decorView, final String eventName) {
        return captureActivity (decorView, eventName, 0, null);
    }

    public int captureActivity (final View targetView, final View decorView, final String eventName, final ClonePatcher patch) {
        return captureActivity (decorView, eventName, 0, patch);
    }

    public int captureActivity (final View decorView, final String eventName, final ClonePatcher patch) {
        return captureActivity (decorView, eventName, 0, patch);
    }

    /**
     * Opens a cloning session. The maps and the RootClone must exist before buildClone runs, since
     * buildClone returns null while cloneInProgress is null; existing ones are kept.
     */
    private void initCloner () {
        if (cloneMap == null) {
            cloneMap = new HashMap<Object, CloneBase> ();
        }

        if (cloneInProgress == null) {
            cloneInProgress = new HashMap<Object, CloneBase> ();
        }

        if (rootClone == null) {
            rootClone = new RootClone ();
        }
    }

    /**
     * Ends the session: dropping both maps makes the next session clone every model anew instead
     * of reusing clones from an earlier hierarchy.
     */
    private void closeCloner () {
        cloneMap = null;
        cloneInProgress = null;
        rootClone = null;
    }

    /**
     * Depth-first search of a clone tree by viewUid; returns the first match in child order, or
     * null. Only ViewGroupClone nodes are descended into.
     */
    private static final ViewClone findClone (final ViewClone hierarchy, final int index) {
        if (hierarchy.viewUid == index) {
            return hierarchy;
        }

        if (hierarchy instanceof ViewGroupClone) {
            final ViewGroupClone group = (ViewGroupClone) hierarchy;
            if (group.children != null) {
                for (final ViewClone child : group.children) {
                    final ViewClone res = findClone (child, index);
                    if (res != null) {
                        return res;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Finds the clone of a live view through the viewUID tag that setViewAndHierarchyTag or
     * buildReference stored on it. An untagged view or a non-Integer tag gives null.
     */
    public static ViewClone findClone (final ViewClone hierarchy, final View view) {
        if (view == null) {
            return null;
        }

        final Object tagViewUid = view.getTag (R.id.viewUID);
        int viewUID = 0;
        if (tagViewUid != null) {
            if (tagViewUid instanceof Integer) {
                viewUID = ((Integer) tagViewUid).intValue ();
            } else {
                RecorderUtils.trace ("bad tag kind viewUID  : [" + tagViewUid+"]("+tagViewUid.getClass()+")");
            }
        }

        if (viewUID == 0) {
            return null;
        }

        return findClone (hierarchy, viewUID);
    }

    /**
     * Builds the clone tree from decorView under the given index, lets the patcher amend it, and
     * serializes the RootClone to hierarchy/<fullname>.dat.
     */
    private String dumpViewHierarchy (final String fullname, final View decorView, final String snapshotName, final String baseName, final int index, final ClonePatcher patch) {
        initCloner ();

        rootClone.hierarchy = buildHierarchy (decorView, index);
        rootClone.snapshotName = snapshotName;

        // patch here
        if (patch != null) {
            // The patch runs after cloning and before the flush, so its edits are what gets saved.
            patch.patch (rootClone.hierarchy);
        }
      
        storageEngine.flushObject ("hierarchy/" + fullname + ".dat", rootClone);
        // Closing here keeps clones of this dump from being reused by the next one.
        closeCloner ();
        
        return fullname;
    }

    /**
     * Same flow for a WebView: the clone of the WebView is wrapped in a CloneWebkit with the
     * current scale and the supplied hierarchy string, and the snapshot name is built as
     * snapshot/<base>.JPG.
     */
    public String dumpWebViewHierarchy (final String fullname, final String hierarchy, final WebView webview, final String snapshotBaseName, final int hierarchyIndex) {
        initCloner ();
        final CloneWebkit cloneWebkit = new CloneWebkit (webview.getScale (), hierarchy, buildHierarchy (webview, hierarchyIndex));
        rootClone.hierarchy = cloneWebkit;
        rootClone.snapshotName = "snapshot/" + snapshotBaseName + ".JPG";

        storageEngine.flushObject ("hierarchy/" + fullname + ".dat", rootClone);
        closeCloner ();
        return fullname;
    }

    /**
     * Clones one view and all that is reachable from it, in a session of its own and under a new
     * hierarchy number, without writing anything.
     */
    public CloneBase createSingleClone (final View view) {
        initCloner ();
        final CloneBase ret = buildHierarchy (view, getNextHierarchyIndex ());
        closeCloner ();
        return ret;
    }

    /**
     * Copies public field values from savedClone onto restauredClone when both have the same
     * runtime class name; null arguments or a class mismatch leave restauredClone unchanged.
     */
    public void restoreSavedClone (final CloneBase savedClone, final CloneBase restauredClone) {
        if (savedClone == null || restauredClone == null) {
            return;
        }

        final Class<? extends CloneBase> cloneClass = savedClone.getClass ();
        if (!cloneClass.getName ().equals (restauredClone.getClass ().getName ())) {
            return;
        }

        for (final Field field : cloneClass.getFields ()) {
            try {
                // isAssignableFrom(CloneBase.class) is true for CloneBase and its supertypes, so
                // only fields declared in subclasses are copied and fields declared by CloneBase
                // itself are kept.
                if (!field.getDeclaringClass ().isAssignableFrom (CloneBase.class)) {
                    boolean ignoredField = false;
                    for (final String ignored : ignoredRestauredFields) {
                        if (ignored.equals (field.getName())) {
                            ignoredField = true;
                            break;
                        }
                    }
                    if (!ignoredField) {
                        // Field.get and Field.set copy the reference, so the restored clone shares
                        // arrays and nested clones with the saved one.
                        field.set (restauredClone, field.get (savedClone));
                    }
                }
            } catch (final IllegalArgumentException e) {
                e.printStackTrace ();
            } catch (final IllegalAccessException e) {
                e.printStackTrace ();
            }
        }
    }

    /**
     * Root entry of a tree; the rest of the tree is built as buildClone recurses through
     * updateCloneField and internal getters.
     */
    private CloneBase buildHierarchy (final Object model, final int index) {
        return buildClone (model, index);
    }

    /**
     * Returns the clone for a model: an in-progress clone on a cycle, a clone made earlier in this
     * session with its fields refreshed under the new index, or else a new instance of the clone
     * class registered for the nearest class in the model's class chain. Gives null for a null
     * model, outside a session, when no class is registered, or when instantiation fails.
     */
    private CloneBase buildClone (final Object model, final int index) {
        CloneBase res = null;
        if (model == null || cloneInProgress == null) {
            return res;
        }

        final Class<?> modelCls = model.getClass ();
        Class<?> walkCls = modelCls;
        Class<? extends CloneBase> cloneclass = null;


        // A hit means this model is an ancestor still being filled; returning its half-filled
        // clone closes the cycle without recursing.
        res = cloneInProgress.get(model);
        if (res == null) {

            res = cloneMap.get(model);
            if (res != null) {
                // the model has already been cloned: reuse its clone and refresh it
                cloneInProgress.put(model, res);
                // setting the viewUid and the hierachyUid in the viewTag
                // this should be always done because : a view can be be visible an
                // a first time, then be unattached from its parent
                // and re-added to another one
                // in this case the viewUid and the hierachyUid have to be updated
                if (model instanceof View) {
                    setViewAndHierarchyTag(res, (View) model, index);
                }
                
                try {
                    // The clone class names its model class in a static modelClass field; that
                    // class, not the model's runtime class, is walked by updateCloneField,
                    // matching the class its builders were made for.
                    cloneclass = (Class<? extends CloneBase>) res.getClass();
                    try {
						Field fld = cloneclass.getDeclaredField("modelClass");
						fld.setAccessible(true);
						walkCls = (Class<?>) Class.forName((String) fld.get(null));
						updateCloneField(model, res, walkCls, index);
                    } catch (SecurityException e) {
                    	RecorderUtils.traceException(e);
                    } catch (IllegalArgumentException e) {
                    	RecorderUtils.traceException(e);
                    } catch (NoSuchFieldException e) {
                    	RecorderUtils.traceException(e);
    				} catch (IllegalAccessException e) {
    					RecorderUtils.traceException(e);
    				} 
                } catch (ClassNotFoundException e) {
                	RecorderUtils.traceException(e);
                }

            } else {

                String cloneName = null;
                // walk up the model class hierarchy until a registered clone class is found
                while (cloneclass == null && walkCls != Object.class) {
                	try {
						// Example: for a subclass of a registered view class the first lookup
						// misses, so walkCls climbs to the registered superclass, and that class
						// is later passed to updateCloneField. A registered name whose class can't
						// be loaded also climbs.
						final String baseCloneName = Constants.cloneMap.get(walkCls.getName());
						if(baseCloneName !=null){
							// Clone classes are looked up in CloneBase's package, so the map
							// values are simple class names.
							cloneName = CloneBase.class.getPackage().getName() + "." + baseCloneName;
							cloneclass = (Class<? extends CloneBase>) Class.forName(cloneName);
						}else{
							walkCls = walkCls.getSuperclass();
						}
                	} catch (ClassNotFoundException e) {
                		walkCls = walkCls.getSuperclass();
                	}
                }

                    // If the climb reaches Object without a match, res stays null and the model is
                    // left out of the tree.
                    if (cloneclass != null) {
                    	try {
							res = cloneclass.newInstance();
                            // The runtime class name is kept on the clone because the clone class
                            // may stand for a superclass of the model.
                            res.setTrueClassName(modelCls.getName());
							if (res != null) {
	                            // Registered before its fields are filled so recursive calls from
	                            // updateCloneField find it as in progress.
	                            cloneInProgress.put(model, res);
	                            // setting the viewUid and the hierachyUid in the viewTag
	                            // this should be always done because : a view can be be visible an
	                            // a first time, then be unattached from its parent
	                            // and re-added to another one
	                            // in this case the viewUid and the hierachyUid have to be updated
	                            if (model instanceof View) {
	                                setViewAndHierarchyTag (res, (View) model, index);
	                            }
	                            updateCloneField(model, res, walkCls, index);
	                        }
						} catch (NullPointerException e) {
							RecorderUtils.traceException(e);
						} catch (InstantiationException e) {
							RecorderUtils.traceException(e);
						} catch (IllegalAccessException e) {
							RecorderUtils.traceException(e);
						}
                    }
            }
            // Moving the finished clone from the in-progress map to cloneMap makes later
            // references in the session reuse it rather than treat it as a cycle.
            if (res != null) {
                cloneMap.put (model, res);
                cloneInProgress.remove (model);
            }
        }
        return res;
    }

    /**
     * The view keeps its existing viewUID tag, so its id stays the same across dumps; an untagged
     * view gets a new id that is tagged on it. hierarchyUID is overwritten with the current index
     * each time. The cast expects an Integer tag.
     */
    private void setViewAndHierarchyTag(CloneBase res, View view, int index) {
		final Object tagViewUid = view.getTag (R.id.viewUID);
		if (tagViewUid != null) {
		    res.viewUid = ((Integer) tagViewUid).intValue ();
		} else {
		    res.viewUid = getNextViewUid ();
		    view.setTag (R.id.viewUID, res.viewUid);
		}
		res.hierarchyUid = index;
		view.setTag (R.id.hierarchyUID, res.hierarchyUid);
	}

    /**
     * Post-increment from 1; setViewAndHierarchyTag and buildReference draw from this one
     * sequence.
     */
    private int getNextViewUid () {
        return nextViewUid ++;
    }

    /**
     * Fills clone fields level by level: each step pairs a clone class with a model class, applies
     * that clone class's FieldBuilders, then moves both up one superclass until the clone side
     * reaches CloneBase. This relies on one clone class per model class level.
     */
    private void updateCloneField(final Object model, CloneBase res, Class<?> walkCls, final int index) {
            Class<?> cloneCls;
            cloneCls = res.getClass();
            while (!cloneCls.equals(CloneBase.class)) {

                    // Builders are cached per clone class; a null result skips only this level.
                    FieldBuilder[] fieldBuilders = getFieldBuilders(cloneCls, walkCls);

                    if (fieldBuilders != null) {
                        for (final FieldBuilder fbld : fieldBuilders) {
                          try {
                            Object fldVal = null;
                            final Class<?> dstFieldType = fbld.target.getType();
                            final Type dstGenericType = fbld.target.getGenericType();
                            Field srcFld = null;
                            Method getter = null;
                            // Each builder names its source: a model field, a model getter, a
                            // static method taking the view, or a method of this engine taking the
                            // view, the clone and the index.
                            switch (fbld.nature) {
                            case FIELD:
                            	srcFld = (Field) fbld.src;
                                Class<?> srcFieldType = srcFld.getType();
                                Object src = null;
                                try {
									// Failures here are caught per field, so one unreadable field
									// does not stop the remaining builders.
									src = srcFld.get(model);
									
									final Type srcGenericType = srcFld.getGenericType();
                                    fldVal = fieldCloner(dstFieldType, srcFieldType, src, dstGenericType, srcGenericType, index);
									fbld.target.set(res, fldVal);
								}  catch (Exception e) {
									if (fullExceptionTrace) {
										final StringBuilder builder = new StringBuilder();
                                        builder.append("\n========== exception in updateCloneField ==========");
                                        builder.append("\n\tres : ");
                                        builder.append(res.getClass().getName());
                                        builder.append("\n\tclonecls1 : ");
                                        builder.append(cloneCls.getName());
                                        builder.append("\n\tcls1 : ");
                                        builder.append(walkCls.getName());
                                        builder.append("\n\tfieldBuilders : ");
                                        for (final FieldBuilder entry : fieldBuilders) {
                                            builder.append("\n\t\t");
                                            builder.append(entry.nature.toString());
                                            builder.append(':');
                                            builder.append(entry.src.getName());
                                            builder.append(':');
                                            builder.append(entry.target.getName());
                                        }
                                        builder.append("\n\tsrcFld : ");
                                        builder.append(srcFld.getName());
                                        builder.append("\n\tpassed parameter : ");
                                        builder.append(model.getClass().getName());
                                        builder
                                                .append("\n===================================================");
                                        // The report casts model to View, so it expects a view
                                        // model.
                                        ServiceUtils.sendMsg((View) model, builder.toString());
                                        ServiceUtils.displayHierarchy((View) model);
                                        ServiceUtils.displayClassHierarchy((View) model);
									} 
								}
                                break;
                            case GETTER:
                            	getter = (Method) fbld.src;
                                srcFieldType = getter.getReturnType();
                                src = null;
                                try {
									src = getter.invoke(model);

									final Type srcGenericType = getter.getGenericReturnType();
	                                fldVal = fieldCloner(dstFieldType, srcFieldType, src, dstGenericType, srcGenericType, index);
		                            fbld.target.set(res, fldVal);
		                            break;
								} catch (Exception e) {
									if (fullExceptionTrace) {
										final StringBuilder builder = new StringBuilder();
                                        builder.append("\n========== exception in updateCloneField ==========");
                                        builder.append("\n\tres : ");
                                        builder.append(res.getClass().getName());
                                        builder.append("\n\tclonecls1 : ");
                                        builder.append(cloneCls.getName());
                                        builder.append("\n\tcls1 : ");
                                        builder.append(walkCls.getName());
                                        builder.append("\n\tfieldBuilders : ");
                                        for (final FieldBuilder entry : fieldBuilders) {
                                            builder.append("\n\t\t");
                                            builder.append(entry.nature.toString());
                                            builder.append(':');
                                            builder.append(entry.src.getName());
                                            builder.append(':');
                                            builder.append(entry.target.getName());
                                        }
                                        builder.append("\n\tgetter : ");
                                        builder.append(getter.getName());
                                        builder.append("\n\tpassed parameter : ");
                                        builder.append(model.getClass().getName());
                                        builder
                                                .append("\n===================================================");
                                        ServiceUtils.sendMsg((View) model, builder.toString());
                                        ServiceUtils.displayHierarchy((View) model);
                                        ServiceUtils.displayClassHierarchy((View) model);
									}
								}
                                break;
                            case STATICGETTER: {
                                final Method sgMth = (Method) fbld.src;
                                // STATICGETTER and INTERNALGETTER failures reach the outer catch
                                // below, which traces them and goes on with the next builder.
                                src = sgMth.invoke (null, model);
                                srcFieldType = sgMth.getReturnType ();
                                final Type srcGenericType = sgMth.getGenericReturnType ();
                                fldVal = fieldCloner (dstFieldType, srcFieldType, src, dstGenericType, srcGenericType, index);
                                fbld.target.set (res, fldVal);
                                break;
                            }
                            case INTERNALGETTER: {
                                final Method sgMth = (Method) fbld.src;
                                // An internal getter with this shape, like getChildren, gets the
                                // clone under construction and the index, so nested clones are
                                // made under the same hierarchy number.
                                src = sgMth.invoke (this, model, res, index);
                                srcFieldType = sgMth.getReturnType ();
                                final Type srcGenericType = sgMth.getGenericReturnType ();
                                fldVal = fieldCloner (dstFieldType, srcFieldType, src, dstGenericType, srcGenericType, index);
                                fbld.target.set (res, fldVal);
                                break;
                            }
                            }
                          } catch (IllegalArgumentException e) {
                          	RecorderUtils.traceException(e);
                          } catch (SecurityException e) {
                          	RecorderUtils.traceException(e);
                          } catch (IllegalAccessException e) {
                          	RecorderUtils.traceException(e);
                          } catch (InvocationTargetException e) {
                          	RecorderUtils.traceException(e);
                          } catch (Exception e) {
                          	RecorderUtils.traceException(e);
                          }
                    }
                } else {
                    System.out.println(new StringBuilder("can't get fieldBuilder for ").append(cloneCls.getSimpleName()).toString());                    
                }

                // Climbing in step keeps each clone class paired with the model class its builders
                // were resolved against.
                cloneCls = cloneCls.getSuperclass();
                walkCls = walkCls.getSuperclass();
            }
    }

    /**
     * Converts one source value to the destination field's type. Clone-typed fields recurse into
     * buildClone; arrays and collections with differing declared types are converted element by
     * element; values of matching types are cloned, turned into a String, or kept when
     * Serializable. Anything else gives null.
     */
    private Object fieldCloner(final Class<?> dstFieldType, final Class<?> srcFieldType, final Object src,
			final Type dstGenericType, final Type srcGenericType, final int index) {
    	Object fldVal = null;
        try {
			// buildclone with
	    	// abstract target class like :  Serializable and arrayOf Clones
	    	if (CloneBase.class.isAssignableFrom(dstFieldType)) {
	    		fldVal = buildClone(src, index);
	    		
	    	} else if(!dstGenericType.equals(srcGenericType) && !isAssignable(dstGenericType,srcGenericType)){

				if(dstFieldType.isArray()){
					if(srcFieldType.isArray()){
						// generic and array fields ...
						int l = Array.getLength(src);
						// Example: a source View[] of length 3 into a ViewClone[] field gives a
						// ViewClone[3], each element converted by this method, so each View
						// becomes a clone through the first branch.
						fldVal = Array.newInstance(dstFieldType.getComponentType(), l);
						for(int i = 0;i < l;i++){
							Array.set(fldVal, i, fieldCloner(dstFieldType.getComponentType(), srcFieldType.getComponentType(), Array.get(src, i), dstFieldType.getComponentType().getGenericSuperclass(), srcFieldType.getComponentType().getGenericSuperclass(), index));
						}
					}else if(src instanceof Collection){
						// transform a collection into an array
						int l = ((Collection<?>)src).size();
						// Example: a List<View> of size 2 gives a ViewClone[2] in iteration order.
						// The element type comes from the first type argument, so without a
						// parameterized declared type the array is created but left unfilled.
						fldVal = Array.newInstance(dstFieldType.getComponentType(), l);
						if(srcGenericType instanceof ParameterizedType){
							Type[] args = ((ParameterizedType) srcGenericType).getActualTypeArguments();
							Iterator<?> it = ((Collection<?>)src).iterator();
							for(int i = 0;i < l;i++){
								Object object = it.next();
								Array.set(fldVal, i, fieldCloner(dstFieldType.getComponentType(), (Class<?>)args[0], object , dstFieldType.getComponentType().getGenericSuperclass(), args[0], index));
							}
						}
					}
				}
			} else {
			    // dstFieldType is a simple class, no clone can be found
			    if (Cloneable.class.isAssignableFrom (dstFieldType))
			    {
			        // use the Clone method of the field type when there is one
			        try {
						// Cloneable types are copied through a public clone method; when getMethod
						// finds none, a Serializable value is kept as it is.
						final Method cloner = dstFieldType.getMethod ("clone", null);
						fldVal = cloner.invoke (src, null);
			        } catch (NoSuchMethodException e) {
						if (src instanceof Serializable) {
							fldVal = src;
						}
					}
			    } else if (src instanceof CharSequence) {
			        // CharSequence values are stored as String, which fixes mutable text such as a
			        // builder's content at capture time.
			        fldVal = src.toString ();
			    } else if (src instanceof Serializable) {
			        fldVal = src;
			    }
			}
		} catch (NullPointerException e) {
			// Conversion failures are traced and give null, so that field is left null in the
			// clone.
			RecorderUtils.traceException(e);
		} catch (SecurityException e) {
			RecorderUtils.traceException(e);
		} catch (IllegalArgumentException e) {
			RecorderUtils.traceException(e);
		} catch (IllegalAccessException e) {
			RecorderUtils.traceException(e);
		} catch (InvocationTargetException e) {
			RecorderUtils.traceException(e);
		} 
		return fldVal;
	}

    /**
     * Treats a primitive and its wrapper as interchangeable in either direction, such as int and
     * Integer; any other pair, including widening such as int to long or parameterized types, is
     * not assignable here.
     */
    private boolean isAssignable(final Type dstGenericType, final Type srcGenericType)
    {
    	// primitive types and their wrappers are considered assignable to each other
    	if(dstGenericType instanceof Class<?> && srcGenericType instanceof Class<?>)
    	{
	    	final Class<?> dstClass = (Class<?>)dstGenericType;
	    	final Class<?> srcClass = (Class<?>)srcGenericType;
	    	if(((int.class.equals(dstClass) && Integer.class.equals(srcClass))||
	    			Integer.class.equals(dstClass) && int.class.equals(srcClass)))
	    	{
	    		return true;
	    	}
	    	if(((double.class.equals(dstClass) && Double.class.equals(srcClass))||
	    			Double.class.equals(dstClass) && double.class.equals(srcClass)))
	    	{
	    		return true;
	    	}
	    	if(((long.class.equals(dstClass) && Long.class.equals(srcClass))||
	    			Long.class.equals(dstClass) && long.class.equals(srcClass)))
	    	{
	    		return true;
	    	}
	    	if(((boolean.class.equals(dstClass) && Boolean.class.equals(srcClass))||
	    			Boolean.class.equals(dstClass) && boolean.class.equals(srcClass)))
	    	{
	    		return true;
	    	}
	    	if(((byte.class.equals(dstClass) && Byte.class.equals(srcClass))||
	    			Byte.class.equals(dstClass) && byte.class.equals(srcClass)))
	    	{
	    		return true;
	    	}
	    	if(((short.class.equals(dstClass) && Short.class.equals(srcClass))||
	    			Short.class.equals(dstClass) && short.class.equals(srcClass)))
	    	{
	    		return true;
	    	}
	    	if(((char.class.equals(dstClass) && Character.class.equals(srcClass))||
	    			Character.class.equals(dstClass) && char.class.equals(srcClass)))
	    	{
	    		return true;
	    	}
	    	if(((float.class.equals(dstClass) && Float.class.equals(srcClass))||
	    			Float.class.equals(dstClass) && float.class.equals(srcClass)))
	    	{
	    		return true;
	    	}
    	}
		return false;
	}

	/**
	 * Reads the clone class's static fieldBuilders cache and builds and stores it on first use.
	 * The cache belongs to the clone class, so the model class passed on that first call decides
	 * which source members its builders point to.
	 */
	private FieldBuilder[] getFieldBuilders (final Class<?> cloneclass, final Class<?> walkCls) {
        FieldBuilder[] fieldBuilders = (FieldBuilder[]) null;
        try {
			final Field fld = cloneclass.getDeclaredField ("fieldBuilders");
			fld.setAccessible (true);
			fieldBuilders = (FieldBuilder[]) fld.get (null);
			if (fieldBuilders == null) {
			    fieldBuilders = initFieldBuilders (cloneclass, walkCls);
			    fld.set (null, fieldBuilders);
			}
        } catch (SecurityException e) {
        	RecorderUtils.traceException(e);
        } catch (IllegalArgumentException e) {
        	RecorderUtils.traceException(e);
        } catch (NoSuchFieldException e) {
        	RecorderUtils.traceException(e);
		} catch (IllegalAccessException e) {
			RecorderUtils.traceException(e);
		} 
        return fieldBuilders;
    }

    /**
     * Makes one FieldBuilder per non-final clone field that carries a NativeExpression, resolving
     * the annotation value against walkCls or this engine. A field whose member can't be resolved
     * is skipped, so the array may hold fewer builders than annotated fields.
     */
    private FieldBuilder[] initFieldBuilders (final Class<?> cloneclass, Class<?> walkCls) {
    	final ArrayList<FieldBuilder> fieldBuilderList = new ArrayList<FieldBuilder> ();
        for (final Field fld : cloneclass.getDeclaredFields ()) {
        	try {
	            final NativeExpression nativeExp = fld.getAnnotation  (NativeExpression.class);
	            if (nativeExp != null) {
	                if (!Modifier.isFinal (fld.getModifiers ())) {
	                    final String expressionValue = nativeExp.value  ();
	                    switch  (nativeExp.nature ()) {
	                    case FIELD: {
	                        // getDeclaredField does not search superclasses, which is why
	                        // updateCloneField walks clone and model levels in step.
	                        final Field srcFld = walkCls.getDeclaredField  (expressionValue);
	                        if (!srcFld.isAccessible ()) srcFld.setAccessible (true);
	                        fieldBuilderList.add (new FieldBuilder (fld, srcFld, NativeExpression.Nature.FIELD));
	                        break;
	                    }
	                    case GETTER: {
	                        // Example: a value like getText() names the no-argument method
	                        // getText, taken from the text before '(' and declared directly on
	                        // walkCls.
	                        final int j = expressionValue.indexOf ('(');
	                        final String getterName = expressionValue.substring (0, j);
	                        final Method getter = walkCls.getDeclaredMethod  (getterName);
	                        if (!getter.isAccessible ()) getter.setAccessible (true);
	                        fieldBuilderList.add (new FieldBuilder (fld, getter, NativeExpression.Nature.GETTER));
	                        break;
	                    }
	                    case STATICGETTER: {
	                        final int sep = expressionValue.lastIndexOf ('.');
	                        if (sep == -1) {
	                        	// no class prefix: the method is looked up on this engine as an internal getter
	                        	int j = expressionValue.indexOf ('(');
	                        	final String sgMthName = expressionValue.substring (0, j);
	                        	final Class<?> sgCls = this.getClass();
	                        	// The method must take (View, CloneBase, int) and is stored as
	                        	// INTERNALGETTER, so it is later invoked on this engine.
	                        	final Method sgMth = sgCls.getDeclaredMethod (sgMthName, View.class, CloneBase.class, int.class);
	                        	fieldBuilderList.add (new FieldBuilder (fld, sgMth, NativeExpression.Nature.INTERNALGETTER));
	                        	
	                        } else {
	                            // Example: a.b.Util.read() splits at the last dot into class
	                            // a.b.Util and method read, which must be static and take a single
	                            // View.
	                            final String sgClsName = expressionValue.substring (0, sep);
	                            int j = expressionValue.indexOf ('(');
	                            final String sgMthName = expressionValue.substring (sep + 1, j );
	                            final Class<?> sgCls = Class.forName (sgClsName);
	                            final Method sgMth = sgCls.getDeclaredMethod (sgMthName, new Class<?>[]{View.class});
	                            fieldBuilderList.add (new FieldBuilder (fld, sgMth, NativeExpression.Nature.STATICGETTER));
	                        }
	                        break;
	                    }
	                    case INTERNALGETTER: {
	                        // get the function name
	                        final int j = expressionValue.indexOf ('(');
	                        final String sgMthName = expressionValue.substring (0, j );
	                        // get the class
	                        final Class<?> sgCls = this.getClass();
	                        final Method sgMth = sgCls.getDeclaredMethod (sgMthName, View.class, CloneBase.class, int.class);
	                        fieldBuilderList.add (new FieldBuilder (fld, sgMth, NativeExpression.Nature.INTERNALGETTER));
	                        break;
	                    }
	                    }
	                }
	            }
        	} catch (IllegalArgumentException e) {
                // Resolution failures are reported only when lowLevelDebug is on.
                MyTraceException (e, RecorderUtils.lowLevelDebug);
            }  catch (SecurityException e) {
                MyTraceException (e, RecorderUtils.lowLevelDebug);
            } catch (NoSuchFieldException e) {
            	MyTraceException (e, RecorderUtils.lowLevelDebug);
            } catch (final NoSuchMethodException e) {
                MyTraceException (e, RecorderUtils.lowLevelDebug);
            } catch (final ClassNotFoundException e) {
                MyTraceException (e, RecorderUtils.lowLevelDebug);
            } catch (Exception e) {
            	MyTraceException (e, RecorderUtils.lowLevelDebug);
            }
        }
        return fieldBuilderList.toArray (new FieldBuilder[fieldBuilderList.size ()]);
    }

    /**
     * Traces the exception only when enable is true.
     */
    private void MyTraceException (final Throwable e, final boolean enable) {
        if (enable) RecorderUtils.traceException (e);
    }

    /**
     * Takes the bitmap behind a BitmapDrawable, or reads it out of a NinePatchDrawable through its
     * mNinePatch and mBitmap fields; other drawables give null. With copy set, an immutable
     * RGB_565 copy is returned instead of the drawable's own bitmap.
     */
    private Bitmap getBitmapFromDrawable (final Drawable model, final boolean copy) {
        Bitmap res = null;
        if (model == null) {
            return res;
        }
        if (model instanceof BitmapDrawable) {
            res = ((BitmapDrawable) model).getBitmap ();
        } else if (model instanceof NinePatchDrawable) {
            final Object ninePatch = ViewHierarchyUtils.getFieldInClass (model, NinePatchDrawable.class, "mNinePatch");
            if (ninePatch instanceof NinePatch) {
                final Object fieldValue = ViewHierarchyUtils.getFieldInClass (ninePatch, NinePatch.class, "mBitmap");
                if (fieldValue instanceof Bitmap) {
                    res = (Bitmap) fieldValue;
                }
            }
        }
        if (copy && res != null) {
            res = res.copy (Bitmap.Config.RGB_565, false);
        }
        return res;
    }

    public CloneReference buildReference (final Object model, final String actionName, final int hierarchyIndex) {
        return buildReference (model, actionName, hierarchyIndex, null);
    }

    /**
     * The explicit hierarchyIndex overwrites whatever number the tags gave or a dump request
     * returned.
     */
    public CloneReference buildReference (final Object model, final String actionName, final int hierarchyIndex, final ClonePatcher patch) {
        final CloneReference ref = buildReference (model, actionName, patch);
        ref.hierarchyUID = hierarchyIndex;
        return ref;
    }

    public CloneReference buildReference (final Object model, final String actionName) {
        return buildReference (model, actionName, null);
    }

    /**
     * Identifies a view for an event as (viewUID, hierarchyUID) read from its tags. A view with no
     * id gets a new one and a dump of its root is requested; a view with an id but no hierarchy
     * also requests a dump; otherwise the tags are returned as they are. Non-view models give (0,
     * 0).
     */
    public CloneReference buildReference (final Object model, final String actionName, final ClonePatcher patch) {
        if (model != null && model instanceof View) {
            final View view = (View) model;
            final Object tagViewUid = view.getTag (R.id.viewUID);
            final Object tagHierarchyUid = view.getTag (R.id.hierarchyUID);
            int viewUID = 0;
            int hierarchyUID = 0;
            if (tagViewUid != null) {
                if (tagViewUid instanceof Integer) {
                    viewUID = ((Integer) tagViewUid).intValue ();
                } else {
                    RecorderUtils.trace ("bad tag kind viewUID  : [" + tagViewUid+"]("+tagViewUid.getClass()+")");
                }
            }
            if (tagHierarchyUid != null) {
                if (tagHierarchyUid instanceof Integer) {
                    hierarchyUID = ((Integer) tagHierarchyUid).intValue ();
                } else {
                    RecorderUtils.trace ("bad tag kind hierarchyUID  : [" + tagHierarchyUid+"]("+tagHierarchyUid.getClass()+")");
                }
            }
            RecorderUtils.trace (view.getContext (), "reference [" + actionName + "](" + viewUID + '|' + hierarchyUID + ")");

            // if we have no viewuid
            if (viewUID == 0) {

                viewUID = getNextViewUid ();
                view.setTag (R.id.viewUID, viewUID);
                // post a hierarchy request to the ui
                hierarchyUID = requestHierarchyDump (view.getRootView (), actionName, patch);
                RecorderUtils.trace (view.getContext (), "posted [" + actionName + "](" + viewUID + '|' + hierarchyUID + ")");
                return new CloneReference (viewUID, hierarchyUID);
            }
            // if we have no hierarchyuid
            else if (hierarchyUID == 0) {

                // post a hierarchy request to the ui
                hierarchyUID = requestHierarchyDump (view.getRootView (), actionName, patch);
                RecorderUtils.trace (view.getContext (), "already posted [" + actionName + "](" + viewUID + '|' + hierarchyUID + ")");
            }

            return new CloneReference (viewUID, hierarchyUID);
        }

        RecorderUtils.trace ("bad reference  : [" + model+"]("+(model == null ? "null" : model.getClass())+")");
        return new CloneReference (0, 0);
    }

    /**
     * Runs on the UI queue: reads the pending request number from the root, clears the tag, then
     * captures under that number so the saved hierarchy matches the number already handed to
     * events.
     */
    private class HierarchyDumpRequest implements Runnable {
        private View viewRoot;
        private String actionName;
        private ClonePatcher patch;

        public HierarchyDumpRequest (final View viewRoot, final String actionName, final ClonePatcher patch) {
            this.viewRoot = viewRoot;
            this.actionName = actionName;
            this.patch = patch;
        }

        @Override
        public void run () {
            int requestUID = 0;
            final Object tagRequestUid = viewRoot.getTag (R.id.requestUID);

            if (tagRequestUid != null) {
                if (tagRequestUid instanceof Integer) {
                    requestUID = ((Integer) tagRequestUid).intValue ();
                } else {
                    RecorderUtils.trace ("bad tag kind requestUID  : [" + tagRequestUid+"]("+tagRequestUid.getClass()+")");
                }
            }
            // Cleared before capturing: while the tag is set, requestHierarchyDump returns the
            // same number, so events before this point share one dump and later events request a
            // new one.
            viewRoot.setTag (R.id.requestUID, 0);
            CloneEngine.this.captureActivity (viewRoot, actionName, requestUID, patch);
        }
    }

    /**
     * Combines dump requests per root view: the first caller reserves a hierarchy number, stores
     * it in the root's requestUID tag and posts a HierarchyDumpRequest. Example: two events before
     * that runs both get, say, 5, and one hierarchy numbered 5 is written. A null root gives 0.
     */
    private int requestHierarchyDump (final View viewRoot, final String actionName, final ClonePatcher patch) {
        if (viewRoot == null) {
            RecorderUtils.trace ("bad hierarchy dump  : null viewroot");
            return 0;
        }
        int requestUID = 0;
        final Object tagRequestUid = viewRoot.getTag (R.id.requestUID);

        if (tagRequestUid != null) {
            if (tagRequestUid instanceof Integer) {
                requestUID = ((Integer) tagRequestUid).intValue ();
            } else {
                RecorderUtils.trace ("bad tag kind requestUID  : [" + tagRequestUid+"]("+tagRequestUid.getClass()+")");
            }
        }

        // a dump request is already pending for this root view
        if (requestUID != 0) {
            return requestUID;
        }

        requestUID = getNextHierarchyIndex ();
        viewRoot.setTag (R.id.requestUID, requestUID);

        viewRoot.post (new HierarchyDumpRequest (viewRoot, actionName, patch));

        return requestUID;
    }

    /**
     * Permits to get the children of the ViewGroup. It manages Spinner and adapters.
     * @param view the original ViewGroup. Should not be null
     * @param clown the {@link CloneBase} value of the view
     * @param index value of the current number of tree saved.
     *
     * @return An array of {@link ViewClone} of the children of the ViewGroup
     */
    public ViewClone[] getChildren (final View view, final CloneBase clown, int index) {
    	ViewClone[] res = (ViewClone[]) null;
    	if(view instanceof ViewGroup && !clown.disableSubView())
    	{
            int size = 0;
            if (view instanceof Spinner) {
               final Spinner spin = (Spinner) view;
               size = spin.getCount();
               if (size > 0) {
	               res = new ViewClone[size];
	               for (int j = 0; j < size; j++) {
	                  // getDropDownView with a null convertView asks the adapter for a new view
	                  // per item.
	                  res[j] = (ViewClone) buildClone (
	                        spin.getAdapter()
	                              .getDropDownView(j, null, spin), index);
	           	}
			}
         } else {
        	 size = ((ViewGroup) view).getChildCount ();
             if (size > 0) {
	             res = new ViewClone[size];
	             for (int j = 0; j < size; j++) {
		             // A child with no registered clone class leaves a null slot, which keeps
		             // positions aligned with getChildAt.
		             res[j] = (ViewClone) buildClone (
		                        ((ViewGroup) view).getChildAt (j), index);
	             }
			}
		 }
    	}
    	return res;
    }

    /**
     * Returns the activity window's decor view when it is a ViewGroup, else null.
     */
    public ViewGroup getRootViewGroup (final Activity activity) {
        final Window window = activity.getWindow ();
        final View rootView = window.getDecorView ();
        if (rootView instanceof ViewGroup) {
            return (ViewGroup) rootView;
        }
        return null;
    }
}
