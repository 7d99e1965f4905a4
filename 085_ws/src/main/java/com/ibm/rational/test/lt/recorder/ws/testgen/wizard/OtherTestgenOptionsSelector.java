/*
 * Builds a settings panel for extra web service test generation options: skipping binary calls,
 * generating authentication failures, filtering packets by HTTP status code, and applying a packet
 * transformation class. loadDialogSettings fills the fields, and fillClientArea then reads them to
 * set each widget's initial state, so the fields must hold loaded values before the widgets are
 * built. Widget listeners write user changes back into the same fields. validate checks the status
 * code list. applyOptionsTo copies the fields into the test generator configuration, and
 * saveDialogSettings persists them.
 */
package com.ibm.rational.test.lt.recorder.ws.testgen.wizard;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.recorder.ui.utils.AbstractSelector;
import com.ibm.rational.test.lt.recorder.ui.utils.ISelectorContext;
import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.recorder.ws.testgen.ISoaTestgenOptionDefinitions;
import com.ibm.rational.test.lt.recorder.ws.testgen.WsPacketTransformer;
import com.ibm.rational.test.lt.recorder.ws.ui.pages.RECMSG;
import com.ibm.rational.test.lt.testgen.core.configuration.PacketConverterConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.ui.IJavaElementSearchConstants;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.SelectionDialog;

public class OtherTestgenOptionsSelector extends AbstractSelector {

	private static final String DS_DO_NOT_GENERATE_BINARY_CALLS = "doNotGenerateBinaryCalls"; //$NON-NLS-1$
	private static final String DS_GENERATE_AUTH_FAILURE = "generateAuthFailure"; //$NON-NLS-1$
	private static final String DS_FILTER_STATUS_CODE = "filterStatusCode"; //$NON-NLS-1$
	/**
	 * Filter used when the override checkbox is off; loadDialogSettings compares the stored filter
	 * against it to decide whether the override is on.
	 */
	private static final String defaultFilterStatusCode = "404"; //$NON-NLS-1$
	private static final String DS_DO_TRANSFORMATION = "doTransformation"; //$NON-NLS-1$
	private static final String DS_TRANSFORMATION_CLASS_NAME = "transformationClassName"; //$NON-NLS-1$

	private boolean doNotGenerateBinaryCalls;
	private boolean generateAuthFailure;
	/**
	 * Not persisted; it is recomputed on load from whether filterStatusCode differs from the
	 * default.
	 */
	private boolean overrideDefaultFilter;
	private String filterStatusCode;
	private boolean doTransformation;
	private String transformationClassName;

	private Button doNotGenerateBinaryCallsButton;
	private Button generateAuthFailureButton;
	private Button overrideDefaultFilterButton;
	private Text filterStatusCodeText;
	private Button doTransformationButton;
	private Text transformationClassNameText;
	private Button transformationClassNameBrowseButton;
	/**
	 * Holds the user's custom list while the override is unchecked, so rechecking can restore it;
	 * stays null until the first uncheck.
	 */
	private String savedStatusCodeList;

	public OtherTestgenOptionsSelector(ISelectorContext context) {
		super(context);
	}

	/**
	 * Stacks the two plain checkboxes, then the filter row, then the transformation row, in a
	 * single column. The two plain checkboxes only update their field and do not call
	 * notifyChange.
	 */
	@Override
	protected void fillClientArea(Composite parent) {
		Composite area = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		// Zero margins keep the nested rows aligned with the rest of the page.
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		area.setLayout(gridLayout);
		area.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

		// "Do not generate binary calls" button
		doNotGenerateBinaryCallsButton = new Button(area, SWT.CHECK);
		doNotGenerateBinaryCallsButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		doNotGenerateBinaryCallsButton.setText(Messages.DO_NOT_GENERATE_BINARY_CALLS);
		doNotGenerateBinaryCallsButton.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				doNotGenerateBinaryCalls = doNotGenerateBinaryCallsButton.getSelection();
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		// SWT does not fire selection events for programmatic setSelection, so this only shows the
		// loaded value.
		doNotGenerateBinaryCallsButton.setSelection(doNotGenerateBinaryCalls);

		// "Generate authentication failure" button
		generateAuthFailureButton = new Button(area, SWT.CHECK);
		generateAuthFailureButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		generateAuthFailureButton.setText(Messages.GENERATE_AUTH_FAILURE);
		generateAuthFailureButton.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				generateAuthFailure = generateAuthFailureButton.getSelection();
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		generateAuthFailureButton.setSelection(generateAuthFailure);

		// Filter status code
		Control filterArea = createFilterStatusArea(area);
		filterArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Packet transformation / class name
		Control transformationArea = createTransformationArea(area);
		transformationArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	}

