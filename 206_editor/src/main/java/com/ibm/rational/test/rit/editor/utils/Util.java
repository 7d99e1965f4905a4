/*
 * Shared static helpers: null-tolerant string and object checks, debug stack printing, opening the
 * schedule and compound-test creation wizards on a list of test files, and resolving workspace
 * paths to files. None of the methods keeps state between calls.
 */
package com.ibm.rational.test.rit.editor.utils;

import com.ibm.rational.test.rit.editor.wizards.CreateCompoundTestWizard;
import com.ibm.rational.test.rit.editor.wizards.CreateRateScheduleWizard;
import com.ibm.rational.test.rit.editor.wizards.CreateScheduleWizard;
import com.ibm.rational.test.rit.editor.wizards.CreateVUScheduleWizard;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

@SuppressWarnings("nls")
public class Util {
	public static final String EMPTY_STR = "";

	/**
	 * Starts at frame 1 to skip this method's own frame and prints at most level frames, e.g.
	 * level 2 prints the caller and the caller's caller.
	 */
	public static void dumpStackTrace(int level, String msg) {
		Exception x = new Exception();
		StackTraceElement[] st = x.getStackTrace();
		if (msg != null) {
			System.out.println(msg);
		}
		for (int i = 1; i < Math.min(st.length, level + 1); i++) {
			System.out.println("   " + st[i].toString());
		}
	}
	
	public static String notNull(String s) {
		return s == null ? Util.EMPTY_STR : s; 
	}
	
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0; 
	}
	
	/**
	 * Two nulls are equal and a null never equals a non-null; otherwise the first object's equals
	 * decides.
	 */
	public static boolean equals(Object first, Object second) {
		if (first == null)
			return second == null;
		return first.equals(second);
	}

	/**
	 * All four open methods follow one pattern: the wizard is built with the given tests,
	 * initialized with an empty selection, and shown in a dialog on the active workbench window's
	 * shell.
	 */
	public static void openCreateVUSheduleWizard(List<IFile> tests) {
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		CreateVUScheduleWizard wizard = new CreateVUScheduleWizard(tests);
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection());
		WizardDialog dlg = new WizardDialog(shell, wizard);
		dlg.open();
	}
	
	public static void openCreateSheduleWizard(List<IFile> tests) {
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		CreateScheduleWizard wizard = new CreateScheduleWizard(tests);
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection());
		WizardDialog dlg = new WizardDialog(shell, wizard);
		dlg.open();
	}
	
	public static void openCreateRateSheduleWizard(List<IFile> tests) {
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		CreateRateScheduleWizard wizard = new CreateRateScheduleWizard(tests);
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection());
		WizardDialog dlg = new WizardDialog(shell, wizard);
		dlg.open();
	}
	
	public static void openCreateCompoundTestWizard(List<IFile> tests) {
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		CreateCompoundTestWizard wizard = new CreateCompoundTestWizard(tests);
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection());
		WizardDialog dlg = new WizardDialog(shell, wizard);
		dlg.open();
	}

	/**
	 * Cuts at the last dot, so "a.b.tsq" becomes "a.b", ".project" becomes an empty string, and a
	 * name without a dot is returned unchanged.
	 */
	public static String removeExtension(String name) {
		if (name == null)
			return null;
		int idx = name.lastIndexOf('.');
		if (idx >= 0) {
			return name.substring(0, idx);
		}
		return name;
	}
	
	/**
	 * The path is resolved against the workspace root; null or empty paths, missing members, and
	 * members that are folders or projects all yield null.
	 */
	public static IFile getTestFile(String test_tsq_path) {
		if (test_tsq_path != null && test_tsq_path.length() > 0) {
			IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(test_tsq_path);
			if (res instanceof IFile) {
				return (IFile) res;
			}
		}
		return null;
	}
}
