/*
 * A preference page for test generation settings: automatic data correlation, automatic naming of
 * correlation rules, automatic data transformation, and which transformers are enabled and in what
 * order. createContents builds two groups of widgets and then initializeValues copies the stored
 * values into them. performOk writes the widget state back through storeValues, and
 * performDefaults loads the store's default values into the widgets through setDefaults. The
 * doTransformation field mirrors the transformation checkbox, and showTransformations uses it to
 * hide or show the transformer selector. Enabled transformers are kept as one string of
 * comma-terminated ids, and each id's position in it is passed to the selector as the third
 * argument of setChecked.
 */
package com.ibm.rational.test.lt.testgen.ui.internal.preferences;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.wizard.TransformationSelector;
import com.ibm.rational.test.lt.datatransform.adapters.AdapterHandler;
import com.ibm.rational.test.lt.provider.datatransform.adapters.IDataTransform;
import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;
import com.ibm.rational.test.lt.ui.wizards.ISelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

import java.util.Arrays;
import java.util.Collection;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Feature General page preference page.
 * 
 * <p>
 * The following features are edited:
 * </p>
 * <ul>
 * <li>Automatically generate data correlation rules</li>
 * <li>Automatically generate names of data correlation rules</li>
 * <li>Automatic data transformation and the enabled transformers</li>
 * </ul>
 */
