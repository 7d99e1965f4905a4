/*
 * Builds an Eclipse preference page that edits the editor preferences object: a check box for full
 * node names, a read-only combo of character encodings and a binary editor settings composite.
 * createContents builds the widgets and then fills them from the preferences through
 * setUIFromValues. performOk copies the widget state back into the preferences and saves them,
 * while performDefaults resets the preferences, refills the widgets and saves. Picking a combo
 * entry only changes the encoding of the composite's preview; the chosen encoding reaches the
 * preferences only when OK is pressed.
 */
package com.ibm.rational.test.lt.ui.socket.prefs;

import com.ibm.rational.test.lt.ui.socket.utils.EncodingUtils;
import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.BinaryEditorPreferenceComposite;
import com.ibm.rational.ttt.common.protocols.ui.encodings.ICharacterEncoding;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class SckTestEditorPreferencePage extends PreferencePage implements IWorkbenchPreferencePage, SelectionListener {

	/**
	 * Preferences object fetched when the page is constructed; every read and write on this page
	 * goes through it.
	 */
	private SckEditorPrefs prefs = SckEditorPrefs.getEditorPrefs();
	private Button fullNodeNameButton;
	private Combo binaryEditorEncoding;
	private BinaryEditorPreferenceComposite binaryEditorPreferenceComposite;

	protected Control createContents(Composite parent) {
		parent.setLayoutData(new GridData(GridData.FILL_BOTH));

		CLabel clabel = new CLabel(parent, SWT.NONE);
		clabel.setFont(JFaceResources.getBannerFont());
		clabel.setText(Messages.PREFS_GENERAL);
		clabel.setToolTipText(Messages.PREFS_TOOLTIP);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		clabel.setLayoutData(gridData);

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginTop = 2;
		layout.marginLeft = 2;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		fullNodeNameButton = new Button(composite, SWT.CHECK);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		fullNodeNameButton.setLayoutData(gridData);
		fullNodeNameButton.setText(Messages.PREFS_EDITOR_DISPLAY_FULL_NODE_NAMES);

		Label label = new Label(composite, SWT.NONE);
		label.setLayoutData(new GridData(GridData.BEGINNING));
		label.setText(Messages.PREFS_EDITOR_PREFERRED_ENCODING);

		binaryEditorEncoding = new Combo(composite, SWT.READ_ONLY);
		binaryEditorEncoding.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Each entry shows the public name, and setData stores the IANA name under that same
		// string, so setValuesFromUI can turn the displayed text back into an IANA name.
		for (ICharacterEncoding enc : EncodingUtils.getAllEncodings()) {
			binaryEditorEncoding.add(enc.getPublicName());
			binaryEditorEncoding.setData(enc.getPublicName(), enc.getIANAName());
		}
		// Lets widgetSelected re-encode the preview whenever the user picks another encoding.
		binaryEditorEncoding.addSelectionListener(this);

		binaryEditorPreferenceComposite = new BinaryEditorPreferenceComposite(composite, SWT.NONE);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		binaryEditorPreferenceComposite.setLayoutData(gridData);

		Dialog.applyDialogFont(composite);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.rational.test.lt.ui.socket.kuep0010");

		// Must come after every widget is created, because setUIFromValues uses all three widget
		// fields.
		setUIFromValues();

		return composite;
	}

	public void init(IWorkbench workbench) {

	}
	
	private void setUIFromValues(){
		// The stored flag is the inverse of the box: a checked box means short node names are off.
		fullNodeNameButton.setSelection(! prefs.isShortNodeNames());
 		String publicName = EncodingUtils.getPublicName(prefs.getBinaryEditorEncoding());
		binaryEditorEncoding.setText(publicName);
		// The preview starts in the stored encoding, which matches the combo text set just above.
		EncodingUtils.setExplicitlyCharacterEncoding(binaryEditorPreferenceComposite.getPreview(), prefs.getBinaryEditorEncoding());
		String binaryEditorPrefs = prefs.getBinaryEditorPrefs();
		// An empty stored string means no binary editor settings were recorded, so the composite's
		// defaults are applied and their encoded form is written back into prefs; this reaches
		// storage only when save() is called.
		if (binaryEditorPrefs.isEmpty()){
			binaryEditorPreferenceComposite.restoreDefault();
			prefs.setBinaryEditorPrefs(binaryEditorPreferenceComposite.encode());	
		}else{
			binaryEditorPreferenceComposite.decode(binaryEditorPrefs);
		}
	}
	
	private void setValuesFromUI(){
		prefs.setShortNodeNames(! fullNodeNameButton.getSelection());
		// Looks up the IANA name stored by setData in createContents under the displayed public
		// name.
		prefs.setBinaryEditorEncoding((String)binaryEditorEncoding.getData(binaryEditorEncoding.getText()));
		prefs.setBinaryEditorPrefs(binaryEditorPreferenceComposite.encode());
	}
	
	
	@Override
	public boolean performOk() {
		setValuesFromUI();
		prefs.save();
		return super.performOk();
	}

	@Override
	protected void performDefaults() {
		// Order matters: prefs are reset first so setUIFromValues shows the defaults (and may
		// re-encode the binary editor defaults if the reset string is empty) before save() stores
		// them.
		prefs.setDefault();
		setUIFromValues();
		prefs.save();
		super.performDefaults();
	}	

	// SelectionListener interface

	public void widgetDefaultSelected(SelectionEvent e) {}

	public void widgetSelected(SelectionEvent e) {
		if (e.widget == binaryEditorEncoding){
			// Changes only the preview's encoding; prefs keep the old encoding until performOk
			// runs setValuesFromUI.
			EncodingUtils.setExplicitlyCharacterEncoding(binaryEditorPreferenceComposite.getPreview(), EncodingUtils.getIANAName(binaryEditorEncoding.getText()));
		}
	}
}
