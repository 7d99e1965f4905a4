/*
 * Supplies the test-resource tree shown in an Eclipse Common Navigator view and keeps it refreshed
 * as the workspace changes. Through the pipelined hooks, each project gets a root test container.
 * Containers expand into their sub-containers and leaf items, and some model files expand into the
 * files their loaded model references. init registers the provider for preference and workspace
 * resource events, and dispose unregisters it. The viewer saved by inputChanged is shared by every
 * refresh, and adds, removes and resource changes map affected files to the type containers that
 * list them before posting refreshes to the display thread.
 */
package com.ibm.rational.testrt.ui.navigator;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.diagram.TestCaseCall;
import com.ibm.rational.testrt.model.testresource.TestCampaign;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.model.testresource.TestSuiteCall;
import com.ibm.rational.testrt.test.model.ITestContainer;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.TestResourceProxy;
import com.ibm.rational.testrt.test.model.TestRootContainer;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.actions.OpenSourceFileAction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.navigator.ICommonContentExtensionSite;
import org.eclipse.ui.navigator.ICommonContentProvider;
import org.eclipse.ui.navigator.IPipelinedTreeContentProvider;
import org.eclipse.ui.navigator.PipelinedShapeModification;
import org.eclipse.ui.navigator.PipelinedViewerUpdate;

/**
 * One instance acts as content provider, pipelined provider and listener, so it receives both tree
 * queries and change events.
 */
