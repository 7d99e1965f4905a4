package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.IPreviewProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchMatch;
import com.ibm.rational.common.test.editor.framework.search.IOverlappingRegionsHost;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualRemoveReferenceAction;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualRemoveSubstituterAction;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCException;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.dc.IDcDecoder;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;
import com.ibm.rational.test.lt.testeditor.views.DataSourceView;
import com.ibm.rational.test.lt.testeditor.views.ISubstitutionTargetProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IRegion;
import org.eclipse.swt.graphics.Image;

/**
 * A text search match that reports data-substitution targets
 */
public class SubstitutableSearchMatch extends SearchMatch implements ISubstitutionTargetProvider, IOverlappingRegionsHost {
    
 
    /** substitutable search match UI reference */
    public static final String SUBSTITUTABLE_SEARCH_MATCH 
        = "SubstitutableSearchMatch"; //$NON-NLS-1$
    private DCStringLocator m_strLoc;
    private LoadTestEditor m_editor;
    private IDcDecoder m_decoder;
    private List m_overlapps;
    private Substituter m_existingSubstituter;

    /**
     * Constructor
     * @param element the FieldMatch in which this occurs 
     * @param region the region within the field that matches
     * @param fieldName the name of the field  
     * @param id the field id
     * @param previewProvider the preview text source for the match
     * @param data_attr the attripute id of the match
     */
    public SubstitutableSearchMatch(Object element, IRegion region, String fieldName, String id, 
                        IPreviewProvider previewProvider, String data_attr, List overlapRegions) {
        // The super constructor stores the region's offset and length first. Both calls below
        // depend on it: init reads getElement(), and setOverlappingDcRegions resolves the existing
        // substituter from getOffset() and getLength().
        super(element, region.getOffset(), region.getLength(), 
               fieldName, id, previewProvider);
        init(data_attr);
        setOverlappingDcRegions(overlapRegions);
    }
    
    /**
     * The locator is built from the FieldMatch's own match offset and length on its parent action,
     * not from the region given to the constructor. The element must be a FieldMatch whose parent
     * is a CBActionElement. The data string starts empty and is filled in by setMarker.
     */
    protected void init(String data_attr){
        FieldMatch fm = (FieldMatch)getElement();
        m_strLoc = new DCStringLocator((CBActionElement)fm.getParent(), 
                (fm.getMatch().getOffset()), 
                (fm.getMatch().getLength()),
                "", data_attr, null); //$NON-NLS-1$
        m_strLoc.setIsUI(true);
    }
    