public class GeneralTestGenPrefPage
                               extends PreferencePage
                               implements IWorkbenchPreferencePage, ICheckStateListener, ISelectorContext
{
    public static final String PAGE_ID = "com.ibm.rational.test.lt.testgen.ui.preference.RPTTestGenPreferencePage"; //$NON-NLS-1$
    public static final String HELP_ID = "GLOBAL_TESTGEN_PREF"; //$NON-NLS-1$
    
    private Button m_autoDataCorrelation;
    private Button m_autoGenerateNames;
    
    /**
     * Mirrors the transformation checkbox. It is false until initializeValues or setDefaults reads
     * the store, and the checkbox listener keeps it in step afterwards.
     */
    private boolean doTransformation;
    
    // widgets and variables needed for Data Transformation
    protected Button doTransfoBtn;
    /**
     * Created in the constructor before any widget exists, with this page as its context; its
     * control is built later in createDataTransformerGroup.
     */
    private TransformationSelector transformationSelector;
    /**
     * Its layout data must be a GridData, because showControls casts it in order to set exclude.
     */
    private Control transformationSelectorControl;
    
    
    /**
     * Shows each element's IDataTransform label in every column and no image; an element of any
     * other type fails the cast with a ClassCastException.
     */
    public class AdapterLableProv implements ITableLabelProvider{
        public Image getColumnImage(Object element, int columnIndex) {
            return null;
        }
        public String getColumnText(Object element, int colIndx) {
            IDataTransform ad = (IDataTransform)element;
            return ad.getLabel();
        }
        public void addListener(ILabelProviderListener listener) {}
        public void dispose() {}
        public boolean isLabelProperty(Object element, String property) {
            return false;
        }

        public void removeListener(ILabelProviderListener listener) {}
}
    public GeneralTestGenPrefPage()
    {
        // Every read and write on this page goes to this store, so the defaults seen in
        // setDefaults are the ones TestgenUiPreferencesInitializer registers on it.
        setPreferenceStore(TestGenUIPlugin.getInstance().getPreferenceStore());
        
        this.transformationSelector = new TransformationSelector( this,false );
    }

    protected Control createContents(Composite parent)
    {
        // data correlation group
        Group group = new Group(parent, SWT.SHADOW_ETCHED_IN);
        group.setLayoutData(GridDataUtil.createHorizontalFill());
        GridLayout layout = new GridLayout();
        layout.marginWidth = 7;
        layout.marginHeight = 7;
        layout.verticalSpacing = 4;
        layout.horizontalSpacing = 4;
        group.setLayout(layout);
        group.setText(TestGenUIPlugin.getString("DATA_CORR_TEXT")); //$NON-NLS-1$
        
        createGeneralOptions(group);

        // data transformation group
        group = new Group(parent, SWT.SHADOW_ETCHED_IN);
        group.setLayoutData(GridDataUtil.createHorizontalFill());
        layout = new GridLayout();
        layout.marginWidth = 7;
        layout.marginHeight = 7;
        layout.verticalSpacing = 4;
        layout.horizontalSpacing = 4;
        group.setLayout(layout);
        group.setText(TestGenUIPlugin.getString("DataTransform")); //$NON-NLS-1$
        
        createDataTransformerGroup(group);
        
        // This must run after both groups exist, because it sets the selection of every button and
        // calls showTransformations on the selector control.
        initializeValues();
        LT_HelpListener.addHelpListener(parent, HELP_ID, true);
        return group;
    }
    
    /**
     * Creates the data transformation check box and the transformation selector.
     */
    private void createDataTransformerGroup(Composite parent) {
        
        doTransfoBtn = new Button(parent, SWT.CHECK);
        doTransfoBtn.setText(TestGenUIPlugin.getString("AutoDataTransform")); //$NON-NLS-1$
        // On creation this is still false; initializeValues sets the real value afterwards.
        doTransfoBtn.setSelection( doTransformation );
        GridData gd13 = new GridData( SWT.BEGINNING, SWT.BEGINNING, false, false);
        gd13.horizontalIndent = 15;
        doTransfoBtn.setLayoutData( gd13 );
        doTransfoBtn.addSelectionListener(new SelectionListener(){
            public void widgetDefaultSelected(SelectionEvent se) {
            }
            public void widgetSelected(SelectionEvent se) {
                // Keeps the field in step with the checkbox and hides or shows the selector at
                // once; nothing reaches the store until OK is pressed.
                doTransformation=doTransfoBtn.getSelection();
                showTransformations( doTransformation );
            }            
        });
        
        this.transformationSelectorControl = this.transformationSelector.createControl( parent
    		   ,TestGenUIPlugin.getString("Adapters.Label")); //$NON-NLS-1$
        // This must be a GridData because showControls casts the layout data to GridData.
        GridData gd14 = new GridData( SWT.FILL, SWT.FILL, true, true );
        gd14.horizontalIndent = 30;
        this.transformationSelectorControl.setLayoutData( gd14 );

        
        // The selector starts hidden here, because doTransformation is still false;
        // initializeValues then shows it if the stored flag is set.
        showTransformations( doTransformation );
    }

    private void createGeneralOptions(Group group)
    {
        // build automatic data correlation group
        m_autoDataCorrelation = new Button(group, SWT.CHECK);
        m_autoDataCorrelation.setText(TestGenUIPlugin.getString("AUTO_CORR_DATA_TEXT")); //$NON-NLS-1$
        GridData gridData = new GridData();
        m_autoDataCorrelation.setLayoutData(gridData);

        // Only user clicks reach this listener, so code that calls setSelection must call
        // onAutoDataCorrelation itself.
        m_autoDataCorrelation.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent event)
            {
                onAutoDataCorrelation();
            }
        });
        // Add automatically generated names of data correlation rules
        m_autoGenerateNames = new Button(group, SWT.CHECK);
        m_autoGenerateNames.setText(TestGenUIPlugin.getString("AUTO_GENERATE_DC_NAMES")); //$NON-NLS-1$
        gridData = new GridData();
        m_autoGenerateNames.setLayoutData(gridData);
    }

    /**
     * Enables the naming checkbox only while correlation is checked. SWT setSelection fires no
     * selection event, which is why initializeValues and setDefaults call this after changing the
     * selection.
     */
    protected void onAutoDataCorrelation()
    {
        boolean enabled = m_autoDataCorrelation.getSelection();
        m_autoGenerateNames.setEnabled(enabled);
    }
    
    @Override
    public boolean performOk()
    {
        storeValues();
        return super.performOk();
    }

    private void storeValues()
    {
        IPreferenceStore store = getPreferenceStore();
        store.setValue(ITestgenUiPreferences.AUTO_DATA_CORRELATION, m_autoDataCorrelation.getSelection());
        store.setValue(ITestgenUiPreferences.AUTO_GENERATE_DC_NAMES, m_autoGenerateNames.getSelection());
        
        // This reads the checkbox directly; the field holds the same value, because the listener
        // updates it on every click.
        boolean doT = doTransfoBtn.getSelection();
        store.setValue(ITestgenUiPreferences.AUTO_DATA_TRANSFORM, doT);
        
        // Ids are written with a trailing comma: checked transformers with ids a and b give
        // "a,b,", and none checked gives "". initializeValues relies on split dropping the
        // trailing empty string.
        Object[] adapters = this.transformationSelector.getCheckedElements();//convert into String and set the preference
        String storedTransformerIds="";
        for (Object element : adapters) {
           IDataTransform dt=(IDataTransform)element;
           storedTransformerIds+=dt.getId()+",";
        }
        store.setValue(ITestgenUiPreferences.ENABLED_TRANSFORMERS,storedTransformerIds);
        // The implied-rules flag is taken from the selector rather than from a widget on this
        // page.
        store.setValue(ITestgenUiPreferences.DO_IMPLIED_DC_RULES,this.transformationSelector.doImpliedRules());
    }
   
    
    @Override
    protected void performDefaults()
    {
        setDefaults();
        super.performDefaults();
    }

    /**
     * Only the widgets change here; the store keeps its values until performOk calls storeValues.
     */
    protected void setDefaults()
    {
        
        IPreferenceStore store = getPreferenceStore();
        boolean value = store.getDefaultBoolean(ITestgenUiPreferences.AUTO_DATA_CORRELATION);
        
        m_autoDataCorrelation.setSelection(value);
        
        value = store.getDefaultBoolean(ITestgenUiPreferences.AUTO_GENERATE_DC_NAMES);
        m_autoGenerateNames.setSelection(value);
        onAutoDataCorrelation();
        
        //data transform defaults
        doTransformation = store.getDefaultBoolean(ITestgenUiPreferences.AUTO_DATA_TRANSFORM);
        doTransfoBtn.setSelection(doTransformation);
        showTransformations(doTransformation);
        
        // The checked set is chosen by each transformer's mayFail result, not by the
        // ENABLED_TRANSFORMERS default string.
        Collection<IDataTransform> dts=AdapterHandler.getInstance().getIDataTransformList(false);
        // The counter advances only for checked transformers. For three transformers where the
        // first and third may fail, the first is checked at 0, the second unchecked at 1 and the
        // third checked at 1.
        int priority=0;
        for (IDataTransform dt : dts) {
            if (dt.mayFail()){
                this.transformationSelector.setChecked(dt, true, priority++);
            }else{
                this.transformationSelector.setChecked(dt, false, priority);
            }
        }
        
        boolean doImpliedDCRules = store.getDefaultBoolean(ITestgenUiPreferences.DO_IMPLIED_DC_RULES);
        transformationSelector.setDoImpliesRules(doImpliedDCRules);
        
    }

    /**
     * Nothing is needed here; the store is set in the constructor.
     */
    public void init(IWorkbench workbench)
    {
    }

    private void initializeValues()
    {
        IPreferenceStore store = getPreferenceStore();
        boolean value = store.getBoolean(ITestgenUiPreferences.AUTO_DATA_CORRELATION);
        m_autoDataCorrelation.setSelection(value);
        value = store.getBoolean(ITestgenUiPreferences.AUTO_GENERATE_DC_NAMES);
        m_autoGenerateNames.setSelection(value);
        onAutoDataCorrelation();
        
        // read the data transformation settings from the preference store
        value=store.getBoolean(ITestgenUiPreferences.AUTO_DATA_TRANSFORM);
        doTransformation = store.getBoolean(ITestgenUiPreferences.AUTO_DATA_TRANSFORM);
        doTransfoBtn.setSelection(doTransformation);
        showTransformations(doTransformation);
        String storedTransformerIds=store.getString(ITestgenUiPreferences.ENABLED_TRANSFORMERS);
        
        // Examples: "a,b," splits to [a, b], but "" splits to [""], so the next test treats a
        // single empty id as nothing enabled.
        String[] ids=storedTransformerIds.split(",");
        
        if (ids.length>0 && ids[0].length()>0){
            Collection<IDataTransform> dts=AdapterHandler.getInstance().getIDataTransformList(false);
            for (IDataTransform dt : dts) {
                // The position in the stored string becomes the priority passed to the selector.
                // With a duplicated id, indexOf returns the first position. Stored ids that match
                // no transformer are ignored, and transformers missing from the string are not
                // touched.
                int location = Arrays.asList(ids).indexOf(dt.getId());
                if (location > -1)
                    transformationSelector.setChecked(dt, true, location);
            }    
        }
        
        boolean doImpliedDCRules = store.getBoolean(ITestgenUiPreferences.DO_IMPLIED_DC_RULES);
        transformationSelector.setDoImpliesRules(doImpliedDCRules);
    }
    /**
     * No reaction is needed; checked state is read from the selector only when storeValues runs.
     */
    public void checkStateChanged(CheckStateChangedEvent event)
    {
        
    }
    @Override
    public void contentChanged(ISelector selector)
    {
    }
    /**
     * Returns null until the page control has been created.
     */
    public Composite getOverallContainer()
    {
        return (Composite) getControl();
    }
    @Override
    public void mainContentDoubleClicked(ISelector selector)
    {
    }
    private void showTransformations(boolean value) {
        this.showControls(new Control[] {
            this.transformationSelectorControl
        }, value);
       
    }
    /**
     * Setting exclude stops a hidden control from taking grid space; layout(controls) then lays
     * out the parent again around the changed controls.
     */
    protected final void showControls(Control[] controls, boolean show) {
        for (Control control : controls) {
            control.setVisible(show);
            ((GridData)control.getLayoutData()).exclude = !show;
        }
        getOverallContainer().layout(controls);
    }

  
}
