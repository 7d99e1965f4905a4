/*
 * Builds a form panel showing a test invocation's invoked test: its name as a link, its workspace
 * path with a browse button, its feature list, a read-only description and a variables table.
 * createControl creates only the sections whose label strings are non-null, then registers a
 * listener on the invoked-tests provider's lightweight test cache; dispose removes it, so the two
 * calls pair up and createControl must come first. setInput fills whichever widgets exist from the
 * lightweight scope the provider resolves for the invocation. browseTest lets subclasses pick a
 * new file through selectTest, rewrites the invocation and redisplays it. The editor given to the
 * constructor supplies the provider, opens files and is refreshed when cached tests change.
 */
package com.ibm.rational.test.scenario.editor.controls;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.CBTestInvocation;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightScope;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightTestCacheListener;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightTestScope;
import com.ibm.rational.test.common.models.behavior.lightweight.LightweightSyntheticScope;
import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightType;
import com.ibm.rational.test.lt.licensing.feature.Feature;
import com.ibm.rational.test.lt.licensing.feature.FeatureManager;
import com.ibm.rational.test.scenario.editor.AbstractScenarioEditor;
import com.ibm.rational.test.scenario.editor.internal.editors.layout.Messages;
import com.ibm.rational.test.scenario.editor.util.InvokedTestsProvider;
import com.ibm.rational.ttt.common.protocols.ui.utils.AccessibleUtils;

import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * A viewer to edit the properties of a test invocation, e.g., test, description, and variables.
 */
public abstract class TestInformationControl {

	private final AbstractScenarioEditor testEditor;
	
	/**
	 * Each label string also acts as a switch: a null label leaves its section out of the panel.
	 */
	private final String testNameLabel;

	private final String testPathLabel;

	private final String testFeaturesLabel;

	private final String testDescriptionLabel;

	private final String testVariablesLabel;

	/**
	 * Cache listener added by createControl and removed in dispose; null whenever it is not
	 * registered.
	 */
	private ILightweightTestCacheListener m_resChangeListener = null;

	/**
	 * Invocation last passed to setInput; read by the cache listener, openTest and browseTest.
	 */
	private CBTestInvocation currentInvocation;

	/**
	 * Lightweight test last resolved for currentInvocation, kept so setInput can tell when the
	 * same invocation now resolves to a different test.
	 */
	private ILightweightTestScope currentTest;

	// Test information control:
	private Hyperlink testNameText;

	/**
	 * Like the other display widgets, this stays null if its section was not created, and setInput
	 * checks each one before use.
	 */
	private Label testPathText;

	private Label testFeaturesText;

	private Text testDescriptionText;

	private VariablesTable variablesTable;

	public TestInformationControl(AbstractScenarioEditor testEditor, String testNameLabel,
			String testPathLabel, String testFeaturesLabel, String testDescriptionLabel, String testVariablesLabel) {
		this.testEditor = testEditor;
		this.testNameLabel = testNameLabel;
		this.testPathLabel = testPathLabel;
		this.testFeaturesLabel = testFeaturesLabel;
		this.testDescriptionLabel = testDescriptionLabel;
		this.testVariablesLabel = testVariablesLabel;
	}

	/**
	 * Reacts to any change in the lightweight test cache while an invocation is shown by
	 * refreshing that invocation's tree node and the editor, then running error checking again.
	 */
	class MyResChangeListener implements ILightweightTestCacheListener {

