/*
 * Opens the tool's views and preference pages through the workbench, checks that they work, and
 * checks some dictionary labels and dictionary-link undo steps. The `ui` helper runs each UI step
 * on the display thread and re-raises any error on the test thread. Preference pages are found by
 * id among the preference manager's root nodes. Each page is built on a throwaway shell, and both
 * are disposed afterwards. The dictionary tests build model objects in memory and read what the
 * content and label providers return for them. The undo test works in a project that it creates
 * and always deletes.
 */
package com.ibm.rational.testrt.test.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.ui.citrix.CitrixPreferencePagesTest;
import com.ibm.rational.testrt.model.dictionary.Dictionary;
import com.ibm.rational.testrt.model.dictionary.DictionaryFactory;
import com.ibm.rational.testrt.model.dictionary.DictionaryRange;
import com.ibm.rational.testrt.model.dictionary.DictionaryVariable;
import com.ibm.rational.testrt.model.dictionary.value.NativeValue;
import com.ibm.rational.testrt.model.dictionary.value.OneFieldValue;
import com.ibm.rational.testrt.model.dictionary.value.ValueFactory;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testedvariable.VarType;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.TestedVariableAccess;
import com.ibm.rational.testrt.ui.dictionary.DicoUtil;
import com.ibm.rational.testrt.ui.dictionary.DictionaryContentProvider;
import com.ibm.rational.testrt.ui.dictionary.DictionaryValueLabelProvider;
import com.ibm.rational.testrt.ui.dictionary.DictionaryView;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.AddToDicoCommand;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.RemoveLinkToDicoCommand;
import com.ibm.rational.testrt.ui.tdp.TDPView;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The test tool's views (the data dictionary, the target deployment packages) and its preference
 * pages, as the workbench declares them.
 */
@Tag("eclipse")
class TestRTViewsAndPagesTest {