    //overide to set data string 
    public void setMarker(IMarker marker){
        super.setMarker(marker);
        // If the marker lacks the text attribute, the data string becomes "" rather than null.
        m_strLoc.setDataString(marker.getAttribute("org.eclipse.core.resources.textmarker", ""));
    }
    
    
    /** @see com.ibm.rational.test.lt.testeditor.views.ISubstitutionTargetProvider#doSubstitute(com.ibm.rational.test.common.models.behavior.cbdata.DataSource, java.lang.String) */
    public boolean doSubstitute(DataSource ds, String catId) {
        // Substitute for this match, returning true iff a substitution was made.
        // Set this provider's substituter to be the substituter that was created.
        try {
            /**
             * Possibly 3 cases:
             * 1. no existing substituter. Create a new one for m_strLoc
             * 2. Existing substituter, existing data source. do nothing
             * 3. Existing substituter, user selected new data source. 
             * replace with this data source.
             */
            Substituter oldSubst = getExistingSubstituter();
            // The result is true when a substituter is created or replaced, or when the same data
            // source is reselected. It is false when canSubstitute reports nothing or a
            // DCException is thrown.
            Substituter newSubst = null;
            
           
            // In case 1, every overlapping DC object is removed before the new substituter is
            // created, so the new one does not share its region with older ones.
            if (oldSubst == null) {
                //1.
                // handle any overlapping DC regions
                List<Object> overlaps = getOverlappingDcRegions();
                Iterator<Object> iter = overlaps.iterator();
                while (iter.hasNext()) {
                    Object something = iter.next();
                    if ( something instanceof DataSource ) {
                        DataSource obsoleteDs = (DataSource)something;
                        
                        // make sure all consumers of the removed data source are aware of the change
                        final List consumersList = obsoleteDs.getConsumers();
                        Iterator iterator = consumersList.iterator();
                        while (iterator.hasNext()) {
                            CBActionElement consumer = (CBActionElement) iterator.next();
                            if (consumer != null) {
                                // Consumers are marked modified while the data source is still
                                // attached to its host.
                                ModelStateManager.setStatusModified(consumer, obsoleteDs, m_editor);
                            }
                        }                                               

                        DataSourceHost dchost = (DataSourceHost)obsoleteDs.getParent();
                        if(obsoleteDs instanceof CoreHarvester){
                        	// Only harvesters get a reference-removal action recorded with the
                        	// rule-set generator. Other data sources are only detached and cached.
                        	m_editor.getRuleSetGeneratorHelper().manualDataCorrelation(new ManualRemoveReferenceAction((CoreHarvester)obsoleteDs, dchost, consumersList));
                        }
                        dchost.getDataSources().remove(obsoleteDs);
                        m_editor.cacheDataSource(obsoleteDs);
                    }
                    else if ( something instanceof Substituter ) {

                        Substituter obsoleteSu = (Substituter)something;
                        DataSource affectedDs = obsoleteSu.getDataSource();
                        if ( affectedDs != null ) {
                            // The data source is captured before the substituter's link is cleared
                            // below, so the view notification still receives it.
                            ModelStateManager.setStatusModified(affectedDs, obsoleteSu, m_editor);
                        }
                        
                        SubstituterHost suhost = (SubstituterHost)obsoleteSu.getParent();
                        // A substituter with no parent host is left untouched: no action is
                        // recorded and it is not detached.
                        if ( suhost != null ) {
                        	m_editor.getRuleSetGeneratorHelper().manualDataCorrelation(new ManualRemoveSubstituterAction(obsoleteSu, suhost,affectedDs));
                            suhost.getSubstituters().remove(obsoleteSu);
                            obsoleteSu.setDataSource(null);
                            DataSourceView.substituterRemoved(m_editor, affectedDs, obsoleteSu);
                        }
                    }                               
                }
                // Clearing the overlaps also re-runs findExistingSubstituter on an empty list, so
                // the existing substituter is null until line 192 sets it.
                setOverlappingDcRegions(null);
             
                /**
                 * Need a copy of m_strLoc since we are going to
                 * change its action target to the primary target
                 * resolved for the matched field.
                 */
                FieldMatchResolver.ResolvingMode = 2;
                ITargetDescriptor target = TargetDescriptorFactory.create((FieldMatch)getElement(), m_editor);   
                DCStringLocator strLoc = new DCStringLocator(m_strLoc);
                strLoc.setAction((CBActionElement)target.getPrimaryTarget());
                
                newSubst = null;
                // If nothing can be substituted, newSubst stays null and false is returned. The
                // overlapping objects removed above stay removed.
                if ( ! DataCorrelator.getInstance().canSubstitute(strLoc).isEmpty() ) {
                    
                    //set dataString on strLoc from the property string when the range fits
                    if ((strLoc.getBeginOffset() >= 0) 
                            &&(strLoc.getPropString() != null) 
                            && ((strLoc.getBeginOffset() + strLoc.getLength()) <= strLoc.getPropString().length())) {
                        // Example: begin offset 4, length 3 and prop string "abcdefgh" give the
                        // data string "efg". Offset 6 with length 3 on that 8-character string
                        // runs past the end, so the data string is left unchanged.
                        strLoc.setDataString(strLoc.getPropString().substring(strLoc.getBeginOffset(),strLoc.getBeginOffset() + strLoc.getLength()));     
                    }

                    // create the substituter and give it a default name if it has none
                    newSubst = DataCorrelationUtil.createSubstituter(strLoc, ds, m_editor);
                    // A null or empty name is replaced by the label of the substituted attribute.
                    if (newSubst != null && (newSubst.getName() == null || newSubst.getName().length() == 0)) {
                        String name = DataCorrelationUtil.getLabelForAttribute(newSubst.getSubstitutedAttribute());
                        newSubst.setName(name);
                    }
                }
            }
            else {
                // 2. don't do anything if previous data source is reselected.
                if(ds.equals(oldSubst.getDataSource())){
                    // Reselecting the current data source counts as success and changes nothing.
                    // ds must be non-null here.
                    return true;
                }
                
                // 3. Only the data source is changed.
                boolean okay = true;
                if ( okay ) {
                    // replace the data source on the existing substituter.
                    newSubst = DataCorrelationUtil.replaceDataSource(oldSubst, ds, oldSubst.getDataSource());
                }
            }
            // In case 1 with no substitution this clears the existing substituter.
            setExistingSubstituter(newSubst);
                            
            // we need to refresh the source action
            if (newSubst != null){
                // Both the substituter's parent action and the data source's parent are marked
                // modified, so both sides refresh before the view is told of the addition.
                CBActionElement element = newSubst.getParent();
                ModelStateManager.setStatusModified(element, newSubst, m_editor);
                element = ds.getParent();
                ModelStateManager.setStatusModified(element, ds, m_editor);
                DataSourceView.substituterAdded(m_editor, ds, newSubst);
            }
            
            // Did we create or replace?
            if ( newSubst != null )
                return true;
        }
        catch (DCException e) {
            // The exception is printed and the method falls through to return false.
            e.printStackTrace();
        }
        
        return false;
    }