	/**
	 * Two-column row: the override checkbox, then a text field that is editable only while the
	 * override is on.
	 */
	private Control createFilterStatusArea(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 10;
		ret.setLayout(gl);

		// "Override default filter" button
		overrideDefaultFilterButton = new Button(ret, SWT.CHECK);
		overrideDefaultFilterButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		overrideDefaultFilterButton.setText(Messages.OVERRIDE_DEFAULT_FILTER);
		final Composite container = ret;
		overrideDefaultFilterButton.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				overrideDefaultFilter = overrideDefaultFilterButton.getSelection();
				filterStatusCodeText.setEnabled(overrideDefaultFilter);
				// Example: with "500,503" typed, unchecking saves "500,503" and shows "404";
				// rechecking restores "500,503". Each setText also fires the modify listener,
				// which copies the text into filterStatusCode again.
				if (!overrideDefaultFilter) {
					savedStatusCodeList = filterStatusCode;
					filterStatusCode = defaultFilterStatusCode;
					filterStatusCodeText.setText(filterStatusCode);
					overrideDefaultFilterButton.setText(Messages.OVERRIDE_DEFAULT_FILTER);
				} else {
					// Null when the box was never unchecked in this session, so the current text
					// is kept.
					if (savedStatusCodeList != null) {
						filterStatusCode = savedStatusCodeList;
						filterStatusCodeText.setText(filterStatusCode);
					}
					overrideDefaultFilterButton.setText(Messages.FILTER_STATUS_CODE);
				}
				// update the window layout, as the width of the button may change
				container.layout(new Control[] { overrideDefaultFilterButton, filterStatusCodeText });
				notifyChange();
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		overrideDefaultFilterButton.setSelection(overrideDefaultFilter);

		// enter filter status code
		filterStatusCodeText = new Text(ret, SWT.BORDER);
		filterStatusCodeText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// The text is set before the modify listener is added, so the initial value does not
		// trigger notifyChange.
		filterStatusCodeText.setText(filterStatusCode);
		filterStatusCodeText.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				filterStatusCode = filterStatusCodeText.getText();
				notifyChange();
			}
		});
		filterStatusCodeText.setEnabled(overrideDefaultFilter);
		filterStatusCodeText.getAccessible().addAccessibleListener(new AccessibleAdapter() {

			@Override
			public void getName(AccessibleEvent e) {
				e.result = Messages.FILTER_STATUS_CODE;
			}
		});

		// Uses the same labels as the listener: checked shows the filter status code label and
		// unchecked shows the override label.
		overrideDefaultFilterButton.setText(overrideDefaultFilter ? 
				Messages.FILTER_STATUS_CODE :
				Messages.OVERRIDE_DEFAULT_FILTER);
		return ret;
	}

	/**
	 * Three-column row: the checkbox, the class name field and a browse button. The field and the
	 * button are enabled only while the checkbox is checked.
	 */
	private Control createTransformationArea(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(3, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 10;
		ret.setLayout(gl);

		// Check button
		doTransformationButton = new Button(ret, SWT.CHECK);
		doTransformationButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		doTransformationButton.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.TRANSFORMER_CLASS")); //$NON-NLS-1$
		doTransformationButton.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent evt) {
				doTransformation = doTransformationButton.getSelection();
				transformationClassNameText.setEnabled(doTransformation);
				transformationClassNameBrowseButton.setEnabled(doTransformation);
				notifyChange();
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		doTransformationButton.setSelection(doTransformation);

		// Transformation class name
		transformationClassNameText = new Text(ret, SWT.BORDER);
		transformationClassNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// The name can be null when the settings have no stored value.
		if (transformationClassName != null) 
			transformationClassNameText.setText(transformationClassName);
		transformationClassNameText.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				// Blank or whitespace-only input becomes null, so applyOptionsTo adds no converter
				// for it.
				transformationClassName = transformationClassNameText.getText().trim();
				if (transformationClassName.length() == 0) 
					transformationClassName = null;
				notifyChange();
			}
		});
		transformationClassNameText.setEnabled(doTransformation);
		transformationClassNameText.getAccessible().addAccessibleListener(new AccessibleAdapter() {

			@Override
			public void getName(AccessibleEvent e) {
				e.result = Activator.getResourceString("WSHttpProxyRecorderWizard.TRANSFORMER_CLASS"); //$NON-NLS-1$
			}
		});

		// Browse button
		transformationClassNameBrowseButton = new Button(ret, SWT.PUSH);
		transformationClassNameBrowseButton.setText(Messages.TRUSTORE_BROWSE_WSP_BUTTON);
		transformationClassNameBrowseButton.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		transformationClassNameBrowseButton.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent evt) {
				try {
					// Prompt a dialog to choose the class name
					SelectionDialog dlg = JavaUI.createTypeDialog(transformationClassNameBrowseButton.getShell(), null, (IJavaSearchScope) null, IJavaElementSearchConstants.CONSIDER_CLASSES, false);
					dlg.setTitle(RECMSG.REC_CUSTOM_BROWSE_WINDOW_TITLE);
					dlg.setMessage(RECMSG.REC_CUSTOM_BROWSE_WINDOW_MESSAGE);
					// Cancelling leaves the current class name unchanged.
					if (dlg.open() != SelectionDialog.OK)
						return;
					Object[] all = dlg.getResult();
					// Only the first selected element is used, and only if it is a Java type.
					if (all[0] instanceof IType) {
						String name = ((IType)all[0]).getFullyQualifiedName();
						transformationClassNameText.setText(name);
					}

				} catch (JavaModelException ex) {
					// A failure to build the dialog is logged, and the class name stays as it was.
					LoggingUtil.INSTANCE.error(getClass(), ex);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent evt) {
			}
		});
		transformationClassNameBrowseButton.setEnabled(doTransformation);

		return ret;
	}

	@Override
	public void loadDialogSettings(IDialogSettings ds) {
		doNotGenerateBinaryCalls = ds.getBoolean(DS_DO_NOT_GENERATE_BINARY_CALLS);
		generateAuthFailure = ds.getBoolean(DS_GENERATE_AUTH_FAILURE);
		filterStatusCode = ds.get(DS_FILTER_STATUS_CODE);
		if (filterStatusCode == null)
			filterStatusCode = defaultFilterStatusCode;
		overrideDefaultFilter = !filterStatusCode.equalsIgnoreCase(defaultFilterStatusCode);
		doTransformation = ds.getBoolean(DS_DO_TRANSFORMATION);
		transformationClassName = ds.get(DS_TRANSFORMATION_CLASS_NAME);
	}

	@Override
	public void saveDialogSettings(IDialogSettings ds) {
		ds.put(DS_DO_NOT_GENERATE_BINARY_CALLS, doNotGenerateBinaryCalls);
		ds.put(DS_GENERATE_AUTH_FAILURE, generateAuthFailure);
		ds.put(DS_FILTER_STATUS_CODE, filterStatusCode);
		ds.put(DS_DO_TRANSFORMATION, doTransformation);
		ds.put(DS_TRANSFORMATION_CLASS_NAME, transformationClassName);
	}

	@Override
	public boolean validate(boolean updateMessage) {
		Pattern pattern = Pattern.compile("\\d{3}(,\\d{3})*"); //$NON-NLS-1$
		Matcher matcher = pattern.matcher(filterStatusCode);
		if (!matcher.matches()) {
			if (updateMessage) {
				context.setMessage(Messages.FILTER_NOT_MATCHING_STATUS_CODE, IMessageProvider.ERROR);
			}
			return false;
		}
		return true;
	}

	/**
	 * True when any of the four options differs from its off state. A checked transformation box
	 * counts even when no class name was entered.
	 */
	public boolean hasNonDefaultSettings() {
		if (doNotGenerateBinaryCalls) 
			return true;
		if (generateAuthFailure) 
			return true;
		if (overrideDefaultFilter) 
			return true;
		if (doTransformation) 
			return true;
		return false;
	}

	/**
	 * Writes the three simple options every time; with the override off, the filter written is
	 * "404". A packet converter is added, and the class name is also written into the generator
	 * configuration, only when transformation is checked and a non-blank name was entered.
	 */
	public void applyOptionsTo(TestGeneratorConfiguration testGeneratorConfiguration, List<PacketConverterConfiguration> additionalConverters) {
    	
		testGeneratorConfiguration.setBoolean(ISoaTestgenOptionDefinitions.doNotGenerateBinaryCalls, doNotGenerateBinaryCalls);
    	testGeneratorConfiguration.setBoolean(ISoaTestgenOptionDefinitions.generateAuthFailures, generateAuthFailure);
    	testGeneratorConfiguration.setString(ISoaTestgenOptionDefinitions.filterPacketOnStatus, filterStatusCode);
        if (doTransformation && transformationClassName != null) {
        	PacketConverterConfiguration pcc = new PacketConverterConfiguration(WsPacketTransformer.ID);
        	pcc.setString(ISoaTestgenOptionDefinitions.transformationClassName, transformationClassName);
            additionalConverters.add(pcc);
        	testGeneratorConfiguration.setString(ISoaTestgenOptionDefinitions.transformationClassName, transformationClassName);
        }
	}
}
