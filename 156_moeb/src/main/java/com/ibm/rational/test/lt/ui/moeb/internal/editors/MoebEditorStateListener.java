/*
 * Tracks open load test editors that hold mobile test suites and keeps them up to date when
 * applications change. loaded shows the mobile data view and adds the editor to a list,
 * registering with ApplicationManager when the list is first created; unloading removes it and
 * unregisters once the list is empty. The application added, removed and updated events scan each
 * tracked editor's test for an ApplicationContext whose app uid matches an affected application,
 * and on a match rerun error checking and refresh the tree on the UI thread. Before each save,
 * image annotations reported as unused are removed from every test step.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors;

import com.ibm.rational.common.test.editor.framework.AbstractContainerAuthoring;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.IEditorStateListener;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IApplicationListener;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class MoebEditorStateListener implements IEditorStateListener,IApplicationListener {

	/**
	 * Null while no editor is tracked; a non-null list means this listener is registered with
	 * ApplicationManager.
	 */
	private ArrayList<TestEditor> editors;
	
	@Override
	public void unloading(TestEditor editor) {
		if (editors!=null) {
			editors.remove(editor);
			// When the last editor goes, the list is dropped and the listener unregistered, so the
			// next load registers again.
			if (editors.size()==0) {
				editors = null;
				ApplicationManager.removeListener(this);
			}
		}
		
	}

	@Override
	public void loaded(TestEditor editor) {
		if (editor instanceof LoadTestEditor) {
			LoadTestEditor loadTestEditor = ((LoadTestEditor)editor);
			LTTest test = loadTestEditor.getLtTest();
			if (test!=null && MoebTestLookupUtils.isMoebTestSuite(test)) {
				IWorkbenchPage page = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getActivePage();
				try {
					// VIEW_CREATE creates the view without activating it; it is brought to the top
					// only outside a container.
					IViewPart view =  page.showView("com.ibm.rational.test.lt.ui.moeb.MobileData", null, IWorkbenchPage.VIEW_CREATE);
					if (!AbstractContainerAuthoring.isContainer()) {
						// bring view to front when viewer is not in container
						page.bringToTop(view);
					}
				} catch (PartInitException e) {
					Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, e);
				}
				// Only the first tracked editor registers the listener, pairing with the
				// unregistering in unloading.
				if (editors==null) {
					editors = new ArrayList<TestEditor>();
					ApplicationManager.addListener(this);
				}
				// Removing before adding keeps one entry per editor when loaded runs again for the
				// same editor.
				editors.remove(editor);
				editors.add(editor);
			}
		}
		
	}

	@Override
	public boolean beforeSave(TestEditor editor) {
		removeUnusedImageAnnotations(editor);		
		// Always true, so the annotation cleanup never blocks the save.
		return true;
	}

	private void removeUnusedImageAnnotations(TestEditor editor) {
		if (editor instanceof LoadTestEditor) {
			LoadTestEditor loadTestEditor = ((LoadTestEditor)editor);
			LTTest test = loadTestEditor.getLtTest();
			if (test!=null && MoebTestLookupUtils.isMoebTestSuite(test)) {
				final ArrayList<TestStep>steps = new ArrayList<TestStep>();  
				// The tester records each TestStep it is offered and returns false for every
				// element.
				MoebTestLookupUtils.lookup(test, new MoebTestLookupUtils.ILookupTester() {
					@Override
					public boolean isOfInterest(EObject element) {
						return element instanceof TestStep;
					}

					@Override
					public boolean test(EObject element) {
						if (element instanceof TestStep) {
							steps.add((TestStep)element);
							}

						return false;
					}
				}
				, null
				)				;
				if (steps.size()>0) {
					boolean modified = false;
					for (TestStep step : steps) {
						List<LTAnnotation> ann = MoebTestLookupUtils.getUnusedImageAnnotations(step);
						if (ann.size()>0) {
							for (LTAnnotation a : ann)
								step.getAnnotations().remove(a);
						    modified = true;
						}
					}
					// The annotation file is marked dirty only when at least one annotation was
					// removed.
					if (modified) {
						test.getResources().getAnnotationFile().setDirty(true);
					}
				}
			}
		}		
	}

	@Override
	public void afterSave(TestEditor editor) {
	}

	/**
	 * Sets uses_one and returns true for an ApplicationContext whose app uid equals the uid of any
	 * given application; a null uid never matches.
	 */
	private static class TestUsesApp implements MoebTestLookupUtils.ILookupTester {
		private Application[] apps;
		public boolean uses_one;
		
		TestUsesApp(Application[] _apps) {
			apps = _apps;
			uses_one = false;
		}

		public boolean isOfInterest(EObject element) {
			return element instanceof ApplicationContext;
		}
		
		public boolean test(EObject element) {
			if (element instanceof ApplicationContext) {
				ApplicationContext ac = (ApplicationContext)element;
				String uid = ac.getAppUID();
				if (uid!=null) {
					for (Application a : apps) {
						if (uid.equals(a.getUid())) {
							uses_one = true;
							return true;
						}
					}
				}
			}
			return false;
		}
		
	}
	
	@Override
	public void applicationRemoved(Application[] app) {
		// With no tracked editors there is nothing to check.
		if (editors==null) return;
		for (TestEditor ed : editors) {
			if (ed==null || ed.isDisposed()) continue;
			TestUsesApp tap = new TestUsesApp(app);
			MoebTestLookupUtils.lookup(ed.getTest(), tap, null);
			if (tap.uses_one) {
				// re-do error checking and refresh tree
				TestEditorPlugin.getDefault().runErrorCheckingJob(ed);
				// The cast holds because loaded adds only LoadTestEditor instances to the list.
				refreshThreadInUIThread((LoadTestEditor)ed);
			}
		}
	}
	
	@Override
	public void applicationAdded(Application app, boolean on_build_finished) {
		if (editors==null) return;
		// The single application is wrapped in an array so TestUsesApp can be reused.
		Application[] ary = { app };
		for (TestEditor ed : editors) {
			if (ed==null || ed.isDisposed()) continue;
			TestUsesApp tap = new TestUsesApp(ary);
			MoebTestLookupUtils.lookup(ed.getTest(), tap, null);
			if (tap.uses_one) {
				// re-do error checking and refresh tree
				TestEditorPlugin.getDefault().runErrorCheckingJob(ed);
				refreshThreadInUIThread((LoadTestEditor)ed);
			}
		}
	}

	@Override
	public void applicationUpdated(Application app, boolean on_build_finished) {
		Application[] ary = { app };
		for (TestEditor ed : editors) {
			if (ed==null || ed.isDisposed()) continue;
			TestUsesApp tap = new TestUsesApp(ary);
			MoebTestLookupUtils.lookup(ed.getTest(), tap, null);
			if (tap.uses_one) {
				// re-do error checking and refresh tree
				TestEditorPlugin.getDefault().runErrorCheckingJob(ed);
				refreshThreadInUIThread((LoadTestEditor)ed);
			}
		}
	}
	
	/**
	 * Off the display thread this re-posts itself with asyncExec, and the disposal check runs
	 * again on the UI thread because the editor may be closed by then; on the UI thread it
	 * refreshes the tree directly.
	 */
	private void refreshThreadInUIThread(final LoadTestEditor ed) {
		if (ed==null || ed.isDisposed()) return;
		if (Thread.currentThread()!=ed.getSite().getShell().getDisplay().getThread()) {
			ed.getSite().getShell().getDisplay().asyncExec(new Runnable() {
				@Override
				public void run() {
					refreshThreadInUIThread (ed);
				}});
		} else {
			ed.refreshTree();
		}
		
	}
}
