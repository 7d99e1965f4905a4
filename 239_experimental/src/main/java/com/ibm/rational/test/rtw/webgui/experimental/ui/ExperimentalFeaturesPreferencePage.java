/*
 * Preference page that shows one field editor for each contributed experimental preference, all
 * backed by the experimental plug-in's preference store. createFieldEditors hands the page itself
 * to PreferenceExtensionUtils, which calls use once per feature entry in sorted order. A plain
 * entry gets an editor directly on the field-editor parent. A grouped entry gets a collapsible
 * section holding its optional description and one editor per sub-entry. FieldEditorCreator builds
 * the editor that matches the entry type, and addField registers it so the base page loads and
 * stores its value.
 */
package com.ibm.rational.test.rtw.webgui.experimental.ui;

import com.ibm.rational.test.rtw.webgui.experimental.ExperimentalPlugin;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

public class ExperimentalFeaturesPreferencePage extends FieldEditorPreferencePage 
    implements IWorkbenchPreferencePage, PreferenceExtensionUtils.PreferenceParser {
	
	/**
	 * Appended to the plug-in id in createContents to form the help context id.
	 */
	private static final String EXPERIMENTAL_PAGE_PREFERENCE_ID = ".ftex0010"; //$NON-NLS-1$
	private static final String EXPERIMENTAL_PLUGIN_ID = "com.ibm.rational.test.rtw.webgui.experimental"; //$NON-NLS-1$

    public ExperimentalFeaturesPreferencePage() {
       super(GRID);

       // The store must be set before createFieldEditors runs, so that the editors load from and
       // save to this store.
       IPreferenceStore store = ExperimentalPlugin.getDefault().getPreferenceStore();
       setPreferenceStore(store);
   }

	public void use(final ExperimentalPreferenceEntry expFeature) {
		final Composite fieldEditorParent = getFieldEditorParent();

		// Grouped feature: build a twistie section whose client holds the description text and the
		// sub-entry editors.
		if(expFeature.hasOwnPreferences()){
			final ExpandableComposite expandableComposite = new ExpandableComposite(fieldEditorParent, SWT.NONE, ExpandableComposite.TWISTIE | ExpandableComposite.CLIENT_INDENT );
			expandableComposite.setText(expFeature.getLabel());
			GridData gd = new GridData(GridData.FILL, GridData.BEGINNING, true, false);
			// Spans two columns so the section takes a full row of the parent grid.
			gd.horizontalSpan = 2;
			expandableComposite.setLayoutData(gd);
			
			final Composite featureGroup = new Composite(expandableComposite, SWT.NONE);
            
			String desc = expFeature.getDescription();
			if(desc != null){
				final StyledText text = new StyledText(featureGroup, SWT.READ_ONLY | SWT.WRAP);
				text.setText(desc);
				text.setWordWrap(true);
				text.setMargins(5, 5, 5, 5);
	            final GridData gd1 = new GridData(GridData.FILL, GridData.BEGINNING, true, false);
	            // Gives the wrapping text a preferred width of 400 pixels.
	            gd1.widthHint = 400;
	            gd1.horizontalSpan = 2;
	            text.setLayoutData(gd1);
			}
			
			for(ExperimentalPreferenceEntry e : expFeature.getSubEntries()){
				addPreference(featureGroup, e);
			}
			// The client is set only after all of its children exist.
			expandableComposite.setClient(featureGroup);
			expandableComposite.addExpansionListener(new ExpansionAdapter() {
				// Re-laying out the parent makes the page grow or shrink when the section opens or
				// closes.
				public void expansionStateChanged(ExpansionEvent e) {
					fieldEditorParent.layout(true);
				}
			});
		}else{
			addPreference(fieldEditorParent, expFeature);
		}
	}

	/**
	 * Creates the editor for the entry's type and registers it with the page; if no case matches,
	 * nothing is added and null is returned.
	 */
	private FieldEditor addPreference(Composite parent, final ExperimentalPreferenceEntry entry){
		FieldEditor ed = null;
		FieldEditorCreator fec = new FieldEditorCreator(parent, entry);
		
		switch(entry.getType()){
			case BOOLEAN:
				ed = fec.createBooleanEditor();
				break;
			case TEXT:
				ed = fec.createTextEditor();
				break;
			case INTEGER:
				ed = fec.createIntEditor();
				break;
			case FILE:
				ed = fec.createFileEditor();
				break;
			case DIRECTORY:
				ed = fec.createDirectoryEditor();
				break;
		}
		if(ed != null){
			addField(ed);
		}
		return ed;
	}

	@Override
	protected Control createContents(Composite parent) {
		// The help id is the plug-in id plus the page suffix.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, EXPERIMENTAL_PLUGIN_ID+EXPERIMENTAL_PAGE_PREFERENCE_ID);
		return super.createContents(parent);
	}

	public void init(IWorkbench workbench) {
		setDescription(Messages.EXPERIMENTAL_PREF_DESCRIPTION);
	}

	/**
	 * Called by the base page while it builds its contents; each entry comes back through use.
	 */
	protected void createFieldEditors() {
    	PreferenceExtensionUtils.parseExtensionPoints(this);
	}
	
	public void propertyChange(PropertyChangeEvent event) {
		super.propertyChange(event);
	}
	
	public boolean performOk() {
		return super.performOk();
	}
	
	/**
	 * Creates field editors for one entry under one parent composite and attaches the entry's
	 * description as a tooltip.
	 */
	class FieldEditorCreator{
		
		private Composite parent;
		private ExperimentalPreferenceEntry entry;
		
		FieldEditorCreator(Composite parent, ExperimentalPreferenceEntry entry){
			this.parent = parent;
			this.entry = entry;
		}
		
		/**
		 * File and directory editors get their own composite spanning three columns of the parent.
		 */
		private Composite getNewComposite(int hspan){

			Composite c = new Composite(parent, SWT.NONE);
			setGridData(c, hspan);
            return c;
		}
		
		private void setGridData(Control c, int hspan){
			GridData gd = new GridData();
			gd.horizontalSpan = hspan;
			c.setLayoutData(gd);
		}
		
		/**
		 * Puts the description tooltip on the editor's label.
		 */
		private FieldEditor set(FieldEditor ed){
			return set(ed, parent);
		}

		private FieldEditor set(FieldEditor ed, Composite edParent){
			String description = entry.getDescription();
			if(description != null){
				ed.getLabelControl(edParent).setToolTipText(description);
			}
			return ed;
		}

		public FieldEditor createIntEditor(){
			IntegerFieldEditor ifield = new IntegerFieldEditor(entry.getPreferenceId(), entry.getLabel(), parent);
			// Widens the accepted range to every int value, negatives included.
			ifield.setValidRange(Integer.MIN_VALUE, Integer.MAX_VALUE);
			return set(ifield);
		}
		
		public FieldEditor createDirectoryEditor(){
			final Composite p = getNewComposite(3);
			DirectoryFieldEditor ffe = new DirectoryFieldEditor(entry.getPreferenceId(), entry.getLabel(), p);
			// A span of 3 makes the label take a whole row in the composite.
			setGridData(ffe.getLabelControl(p), 3);
			return set(ffe, p);
		}

		public FieldEditor createFileEditor(){
			final Composite p = getNewComposite(3);
			FileFieldEditor ffe = new FileFieldEditor(entry.getPreferenceId(), entry.getLabel(), p);
			setGridData(ffe.getLabelControl(p), 3);
			return set(ffe, p);
		}

		public FieldEditor createTextEditor(){
			return set(new StringFieldEditor(entry.getPreferenceId(), entry.getLabel(), parent));
		}

		/**
		 * A boolean editor shows its label as the checkbox text, so the tooltip goes on the
		 * description control instead.
		 */
		public FieldEditor createBooleanEditor(){
			BooleanFieldEditor ed = new BooleanFieldEditor(entry.getPreferenceId(), entry.getLabel(), parent);
			String description = entry.getDescription();
			if(description != null){
				ed.getDescriptionControl(parent).setToolTipText(description);
			}
			return ed;
		}
	}
	
}
