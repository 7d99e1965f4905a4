/*
 * Wraps one range of test steps from an application context as an LTK refactoring change. The
 * constructor resolves the range's first and last steps and their labels, and getName turns them
 * into preview text. isValid and perform both build the editor change lazily through
 * computeEditorChange and cache it in editorChange, so validation and execution share one object.
 * For a range other than the first, the change inserts a new application context and then moves
 * the steps into it through a DelayedChange. A range may also be wrapped in a container element of
 * the given class.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards.split;

import com.ibm.rational.common.test.editor.framework.change.DelayedChange;
import com.ibm.rational.common.test.editor.framework.change.ICopiedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.IEditorChange;
import com.ibm.rational.common.test.editor.framework.change.IEditorChangeInput;
import com.ibm.rational.common.test.editor.framework.change.SequentialChange;
import com.ibm.rational.common.test.editor.framework.change.input.CaptureSelectionInput;
import com.ibm.rational.common.test.editor.framework.change.input.RandomSelectorCaptureSelectionInput;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.osgi.util.NLS;

public class TestStepRangeChange extends Change {
	
	/**
	 * Class of the container element to wrap the application context in, or null for no container;
	 * its name is passed to the change factory as the type to insert.
	 */
	private Class<?> container;
	private ApplicationContext parent;
	private CBActionElement first, last;
	private SplitChangeEngine.Range range;
	/**
	 * Position inside gp where a new application context is inserted; the delayed change reads the
	 * child back from that same position.
	 */
	private int index_in_gp;
	private String f_name, l_name;
	private LoadTestEditor editor;
	private boolean is_first_range;
	/**
	 * When true, every range is wrapped in the container; otherwise only a range whose
	 * is_selection_range is set.
	 */
	private boolean container_for_all;
	
	/**
	 * Null until first computed, or after computeEditorChange returned null, in which case the
	 * next isValid or perform tries again.
	 */
	private IEditorChange editorChange;
	
	public TestStepRangeChange(Class<?> _container, ApplicationContext _ac, SplitChangeEngine.Range _range, boolean _is_first_range,
			boolean _container_for_all, int _index_in_gp, LoadTestEditor ed)
	{
		container = _container;
		parent = _ac;
		index_in_gp = _index_in_gp;
		range = _range;
		is_first_range = _is_first_range;
		container_for_all = _container_for_all;
		
		// range.first and range.last are inclusive indexes into the steps; the step elements
		// themselves are kept so the delayed move can find them again by identity.
		first = parent.getSteps().get(range.first);
		last = parent.getSteps().get(range.last);
		
		// labels used by getName()
		editor = ed;
		// Labels are read at construction, before any model change runs.
		f_name = ed.getProviders(first).getLabelProvider().getText(first);
		l_name = ed.getProviders(last).getLabelProvider().getText(last);
	}
	
	/*
	 * Editor change creation.
	 * Model changes are made when the operation is performed (not at creation time).
	 */
	private IEditorChange computeEditorChange() {
		// gp is the element holding the application context; new contexts and containers are
		// inserted into it.
		CBActionElement gp = (CBActionElement) editor.getContentProvider().getParent(parent);
		
		// The first range stays in its original application context, so it needs at most the
		// container wrap; later ranges get a context of their own.
		if (!is_first_range) {
			List<IEditorChange> changes = new ArrayList<IEditorChange>();
			
			// add a new application context and compute the rest...
			IEditorChange insertApp = editor.getChangeFactory().createInsertChange(gp , index_in_gp, ApplicationContext.class.getName(), null);
			// If the factory cannot build the insert, the whole change is null, which isValid
			// reports as a fatal error.
			if (insertApp == null)
				return null;
			changes.add(insertApp);
			
			// move the range once the new application context exists
			DelayedChange delayedChange = new DelayedChange(){
				public String getLabel() {
					return MSG.TSRC_move_elements;
				}

				// Runs only when the delayed change executes, after insertApp, so the new context
				// exists and can be fetched from gp at index_in_gp.
				protected IEditorChange computeChange() {
					List<IEditorChange> changes = new ArrayList<IEditorChange>();
					
					// get created application context and mark it as not a launcher
					ApplicationContext ac = (ApplicationContext) editor.getContentProvider().getChildrenAsList(gp).get(index_in_gp);
					ac.setIsLauncher(false);
					
					// find range elements and move those
					int ci_first = parent.getSteps().indexOf(first);
					// Indexes are looked up again from the stored elements at execution time;
					// subList's end is exclusive, so +1 includes the last step, e.g. steps at 2
					// and 4 move steps 2, 3 and 4.
					int ci_last = parent.getSteps().indexOf(last);
					ICopiedElementDescriptor toMove = editor.getChangeFactory().createCopiedElementsDescriptor(
							parent.getSteps().subList(ci_first, ci_last + 1),
							false
						);
					// The copied steps go to the start of the new context.
					changes.add(editor.getChangeFactory().createMoveChange(ac, 0, toMove));
					
					// add under container if needed (this is the right time because elements moved already)
					changes.add(computeMoveUnderContainerChange(ac, gp));
					
					return SequentialChange.compose(changes);
				}
			};
			changes.add(delayedChange);
			
			return SequentialChange.compose(changes);
		}
		else
			return computeMoveUnderContainerChange(parent, gp);
	}
	
	private IEditorChange computeMoveUnderContainerChange(ApplicationContext ac, CBActionElement gp) {
		// Without a container, or when the range is neither a selection range nor covered by
		// container_for_all, IEditorChange.VOID is returned so the sequence still composes with a
		// no-op.
		if (container != null && (range.is_selection_range || container_for_all)) {
			List<? extends CBActionElement> toMoveUnderContainer = Collections.singletonList(ac);
			
			// add grouping to it (if a container is specified)
			// - Capture selection inputs (set capture=true)
			// - Random selector inputs (set grouping)
			IEditorChange change = editor.getChangeFactory().createInsertChange(gp, toMoveUnderContainer, container.getName(), null);
			if (change == null)
				return null;
			fillInputs(change.getInputs(), toMoveUnderContainer);
			return change;
		}
		else
			return IEditorChange.VOID;
	}
	
	private void fillInputs(Collection<IEditorChangeInput> inputs, List<? extends CBActionElement> toMoveUnderContainer) {
		for(IEditorChangeInput input : inputs) {
			// Set capture to true when the input is CaptureSelectionInput
			if (input instanceof CaptureSelectionInput)
				((CaptureSelectionInput) input).setCapture(true);
			else if (input instanceof RandomSelectorCaptureSelectionInput) {
				RandomSelectorCaptureSelectionInput rss_input = (RandomSelectorCaptureSelectionInput) input;
				// Grouping is a list of groups; here it holds one group containing the single
				// application context.
				rss_input.setGrouping(Collections.singletonList(toMoveUnderContainer));
			}
		}
	}
	
	public Change perform(IProgressMonitor pm) throws CoreException {
		// Reuses the change already computed by isValid when that ran first.
		if (editorChange == null)
			editorChange = computeEditorChange();
		
		editor.getOperationService().perform(editorChange);
		
		// Returning null means no undo change is offered to LTK.
		return null;
	}

	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException,
			OperationCanceledException {
		if (editorChange == null)
			editorChange = computeEditorChange();
		
		RefactoringStatus status = new RefactoringStatus();
		// A null change, or one the editor reports it cannot execute, yields a fatal error status.
		if (editorChange == null || !editorChange.canExecute())
			status.addFatalError(MSG.TSRC_problem);
			
		return status;
	}

	public void initializeValidationData(IProgressMonitor pm) {
	}
	
	public String getName() {
		// Inclusive count: first=2, last=4 gives 3 steps.
		int len = range.last - range.first + 1;

		if (container != null && (range.is_selection_range || container_for_all)) {
			String s_container = CreateContainerInputWizardPage.getContainerLabel(container);
			
			// The first range keeps its own context, so its label names only the container above
			// it; other ranges name one step, or the count with the first and last steps.
			if (is_first_range)
				return NLS.bind(MSG.TSRC_container_above_node, s_container);
			else
				if (len == 1)
					return NLS.bind(MSG.TSRC_container_single_node, f_name, s_container);
				else 
					return NLS.bind(MSG.TSRC_container_range_node, new Object[] {len, f_name, l_name, s_container});
		}
		else {
			if (len == 1)
				return NLS.bind(MSG.TSRC_single_node, f_name);
			else
				return NLS.bind(MSG.TSRC_range_node, new Object[] {len, f_name, l_name});
		}
	}

	public Object getModifiedElement() {
		// Returns the element holding the application context, the same gp that
		// computeEditorChange edits.
		return parent.eContainer();
	}
}