    /** @see com.ibm.rational.test.lt.testeditor.views.ISubstitutionTargetProvider#getColumnName() */
    public String getColumnName() {
        // The raw column name is returned when no decoder is set.
        String columnName = DataCorrelator.getInstance().getDPColName(m_strLoc);
        if (getDecoder() != null){
            columnName = getDecoder().decode(columnName);
        }
        return  columnName;
    }

    /** @see com.ibm.rational.test.lt.testeditor.views.ISubstitutionTargetProvider#getImage() */
    public Image getImage() {
        // The generic search-location image is used when there is no existing substituter or the
        // editor has no image for it.
        if (getExistingSubstituter() != null) {
            Image image = m_editor.getImageFor(getExistingSubstituter());
            if (image != null) {
                return image;
            }
        }
        return TestEditorPlugin.getDefault().getImageManager().getImage("rpt_search_location.gif"); //$NON-NLS-1$
    }

    /** @see com.ibm.rational.test.lt.testeditor.views.ISubstitutionTargetProvider#getSubstitutionRange() */
    public String getSubstitutionRange() {
        
        //use the data string rather than m_strLoc.getSubstitutionRange(),
        //since the action element does not necessarily carry the dc string
        String substitutionRange = m_strLoc.getDataString();
        if (getDecoder() != null){
            substitutionRange = getDecoder().decode(substitutionRange);
        }
        return  substitutionRange;
    }

    /** @see com.ibm.rational.test.lt.testeditor.views.ISubstitutionTargetProvider#getTarget() */
    public Object getTarget() {
        // Once a substituter exists it replaces the locator as the target.
        return getExistingSubstituter() != null ? (Object)getExistingSubstituter() : (Object)m_strLoc;
    }
    
    public IDCStringLocator[] getTargetsAsStringLocators() {
        // For an existing substituter a new locator is built from it. Otherwise m_strLoc itself is
        // returned.
        return getExistingSubstituter() != null ? 
            new IDCStringLocator[] { new DCStringLocator(getExistingSubstituter(), true) } :
            new IDCStringLocator[] {  m_strLoc }; 
    }

