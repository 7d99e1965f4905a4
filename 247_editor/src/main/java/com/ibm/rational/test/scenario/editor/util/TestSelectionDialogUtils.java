/*
 * Builds and opens selection dialogs for choosing one or several test files or compound test
 * files. Each create method builds an anonymous dialog subclass that supplies a help id. It then
 * sets the accepted resource types, the initial selection and a context id on the dialog. Each
 * select method builds the same dialog and opens it, returning what openAndSelectFile or
 * openAndSelectFiles yields. Callers that must adjust a dialog before showing it use a create
 * method and open the dialog themselves.
 */
package com.ibm.rational.test.scenario.editor.util;

import com.ibm.rational.test.lt.navigator.dialog.TestResourceSelectionDialog;
import com.ibm.rational.test.lt.navigator.dialog.TestResourcesSelectionDialog;
import com.ibm.rational.test.scenario.editor.internal.util.Messages;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Shell;

public class TestSelectionDialogUtils {

	/**
	 * Context ids handed to setContextId; the singular id marks the single-choice test dialog and
	 * the plural id marks the multiple-choice one.
	 */
	private static final String CONTEXT_SELECT_TEST = "selectTest"; //$NON-NLS-1$
	private static final String CONTEXT_SELECT_TESTS = "selectTests"; //$NON-NLS-1$
	
	/**
	 * Same pairing of context ids as above, for the compound test dialogs.
	 */
	private static final String CONTEXT_SELECT_CT = "selectCompoundTest"; //$NON-NLS-1$
	private static final String CONTEXT_SELECT_CTS = "selectCompoundTests"; //$NON-NLS-1$
	
	/**
	 * The resource types set is passed to the dialog as given, so the caller decides which test
	 * kinds are listed; the dialog is returned unopened.
	 */
	public static TestResourceSelectionDialog createSingleTestSelectionDialog(Shell shell, Set<String> testResourceTypes, IFile initialSelection) {
		TestResourceSelectionDialog dlg = new TestResourceSelectionDialog(shell, Messages.TSDU_SELECT_TEST_TITLE, Messages.TSDU_SELECT_TEST_DESC){
			@Override
			protected String getHelpId() {
				// The single and multiple test dialogs return this same help id, so both open the
				// same help topic.
				return "com.ibm.rational.test.common.schedule.editor.SelectTestDialog"; //$NON-NLS-1$
			}
		};
		
    	dlg.setResourceTypes(testResourceTypes);
    	dlg.setInitialSelection(initialSelection);
    	dlg.setContextId(CONTEXT_SELECT_TEST);
    	
    	return dlg;
	}
	
	/**
	 * Uses a one-element type set holding only the plain test type, then delegates to the overload
	 * that takes a type set.
	 */
	public static IFile selectSingleTest(Shell shell, IFile initialSelection) {
		return selectSingleTest(shell, Collections.singleton("com.ibm.rational.test.lt.test"), initialSelection); //$NON-NLS-1$
	}
	public static IFile selectSingleTest(Shell shell, Set<String> testResourceTypes, IFile initialSelection) {
		return createSingleTestSelectionDialog(shell, testResourceTypes, initialSelection).openAndSelectFile();
	}
		
	/**
	 * Unlike the test variant, the type set is fixed to the compound test type, so callers cannot
	 * widen it.
	 */
	public static TestResourceSelectionDialog createSingleCompoundTestSelectionDialog(Shell shell, IFile initialSelection) {
		TestResourceSelectionDialog dlg = new TestResourceSelectionDialog(shell, Messages.TSDU_SELECT_COMPOUND_TEST_TITLE, Messages.TSDU_SELECT_COMPOUND_TEST_DESC){
			@Override
			protected String getHelpId() {
				return "com.ibm.rational.test.lt.scenario.editor.SelectCompoundTestDialog"; //$NON-NLS-1$
			}
		};
		
		dlg.setResourceTypes(Collections.singleton("com.ibm.rational.test.lt.scenario")); //$NON-NLS-1$
		dlg.setInitialSelection(initialSelection);
    	dlg.setContextId(CONTEXT_SELECT_CT);
		
    	return dlg;
	}
	