public class NavigatorContentProvider implements ICommonContentProvider, IPipelinedTreeContentProvider,
                                                 IEclipsePreferences.IPreferenceChangeListener, IResourceChangeListener {

    /**
     * Set on each input change; every refresh task posted to the display thread reads this field
     * when it runs, not when it is posted.
     */
    private TreeViewer viewer;

    /**
     * Returns children for a container or a recognised model file, and null for anything else, for
     * an unknown extension, or when loading the model fails with an IOException.
     */
    public Object[] getChildren(Object parentElement) {
        if (parentElement instanceof ITestContainer) {
            ITestContainer cont = (ITestContainer)parentElement;
            Object subContainers[] = cont.getChildrenContainer();
            Object leafChildren[] = cont.getChildren();
            // Sub-containers come first, then leaves: a container with 2 sub-containers and 3
            // leaves yields 5 entries, with the containers at indexes 0 and 1.
            Object [] children = new Object[subContainers.length + leafChildren.length];
            System.arraycopy(subContainers, 0, children, 0, subContainers.length);
            System.arraycopy(leafChildren, 0, children, subContainers.length, leafChildren.length);
            return children;
        }
        if (parentElement instanceof IFile) {
            final IFile file = (IFile)parentElement;            
            // The file extension decides the resource type; a null type means the file is not a
            // test resource, and the method falls through to return null.
            ModelAccess.TestResourceType type = NavigatorLabelProvider.GetTypeByExt(file.getFileExtension());
            if (type != null) {
                try {
                    ArrayList<IFile> list = new ArrayList<IFile>();                                       
                    switch (type) {                       
                    // A file of type TestSuite is loaded as a TestCampaign, and each call
                    // contributes the file of the suite it calls; calls whose suite has no file
                    // are skipped.
                    case TestSuite:
                        TestCampaign testsuite = (TestCampaign)ModelAccess.load(file);
                        List<TestSuiteCall> testSuiteCalls = testsuite.getCalls();
                        for (TestSuiteCall call : testSuiteCalls) {
                            IFile testHarness = call.getTestSuite().getIFile();
                            if (testHarness != null) {
                                list.add(testHarness);
                            }
                        }
                        break;  
                    // A TestHarness file is loaded as a TestSuite; only the TestCaseCall nodes of
                    // its diagram add children, and a missing diagram gives an empty list.
                    case TestHarness:
                        TestSuite testharness = (TestSuite)ModelAccess.load(file);
                        Diagram d = testharness.getDiagram();
                        if (d != null) {
                            for (Node n : d.getNode()) {
                                if (n instanceof TestCaseCall) {
                                    IFile testCase = ((TestCaseCall)n).getTestCase().getIFile();
                                    if (testCase != null) {
                                        list.add(testCase);
                                    }
                                }
                            }
                        }
                        break;  
                    // These types have no sub-items, so they return an empty array rather than
                    // null.
                    case TestCase:
                    case Stub:
                    case TestResults:
                    case ApplicationResults:
                    case Report:
                    case Datapool:
                        break;
                    }
                    return list.toArray();
                }
                catch (IOException e) {
                    // The exception is logged and the method falls through to return null, which
                    // callers treat as no children.
                    Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
                }
            }
        }
        return null;
    }

    /**
     * No parent is ever reported, so the viewer cannot walk upward from an element through this
     * provider.
     */
    public Object getParent(Object element) {
        return null;
    }

    /**
     * Answers from the same sources as getChildren; only containers and TestCase, TestSuite and
     * TestHarness files can report true.
     */
    public boolean hasChildren(Object element) {
        if (element instanceof ITestContainer) {
            final ITestContainer cont = (ITestContainer)element;
            if ((cont.getChildrenContainer().length > 0) || (cont.getChildren().length > 0)) {
                return true;
            } else {
                return false;
            }
        }
        if (element instanceof IFile) {
            final IFile file = (IFile)element;            
            ModelAccess.TestResourceType type = NavigatorLabelProvider.GetTypeByExt(file.getFileExtension());
            if (type != null) {
                switch (type) {
                case TestCase:
                case TestSuite:
                case TestHarness:
                    // This loads the model file just to count its references; a TestCase file
                    // always gets an empty array here and so reports false.
                    Object[] children = getChildren(element);
                    if ((children != null) && (children.length > 0)) {
                        return true;
                    } else {
                        return false;
                    }
                // These types fall out of the switch to the final return false.
                case Stub:
                case TestResults:
                case ApplicationResults:
                case Report:
                case Datapool:
                }
            }
        }
        if (element instanceof TestResourceProxy) {
            return false;
        }
        return false;
    }

    /**
     * Undoes both registrations made in init, using the same preference node name, so the
     * listeners do not outlive the view.
     */
    public void dispose() {
        IEclipsePreferences prefs = new InstanceScope().getNode("com.ibm.rational.testrt.test.ui");
        prefs.removePreferenceChangeListener(this);
        ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
    }

    public void inputChanged(Viewer aviewer, Object oldInput, Object newInput) {
        // The cast requires the viewer to be a TreeViewer; the stored reference is what every
        // later refresh uses.
        viewer = (TreeViewer)aviewer;
    }

    /**
     * Opens the selected items by handing the event's selection to OpenSourceFileAction and
     * running it, passing null as the action both times.
     */
    public void open(OpenEvent event) {
        ISelection selection = event.getSelection();
        OpenSourceFileAction act = new OpenSourceFileAction();
        act.selectionChanged(null, selection);
        act.run(null); 
    }

    /**
     * Adds to the child set computed by other providers. A project gains its root test container.
     * A file gains whatever getChildren finds, and nothing is added when that is null.
     */
    public void getPipelinedChildren(Object parent, Set theCurrentChildren) {
        if (parent instanceof IProject) {
            try {
                final ICProject prj = TestRTMBuild.getDefault().getCProject((IProject)parent);
                theCurrentChildren.add(TestRootContainer.GetRootContainer(prj));
            }
            catch (CoreException e) {
                // If the C project cannot be obtained, the error is logged and the project keeps
                // only its other children.
                Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
            }
        }
        else if (parent instanceof IFile) {
            Object[] obj = getChildren(parent);
            if (obj != null) {
                theCurrentChildren.addAll(Arrays.asList(obj));
            }
        }
    }

    /**
     * No top-level elements are contributed; content enters only through getPipelinedChildren.
     */
    public void getPipelinedElements(Object anInput, Set theCurrentElements) {
    }

    public Object getPipelinedParent(Object anObject, Object suggestedParent) {
        return null;
    }

    /**
     * Maps each file among the objects to the container of its project's root that lists its type,
     * ignoring non-files and unknown extensions. The set removes duplicates: three stub files and
     * one test case file yield two containers, the stub container and the test case container.
     */
    private Set<ITestContainer> needToRefresh(final ICProject prj, Object[] objects) {
        final Set<ITestContainer> containers = new HashSet<ITestContainer>();
        for (Object obj : objects) {
            if (obj instanceof IFile) {
                final IFile file = (IFile)obj;
                ModelAccess.TestResourceType type = NavigatorLabelProvider.GetTypeByExt(file.getFileExtension());
                if (type != null) {
                    switch (type) {
                    case Stub:
                        containers.add(TestRootContainer.GetRootContainer(prj).getStubContainer());
                        break;
                        
                    case TestCase:
                        containers.add(TestRootContainer.GetRootContainer(prj).getTestCaseContainer());
                        break;
                        
                    case TestSuite:
                        containers.add(TestRootContainer.GetRootContainer(prj).getTestSuiteContainer());
                        break;
                        
                    case TestHarness:
                        containers.add(TestRootContainer.GetRootContainer(prj).getTestHarnessContainer());
                        break;
                        
                    case TestResults:
                        containers.add(TestRootContainer.GetRootContainer(prj).getTestRunContainer());
                        break;
                            
                    case ApplicationResults:
                        containers.add(TestRootContainer.GetRootContainer(prj).getApplicationRunContainer());
                        break;

                    case Report:
                        containers.add(TestRootContainer.GetRootContainer(prj).getReportContainer());
                        break;

                    case Datapool:
                        containers.add(TestRootContainer.GetRootContainer(prj).getDatapoolContainer());
                        break;
                    }
                }
            }
        }
        return containers;
    }

    /**
     * Lets the add go through unchanged and schedules a refresh of the containers whose listing
     * may now include the new files.
     */
    public PipelinedShapeModification interceptAdd(PipelinedShapeModification anAddModification) {
        final Object parent = anAddModification.getParent();
        if ((parent instanceof IResource) && (((IResource)parent).getProject() != null)) {
            final IResource res = (IResource)parent;
            try {
                final ICProject prj = TestRTMBuild.getDefault().getCProject(res.getProject());
                if (prj != null) {
                    // The set is computed now, on the calling thread, so the later task refreshes
                    // exactly these containers.
                    final Set<ITestContainer> containers = needToRefresh(prj, anAddModification.getChildren().toArray());
                    // The thread only hands the work to the display's asyncExec, so the refresh
                    // runs later on the UI thread rather than inside the current modification.
                    final Thread th = new Thread(new Runnable() {
                        public void run() {
                            Display.getDefault().asyncExec(new Runnable() {
                                public void run() {
                                    for (ITestContainer cont : containers) {
                                        // Passing false refreshes the container's structure
                                        // without updating the labels of existing items.
                                        viewer.refresh(cont, false);
                                    }
                                }
                            });
                        }
                    });
                    th.start();
                }
            }
            catch (CoreException e) {
                // Only the project name is logged, and the add is still returned unchanged.
                Log.log(Log.TSUI0005E_CANNOT_GET_TESTRT_PROJECT, res.getProject().getName());
            }
        }
        return anAddModification;
    }

    /**
     * Returning false reports that this provider did not alter the refresh, so it proceeds as
     * requested.
     */
    public boolean interceptRefresh(PipelinedViewerUpdate refreshSynchronization) {
        return false;
    }

    /**
     * Mirrors interceptAdd for removals: the removal is returned unchanged, and the containers
     * that listed the removed files are refreshed later on the UI thread.
     */
    public PipelinedShapeModification interceptRemove(PipelinedShapeModification removeModification) {
        Object parent = removeModification.getParent();
        if ((parent instanceof IResource) && (((IResource)parent).getProject() != null)) {
            final IResource res = (IResource)parent;
            try {
                final ICProject prj = TestRTMBuild.getDefault().getCProject(res.getProject());
                if (prj != null) {
                    final Set<ITestContainer> containers = needToRefresh(prj, removeModification.getChildren().toArray());
                    Thread th = new Thread(new Runnable() {
                        public void run() {
                            Display.getDefault().asyncExec(new Runnable() {
                                public void run() {
                                    for (ITestContainer cont : containers) {
                                        viewer.refresh(cont, false);
                                    }
                                }
                            });
                        }
                    });
                    th.start();
                }
            }
            catch (CoreException e) {
                Log.log(Log.TSUI0005E_CANNOT_GET_TESTRT_PROJECT, res.getProject().getName());
            }
        }
        return removeModification;
    }

    public boolean interceptUpdate(PipelinedViewerUpdate anUpdateSynchronization) {
        return false;
    }

    /**
     * Registers for changes in the test UI plug-in's instance preferences and for every workspace
     * resource change; dispose removes both.
     */
    public void init(ICommonContentExtensionSite config) {
        IEclipsePreferences prefs = new InstanceScope().getNode("com.ibm.rational.testrt.test.ui");
        prefs.addPreferenceChangeListener(this);
        ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
    }

    public void restoreState(IMemento memento) {
    }

    public void saveState(IMemento memento) {
    }

    /**
     * Returns null because roots are supplied through getPipelinedChildren, not directly.
     */
    public Object[] getElements(Object inputElement) {
        return null;
    }

    public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event) {
        // Only this sort-order key matters; a change to it refreshes the whole tree so that
        // results follow the new order.
        if (event.getKey().equals("sort_result_by_date_ascent")) {
            this.viewer.refresh();
        }
    }

    /**
     * Each visited delta schedules a refresh on the UI thread, aimed either at type containers or
     * at the whole tree.
     */
    public void resourceChanged(final IResourceChangeEvent event) {
        final IResourceDelta rootDelta = event.getDelta();
        // Some event kinds carry no delta, so there is nothing to visit.
        if (rootDelta == null) {
            return;
        }
        try {
            rootDelta.accept(new IResourceDeltaVisitor() {
                public boolean visit(IResourceDelta delta) throws CoreException {
                    // A marker change refreshes the container for the resource's type plus that
                    // container's parent, updating labels so they reflect the new markers.
                    if ((delta.getFlags() & IResourceDelta.MARKERS) != 0) {
                        final IResource res = delta.getResource();
                        final ICProject prj = TestRTMBuild.getDefault().getCProject(res.getProject());
                        if (prj != null) {
                            final Set<ITestContainer> containers = needToRefresh(prj, new Object[] { res });
                            Thread th = new Thread(new Runnable() {
                                public void run() {
                                    Display.getDefault().asyncExec(new Runnable() {
                                        public void run() {
                                            // The view may close between posting and running, so a
                                            // disposed tree is left alone.
                                            if (viewer.getTree().isDisposed()) {
                                                return;
                                            }
                                            for (ITestContainer cont : containers) {
                                                viewer.refresh(cont, true);
                                                viewer.refresh(cont.getParent(), true);
                                            }
                                        }
                                    });
                                }
                            });
                            th.start();
                        }
                    }
                    else {
                        // Any other change schedules a full refresh once per visited delta, so a
                        // delta tree of four nodes posts four refreshes.
                        Thread th = new Thread(new Runnable() {
                            public void run() {
                                Display.getDefault().asyncExec(new Runnable() {
                                    public void run() {
                                        if (!viewer.getTree().isDisposed()) {
                                            viewer.refresh();
                                        }
                                    }
                                });
                            }
                        });
                        th.start();
                    }
                    
                    // Returning true makes the visitor descend into every child delta.
                    return true;
                }
            });
        }
        catch (CoreException e) {
            // A CoreException thrown while visiting, including one from getCProject, stops the
            // traversal and is logged here.
            Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
        }
    }
}