    /** @see com.ibm.rational.test.lt.testeditor.views.ISubstitutionTargetProvider#getLabel() */
    public String getLabel() {

        return getLabel(true); // by default, use short-text version (no action label, no parent label)

    }
    
    /** @see com.ibm.rational.test.lt.testeditor.views.ISubstitutionTargetProvider#getLabel(boolean) */
    public String getLabel(boolean shortText) {

        FieldMatch fm = (FieldMatch)getElement();
        String mask;
        
        ArrayList args = new ArrayList();
        if ( getExistingSubstituter() != null ) {
            // Short text is honoured only when a substituter exists. The format arguments are then
            // {0} substituter label, {1} offset, {2} field name and {3} parent label. Without a
            // substituter they are {0} offset, {1} field name and {2} parent label.
            mask = m_editor.getLabelFor(getExistingSubstituter());
            if ( shortText ) { // short text only
                return mask;
            }
            args.add(mask);
            mask = LoadTestEditorPlugin.getResourceString("Text.Subst.Existing.In");//$NON-NLS-1$
        }
        else {
            mask = LoadTestEditorPlugin.getResourceString("Text.Subst.Target.In");//$NON-NLS-1$
        }
        args.add(new Integer(getOffset()));
        args.add(fm.getFieldName());
        args.add(m_editor.getLabelFor(fm.getParent()));
        
        return MessageFormat.format(mask, args.toArray());
    }

    /** @see com.ibm.rational.test.lt.testeditor.views.ISubstitutionTargetProvider#isValid(java.lang.Object, java.lang.String) */
    public boolean isValid(Object dataSource, String catId) {
        // all search matches are treated as substitutable
        return true;
    }

    /** @see com.ibm.rational.test.lt.testeditor.views.ISubstitutionTargetProvider#navigateTo() */
    public void navigateTo() {
        
    }

    /** @see com.ibm.rational.test.lt.testeditor.views.ISubstitutionTargetProvider#setTestEditor(LoadTestEditor) */
    public void setTestEditor(LoadTestEditor editor) {
        m_editor = editor;   
    }

    public IDcDecoder getDecoder(){
        return m_decoder;
    }

    public void setDecoder(IDcDecoder decoder){
        m_decoder = decoder;
    }
    
    /** @see com.ibm.rational.common.test.editor.framework.search.IOverlappingRegionsHost#setOverlappingDcRegions(java.util.List) */
    public void setOverlappingDcRegions(List list) {
        // Null or empty input is stored as the immutable empty list, so callers must not add to
        // what getOverlappingDcRegions returns. Other input is copied.
        if ( list == null || list.isEmpty() ) {
            m_overlapps = Collections.emptyList();
        }
        else {
            m_overlapps = new ArrayList(list);
        }
        
        // Every call re-resolves the existing substituter and overwrites any value set earlier
        // through setExistingSubstituter.
        setExistingSubstituter(findExistingSubstituter(getOffset(), getLength()));
    }
    
    public void setExistingSubstituter(Substituter substituter) {
        m_existingSubstituter = substituter;
    }
    
    protected Substituter findExistingSubstituter(int offset, int length) {
        Iterator iter = getOverlappingDcRegions().iterator();
        while (iter.hasNext()) {
            Object object = iter.next();
            if (object instanceof Substituter) {
                Substituter su = (Substituter) object;
                
                /*
                 * Note: we could optionally check that the substituter is for the same DS
                 * rather than just extent/region - if for some reason the same string/attribute
                 * occurs substituted by two different DS;s
                 */
                if ( su.getUIOffset() == offset && su.getUILength() == length ) {
                    return su;
                }
            }
        }
        return null;
    }

    /** @see com.ibm.rational.common.test.editor.framework.search.IOverlappingRegionsHost#getOverlappingDcRegions() */
    public List getOverlappingDcRegions() {
        return m_overlapps;
    }
    
    public Substituter getExistingSubstituter() {
        return m_existingSubstituter;
    }
}