	/**
	 * The dialog is built and opened in one call, so the caller never gets a handle to it.
	 */
	public static  IFile selectSingleCompoundTest(Shell shell, IFile initialSelection) {
		return createSingleCompoundTestSelectionDialog(shell, initialSelection).openAndSelectFile();
	}
	

	/**
	 * Uses the same one-element test type set as the single-choice default before delegating.
	 */
	public static Collection<IFile> selectMultipleTests(Shell shell, Collection<IFile> initialSelection) {
		return selectMultipleTests(shell, Collections.singleton("com.ibm.rational.test.lt.test"), initialSelection); //$NON-NLS-1$
	}
	public static TestResourcesSelectionDialog createMultipleTestsSelectionDialog(Shell shell, Set<String> testResourceTypes, Collection<IFile> initialSelection) {
		TestResourcesSelectionDialog dlg = new TestResourcesSelectionDialog(shell, Messages.TSDU_SELECT_TESTS_TITLE, Messages.TSDU_SELECT_TESTS_DESC){
			@Override
			protected String getHelpId() {
				return "com.ibm.rational.test.common.schedule.editor.SelectTestDialog"; //$NON-NLS-1$
			}
		};
		
    	dlg.setResourceTypes(testResourceTypes);
    	dlg.setInitialSelection(initialSelection);
    	dlg.setContextId(CONTEXT_SELECT_TESTS);
    	
		return dlg;
	}
	
	/**
	 * Builds the dialog through the three-argument overload, so title, help id, types and context
	 * match it, and then adds the extra viewer filter.
	 */
	public static TestResourcesSelectionDialog createMultipleTestsSelectionDialog(Shell shell, Set<String> testResourceTypes, Collection<IFile> initialSelection, ViewerFilter filter) {
		TestResourcesSelectionDialog dlg = createMultipleTestsSelectionDialog(shell, testResourceTypes, initialSelection);
		dlg.addFilter(filter);
		
    	return dlg;
	}
	public static Collection<IFile> selectMultipleTests(Shell shell, Set<String> testResourceTypes, Collection<IFile> initialSelection) {
		return createMultipleTestsSelectionDialog(shell, testResourceTypes, initialSelection).openAndSelectFiles();
	}
	/**
	 * Same as the overload above, but the dialog also carries the given filter before it opens.
	 */
	public static Collection<IFile> selectMultipleTests(Shell shell, Set<String> testResourceTypes, Collection<IFile> initialSelection, ViewerFilter filter) {
		return createMultipleTestsSelectionDialog(shell, testResourceTypes, initialSelection, filter).openAndSelectFiles();
	}
	
	/**
	 * The multiple-choice counterpart of the single compound test dialog: same help id and fixed
	 * type, but it uses the plural context id.
	 */
	public static TestResourcesSelectionDialog createMultipleCompoundTestsSelectionDialog(Shell shell, Collection<IFile> initialSelection) {
		TestResourcesSelectionDialog dlg = new TestResourcesSelectionDialog(shell, Messages.TSDU_SELECT_COMPOUND_TESTS_TITLE, Messages.TSDU_SELECT_COMPOUND_TESTS_DESC){
			@Override
			protected String getHelpId() {
				return "com.ibm.rational.test.lt.scenario.editor.SelectCompoundTestDialog"; //$NON-NLS-1$
			}
		};
		
    	dlg.setResourceTypes(Collections.singleton("com.ibm.rational.test.lt.scenario")); //$NON-NLS-1$
    	dlg.setInitialSelection(initialSelection);
    	dlg.setContextId(CONTEXT_SELECT_CTS);
    	
		return dlg;
	}
	
	/**
	 * Opens the dialog from createMultipleCompoundTestsSelectionDialog at once and returns
	 * whatever collection openAndSelectFiles gives.
	 */
	public static Collection<IFile> selectMultipleCompoundTests(Shell shell, Collection<IFile> initialSelection) {
		return createMultipleCompoundTestsSelectionDialog(shell, initialSelection).openAndSelectFiles();
	}
}