		@Override
		public void testsChanged(List<ILightweightTestScope> tests) {
			// Nothing to refresh until setInput has been called.
			if (currentInvocation != null) {
				// Since this will affect the UI it must be done in the GUI thread,
				// asynchronously.
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						// Exceptions are swallowed so that a failed refresh doesn't propagate out
						// of the display thread's runnable.
						try {
							TestEditor editor = testEditor;
							if (editor != null) {
								editor.getForm().getMainSection().getTreeView().refresh(currentInvocation);
								editor.refresh();
								
								TestEditorPlugin.getInstance().runErrorCheckingJob(editor);
							}
						} catch (Exception e) {
						}
					}
				});
			}
		}

	}

	public void dispose() {
		// Only unregisters if createControl registered; a second call does nothing because the
		// field is nulled.
		if (m_resChangeListener != null) {
			getInvokedTestsProvider().getCache().removeListener(m_resChangeListener);
			m_resChangeListener = null;
		}
	}

	public Control createControl(Composite parent, FormToolkit toolkit) {
		Composite ret = toolkit.createComposite(parent);
		GridLayout gl = new GridLayout();
		// Sections are stacked with 12 pixels between them; the information row keeps its natural
		// height while the description and variables sections share the remaining vertical space.
		gl.verticalSpacing = 12;
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		ret.setLayout(gl);

		// The information row appears if any one of its three labels is set.
		if (testNameLabel != null || testPathLabel != null || testFeaturesLabel!=null) {
			Control c = createTestInformationControl(ret, toolkit);
			c.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		}
		if (testDescriptionLabel != null) {
			Control c = createDescriptionControl(ret, toolkit);
			c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		}
		if (testVariablesLabel != null) {
			Control c = createVariablesTable(ret, toolkit);
			c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		}
		// Pairs with dispose, which removes this listener from the same cache.
		m_resChangeListener = new MyResChangeListener();
		getInvokedTestsProvider().getCache().addListener(m_resChangeListener);

		return ret;
	}

	private InvokedTestsProvider getInvokedTestsProvider() {
		return testEditor.getInvokedTestsProvider();
	}

	protected Composite createTestInformationControl(Composite parent, FormToolkit toolkit) {
		Composite ret = toolkit.createComposite(parent);
		// Three columns: label, value and, for the path row, a browse button; the name and
		// features values span two columns so every row fills the grid.
		GridLayout gl = new GridLayout(3, false);
		gl.horizontalSpacing = 10;
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		ret.setLayout(gl);

		if (testNameLabel != null) {
			Label label = toolkit.createLabel(ret, testNameLabel);
			label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));

			// Shows the not-found text until setInput supplies the real name; activating the link
			// opens the invoked test through openTest.
			testNameText = toolkit.createHyperlink(ret, Messages.TI_LAY_NOT_FOUND, SWT.NONE);
			testNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			testNameText.addHyperlinkListener(new IHyperlinkListener() {
				@Override
				public void linkExited(HyperlinkEvent e) {
				}

				@Override
				public void linkEntered(HyperlinkEvent e) {
				}

				@Override
				public void linkActivated(HyperlinkEvent e) {
					openTest();
				}
			});
		}

		if (testPathLabel != null) {
			Label label = toolkit.createLabel(ret, testPathLabel);
			label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));

			testPathText = toolkit.createLabel(ret, null, SWT.READ_ONLY);
			testPathText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

			Button selectTestButton = toolkit.createButton(ret, Messages.TI_LAY_BROWSE_TEST, SWT.READ_ONLY);
			selectTestButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
			AccessibleUtils.setAccessibleText(selectTestButton, Messages.TI_LAY_BROWSE_TEST_ACC);
			selectTestButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// modelChanged runs only when browseTest reports that a file was picked.
					if (browseTest(((Button) e.widget).getShell())) {
						modelChanged();
					}
				}
			});
		}
		
		if (testFeaturesLabel != null) {
			Label label = toolkit.createLabel(ret, testFeaturesLabel);
			label.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));

			testFeaturesText = toolkit.createLabel(ret, null, SWT.READ_ONLY|SWT.WRAP|SWT.FLAT);
			GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1);
			// The width hint lets the wrapped feature list break into lines instead of widening
			// the form.
			gd.widthHint = 300;
			testFeaturesText.setLayoutData(gd);
		}
		

		return ret;
	}

	protected Composite createDescriptionControl(Composite parent, FormToolkit toolkit) {
		Composite ret = toolkit.createComposite(parent);
		GridLayout gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		ret.setLayout(gl);

		Label testDescriptionLabel = toolkit.createLabel(ret, this.testDescriptionLabel);
		testDescriptionLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));

		// Read-only because the description belongs to the invoked test and is only displayed
		// here.
		testDescriptionText = toolkit.createText(ret, null, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.widthHint = 50;
		gd.heightHint = 50;
		testDescriptionText.setLayoutData(gd);
		AccessibleUtils.setAccessibleText(testDescriptionText, Messages.TI_LAY_DESC_ACC);

		return ret;
	}

	protected Composite createVariablesTable(Composite parent, FormToolkit toolkit) {
		Composite ret = toolkit.createComposite(parent);
		GridLayout gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		ret.setLayout(gl);

		Label testVariablesLabel = toolkit.createLabel(ret, this.testVariablesLabel);
		testVariablesLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));

		// The table receives the current synthetic-view flag and the provider's label provider;
		// updateVariablesSyntheticView can change the flag later.
		variablesTable = new VariablesTable(ret, SWT.BORDER | SWT.READ_ONLY, getVariablesSyntheticView(), testEditor.getInvokedTestsProvider().getLabelProvider());
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.widthHint = 50;
		gd.heightHint = 150;
		variablesTable.setLayoutData(gd);

		return ret;
	}

	public void setInput(CBTestInvocation element) {
		// changed is true when a different invocation is passed, or when the same invocation now
		// resolves to a different test scope, for example after browseTest repointed it. Only then
		// is the variables table given a new input; otherwise it is only refreshed.
		boolean changed = currentInvocation != element;
		currentInvocation = element;
		ILightweightTestScope test = getInvokedTestsProvider().getTest(currentInvocation);
		if (!changed && test != currentTest) {
			changed = true; // only detect a new resource change for the same element
		}
		currentTest = test;
		// The features shown come from a synthetic scope over the test's invoked-test children,
		// not from the test alone.
		ILightweightScope info = LightweightSyntheticScope.allChildrenOfType(test,ILightweightType.INVOKED_TESTS);
		// A missing file shows the not-found texts and disables the name link, while the path is
		// still taken from the scope's file.
		boolean fileExists = test.getFile().exists();

		String strTestName, strTestDesc;
		if (!fileExists) {
			strTestName = Messages.TI_LAY_NOT_FOUND;
			strTestDesc = Messages.TI_LAY_NOT_FOUND_DESC;
		} else {
			strTestName = test.getName();
			// The name falls back from the test's own name to the invocation's name, then to an
			// empty string.
			if (strTestName==null) {
				strTestName = currentInvocation.getName();
				if (strTestName==null) {
					strTestName = ""; //$NON-NLS-1$
				}
				
			}
			strTestDesc = test.getDescription();
			if (strTestDesc==null) {
				strTestDesc = ""; //$NON-NLS-1$
			}
		}
		String strTestPath = test.getFile().getFullPath().toPortableString();
		String strTestFeatures = getFeaturesList(info);

		if (testNameText != null) {
			testNameText.setText(strTestName);
			testNameText.setEnabled(fileExists);
		}
		if (testPathText != null) {
			testPathText.setText(strTestPath);
		}
		if (testFeaturesText != null) {
			testFeaturesText.setText(strTestFeatures);
		}
		if (testDescriptionText != null) {
			testDescriptionText.setText(strTestDesc);
		}
		if (variablesTable != null) {
			if (changed) {
				variablesTable.setInput(test);
			} else {
				variablesTable.refresh();
			}
		}
	}

	public final void updateVariablesSyntheticView() {
		// Requires createControl to have built the variables table, which happens only when a
		// variables label was given.
		variablesTable.setSyntheticView(getVariablesSyntheticView());
	}

	protected void openTest() {
		testEditor.openTest(currentInvocation);
	}

	private static String getFeaturesList(ILightweightScope scope) {
		// An invalid scope gives the unknown-type text, and an empty list on a scope that needs an
		// upgrade gives the not-available text. Otherwise the ids are joined with ", ", each
		// replaced by its feature name when FeatureManager knows it: ids a and b where only a is
		// known give "<name of a>, b". An empty list on a scope needing no upgrade returns an
		// empty string.
		if (!scope.isValid()) {
			return Messages.TI_LAY_UNKNOWN_TYPE;
		}
		Collection<String> features = scope.getFeatures(false);
		if (features.isEmpty() && scope.isUpgradeRequired()) {
			return Messages.TI_LAY_NOT_AVAILABLE;
		}
		StringBuilder sb = new StringBuilder();
		for (String id : features) {
			if (sb.length() != 0) {
				sb.append(", "); //$NON-NLS-1$
			}
			Feature feature = FeatureManager.instance.getFeature(id);
			if (feature != null) {
				sb.append(feature.getName());
			} else {
				sb.append(id);
			}
		}
		return sb.toString();
	}

	/**
	 * Selects a new test for the current invocation, that is, the element being rendered.
	 * 
	 * @param shell the shell to open the browse dialog.
	 * @return true if the test was selected, false otherwise.
	 */
	protected final boolean browseTest(Shell shell) {

		InvokedTestsProvider provider = getInvokedTestsProvider();
		// The current test file is passed to the chooser; a null result leaves the invocation
		// untouched and returns false.
		IFile file = selectTest(shell, provider.getTest(currentInvocation).getFile());
		if (file != null) {
			// The invocation is set twice: first by file alone so the refreshed provider can
			// resolve the new test, then again with that test's name.
			currentInvocation.setInvokedTest(file);
			getInvokedTestsProvider().refresh();
			ILightweightTestScope test = getInvokedTestsProvider().getTest(currentInvocation);
			currentInvocation.setInvokedTest(file, test.getName());
			// setInput sees the same invocation with a new test scope, so the variables table
			// receives a fresh input.
			setInput(currentInvocation);

			return true;
		}
		return false;
	}

	/**
	 * Subclasses show their own chooser; returning null keeps the current test.
	 */
	protected abstract IFile selectTest(Shell shell, IFile currentTestFile);

	/**
	 * Called after browseTest has changed the invocation; the default ignores it.
	 */
	protected void modelChanged() {
		// do nothing.
	}

	public final CBTestInvocation getCurrentInvocation() {
		return currentInvocation;
	}

	/**
	 * Subclasses override this to pass false to the variables table; read when the table is
	 * created and by updateVariablesSyntheticView.
	 */
	protected boolean getVariablesSyntheticView() {
		return true;
	}
}