	/**
	 * Runs code synchronously on the display thread and catches any throwable there. It then
	 * rethrows that throwable on the calling thread as an AssertionError, so an assertion that
	 * fails inside the lambda fails the test with its original cause.
	 */
	private static void ui(Runnable code) {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			try {
				code.run();
			} catch (Throwable t) {
				failure.set(t);
			}
		});
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}

	@Test
	void theViewsShow() {
		ui(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			// Each id is opened in turn. The check below accepts either view class for either id.
			for (String id : new String[] { "com.ibm.rational.testrt.ui.dictionary.DictionaryView", "com.ibm.rational.testrt.ui.tdp.TDPView" }) {
				IViewPart view;
				try {
					view = page.showView(id);
				} catch (Exception e) {
					throw new AssertionError(e);
				}
				assertTrue(view instanceof DictionaryView || view instanceof TDPView, id + ": " + view);
				// Hiding each view after its check leaves the page as it was for the tests that
				// follow.
				page.hideView(view);
			}
		});
	}

	@Test
	void thePreferencePagesKeepTheirValues() {
		ui(() -> {
			for (String id : new String[] { "com.ibm.rational.testrt.test.ui.preferences.EditorsPreferencePage",
					"com.ibm.rational.testrt.test.ui.preferences.TestGenerationPreferencePage",
					"com.ibm.rational.testrealtime.ui.preferences.ReportPreferencePage",
					"com.ibm.rational.testrt.test.ui.preferences.RequirementsPreferencePage",
					"com.ibm.rational.testrt.test.ui.preferences.DataDictionaryPreferencePage",
					"com.ibm.rational.testrt.test.ui.preferences.NavigatorPreferencePage",
					"com.ibm.rational.testrt.test.ui.preferences.ErrorsWarningsPreferencePage",
					"com.ibm.rational.testrt.test.ui.preferences.CppSyntaxColoringPreferencePage" }) {
				// A missing node fails here with the id as the message, before any page is built.
				IPreferenceNode node = CitrixPreferencePagesTest.find(PlatformUI.getWorkbench().getPreferenceManager().getRootSubNodes(), id);
				assertNotNull(node, id);
				Shell shell = new Shell(Display.getDefault());
				try {
					// The node creates its page first. The page needs a parent shell for its
					// controls before performOk can read them.
					node.createPage();
					node.getPage().createControl(shell);
					assertTrue(node.getPage().performOk(), id);
				} finally {
					// The node's page resources and the shell are disposed even when an assertion
					// above fails.
					node.disposeResources();
					shell.dispose();
				}
			}
		});
	}

	@Test
	void restoreDefaultsThenOkStoresTheTestGenerationDefaults() {
		ui(() -> {
			IPreferenceStore store = TestRTUiPlugin.getDefault().getPreferenceStore();
			// These values differ from the defaults checked below (5 against 100, true against
			// false), so the assertions show that restore-defaults took effect.
			store.setValue("defaultCharArraySize@TestGen", 5);
			store.setValue("letAsPointerType@TestGen", true);
			IPreferenceNode node = CitrixPreferencePagesTest.find(PlatformUI.getWorkbench().getPreferenceManager().getRootSubNodes(),
					"com.ibm.rational.testrt.test.ui.preferences.TestGenerationPreferencePage");
			Shell shell = new Shell(Display.getDefault());
			try {
				node.createPage();
				PreferencePage page = (PreferencePage) node.getPage();
				page.createControl(shell);
				// performDefaults is protected in PreferencePage, so it is reached by reflection
				// and made accessible before the call.
				Method restoreDefaults = PreferencePage.class.getDeclaredMethod("performDefaults");
				restoreDefaults.setAccessible(true);
				restoreDefaults.invoke(page);
				assertTrue(page.performOk());
				assertEquals(100, store.getInt("defaultCharArraySize@TestGen"));
				assertFalse(store.getBoolean("letAsPointerType@TestGen"));
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			} finally {
				node.disposeResources();
				shell.dispose();
			}
		});
	}

	/** In the dictionary view, an array with a range and no "others" shows the range alone. */
	@Test
	void theDictionaryShowsNoEmptyOthersRowUnderAnArray() {
		// The array has one range, and that range has a variable. The expected children are that
		// variable alone.
		DictionaryVariable array = DictionaryFactory.eINSTANCE.createDictionaryVariable();
		array.setNature(VarType.ARRAY);
		DictionaryRange range = DictionaryFactory.eINSTANCE.createDictionaryRange();
		range.setVariable(DictionaryFactory.eINSTANCE.createDictionaryVariable());
		array.getArrayRanges().add(range);
		assertArrayEquals(new Object[] { range.getVariable() }, new DictionaryContentProvider().getChildren(array));
	}

	/** The value column of a union shows the field that its value selects, with that field's value. */
	@Test
	void theDictionaryShowsTheActiveFieldOfAUnion() {
		DictionaryVariable union = DictionaryFactory.eINSTANCE.createDictionaryVariable();
		union.setNature(VarType.UNION);
		// Two fields are built: "a" with value "a1" and "b" with value "b1".
		for (String name : new String[] { "a", "b" }) {
			DictionaryVariable field = DictionaryFactory.eINSTANCE.createDictionaryVariable();
			field.setName(name);
			NativeValue value = ValueFactory.eINSTANCE.createNativeValue();
			value.setNativeExpression(name + "1");
			field.setValue(value);
			union.getStructFields().add(field);
		}
		OneFieldValue active = ValueFactory.eINSTANCE.createOneFieldValue();
		// Selecting index 1, which is field "b" by its id, should make the label "{ b => b1 }".
		active.setFieldID(union.getStructFields().get(1).getId());
		union.setValue(active);
		assertEquals("{ b => b1 }", new DictionaryValueLabelProvider().getText(union));
	}

	/**
	 * Adding a variable's initial value to the dictionary, and removing that link, each undone,
	 * redone and undone again, leave the value as it was before.
	 */
	@Test
	void anUndoAfterARedoOfADictionaryLinkPutsBackTheLinkOfBefore() throws Exception {
		// The project is created and opened here and deleted with force in the finally block.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("DicoLinkC");
		project.create(null);
		project.open(null);
		try {
			Dictionary dico = ModelAccess.getDictionary(project);
			TestedVariable tv = TestedVariableAccess.createTestedVariable("count", (String) null);
			tv.setInitValue(TestedVariableAccess.createInitExpNative("3"));
			// The entry is built from the variable. The true flag is passed unchanged to the add
			// and remove commands below.
			DictionaryVariable entry = DicoUtil.createDictionaryVariable(tv, true);
			CommandStack stack = new CommandStack();

			// Execute, undo and redo should leave the link to the entry in place. A second undo
			// should remove both the link and the entry from the dictionary.
			stack.execute(new AddToDicoCommand(tv, dico, entry, true));
			stack.undo();
			stack.redo();
			assertSame(entry, tv.getInitValue().getDicoEntry());
			stack.undo();
			assertNull(tv.getInitValue().getDicoEntry());
			assertFalse(dico.getEntry().contains(entry));

			// Redoing restores the link, so the remove command starts from a linked variable.
			stack.redo();
			// Remove, undo and redo should leave no link. A further undo should bring back the
			// same entry object.
			stack.execute(new RemoveLinkToDicoCommand(tv, true));
			stack.undo();
			stack.redo();
			assertNull(tv.getInitValue().getDicoEntry());
			stack.undo();
			assertSame(entry, tv.getInitValue().getDicoEntry());
		} finally {
			project.delete(true, true, null);
		}
	}
}
