/*
 * Combines several substitution targets into one by keeping a cursor, m_currentProvider, over an
 * ordered list and forwarding each ISubstitutionTargetProvider call to the target under it. Every
 * constructor passes through init, which keeps only ISubstitutionTargetProvider elements, hands
 * each one the editor, and puts the cursor on the first. The same list also feeds a viewer, with
 * this class as content and label provider. doSubstitute delegates to a dialog supplied by the
 * subclass and keeps the targets it reports as changed for getModifiedTargets.
 */
package com.ibm.rational.test.lt.testeditor.views;

import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.testeditor.dc.AbstractMultiTargetSubstitutionDialog3;
import com.ibm.rational.test.lt.testeditor.dc.IDcDecoder;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.search.SubstitutableSearchMatch;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public abstract class MultiTargetProvider implements ISubstitutionTargetProvider, IStructuredContentProvider, ILabelProvider {
	/**
	 * Null when the list is empty or navigation has run off either end.
	 */
	ISubstitutionTargetProvider m_currentProvider=null;		
	LinkedList m_targets;
	private LoadTestEditor m_editor;
	
	protected List m_modifiedTargets;
	protected String m_catId;
	
	public MultiTargetProvider(ISubstitutionTargetProvider[] selection, LoadTestEditor editor) {
		init(selection, editor);
	}
	
	public MultiTargetProvider(List selection, LoadTestEditor editor) {
		init(selection.toArray(), editor);
	}
		
	public MultiTargetProvider(IStructuredSelection ssel, LoadTestEditor editor) {		
		Object[] selection = ssel.toArray();
		init(selection, editor);
	}
	
	protected void init(Object[] selection, LoadTestEditor editor) {
		
		setTestEditor(editor);
		
		// Reusing the list lets init be called again to replace the targets.
		if(m_targets!=null)
			m_targets.clear();
		else
			m_targets = new LinkedList();
		
		for(int i=0;i<selection.length;i++){
			// Other elements, including null, are dropped, so the list never holds null.
			if(selection[i] instanceof ISubstitutionTargetProvider){
				ISubstitutionTargetProvider provider = (ISubstitutionTargetProvider)selection[i];
				provider.setTestEditor(editor); 
				m_targets.add(provider);
			}				
		}
		
		m_currentProvider = (getSize() == 0) ? null : (ISubstitutionTargetProvider) m_targets.getFirst();
		
		// Results of an earlier substitution do not carry over to a new set of targets.
		m_modifiedTargets = null;
	}
	
	@Override
	public boolean doSubstitute(DataSource ds, String catId) {  
		m_catId=catId;
		AbstractMultiTargetSubstitutionDialog3 dlg = getMultiTargetSubstitutionDialog(ds, catId);
		dlg.open();
		
		// The dialog's changed-target list is kept for subclasses. It must not be null, since
		// size() is called on it.
		m_modifiedTargets = dlg.getChangedTargets();
		
		if(m_modifiedTargets.size() > 0)
			return true;
		
		return false;
	}
	
	protected abstract AbstractMultiTargetSubstitutionDialog3 getMultiTargetSubstitutionDialog(DataSource ds, String catId);

	protected LoadTestEditor getEditor() {
		return m_editor;
	}
	
	public boolean gotoTarget(int number) {
		
		// Moving past either end clears the cursor and returns false. For example, with 3 targets
		// and the cursor on index 2, gotoNext asks for 3 and leaves no current target.
		if(currentIndex()==number)
			return true;
		
		if(number >= 0 && number < m_targets.size())
			m_currentProvider = (ISubstitutionTargetProvider) m_targets.get(number);
		else
			m_currentProvider = null;
		
		if(m_currentProvider == null)
			return false;
		
		return true;
	}
	
	public boolean gotoNext() {			
		// With no current target, indexOf gives -1, so gotoNext starts again at index 0, the first
		// target.
		int index = m_targets.indexOf(m_currentProvider);		
		return gotoTarget(index+1);
	}
	
	public boolean gotoPrev() {		
		int index = m_targets.indexOf(m_currentProvider);
		return gotoTarget(index-1);
	}
	
	/**
	 * Like getDecoder, getSubstitutionRange, getTarget and isValid, this forwards to the current
	 * target and expects one to exist.
	 */
	public String getColumnName(){
		ISubstitutionTargetProvider currentProv = getCurrentProvider();
		return currentProv.getColumnName();
	}

	
	public IDcDecoder getDecoder() {
		ISubstitutionTargetProvider currentProv = getCurrentProvider();
		return currentProv.getDecoder();
	}

	public Image getImage() {
		ISubstitutionTargetProvider currentProv = getCurrentProvider();
		return getImage(currentProv);
	}
		
	public String getLabel() {
		ISubstitutionTargetProvider currentProv = getCurrentProvider();
		// With no current target, the cursor moves to the first one. Position is 1-based, so the
		// first of 3 targets is formatted as 1 of 3. An empty list passes a null provider and 0 of
		// 0.
		if( currentProv == null && gotoTarget(0) ) {
			currentProv = getCurrentProvider();
		}

		return formatLabel(currentProv, m_targets.indexOf(currentProv)+1, m_targets.size());
	}
	
	protected abstract String formatLabel(ISubstitutionTargetProvider provider, int position, int total);
	
	public ISubstitutionTargetProvider getCurrentProvider() {
		return m_currentProvider;
	}
	
	public String getSubstitutionRange() {
		ISubstitutionTargetProvider currentProv = getCurrentProvider();
		return currentProv.getSubstitutionRange();
	}
	
	public Object getTarget() {
		ISubstitutionTargetProvider currentProv = getCurrentProvider();
		return currentProv.getTarget();
	}

	public IDCStringLocator[] getTargetsAsStringLocators() {
		ISubstitutionTargetProvider currentProv = getCurrentProvider();
		// Unlike the plain delegations, this returns null when there is no current target.
		return (currentProv==null)?null:currentProv.getTargetsAsStringLocators();
	}

	public boolean isValid(Object dataSource, String catId) {
		ISubstitutionTargetProvider currentProv = getCurrentProvider();
		return currentProv.isValid(dataSource, catId);
	}

	public void navigateTo() {
		ISubstitutionTargetProvider currentProv = getCurrentProvider();
		if(currentProv!=null)
			currentProv.navigateTo();
	}
	
	public int getSize(){
		return m_targets.size();
	}
	
	public boolean isLast() {
		ISubstitutionTargetProvider prov = getCurrentProvider();
		// The null check guards getLast, which throws on an empty list. A current target implies
		// the list is not empty.
		if(prov != null && m_targets.getLast().equals(prov))
			return true;
		return false;
	}
	
	public boolean isFirst() {
		ISubstitutionTargetProvider prov =  getCurrentProvider();
		if(prov != null && m_targets.getFirst().equals(prov))
			return true;
		return false;
	}

	public Object[] getElements(Object inputElement) {
		return m_targets.toArray();
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	public Image getImage(Object target) {
		if(target instanceof ISubstitutionTargetProvider){
			ISubstitutionTargetProvider prov = (ISubstitutionTargetProvider)target;
			// Search matches are given the editor before their image or label is asked for.
			if(prov instanceof SubstitutableSearchMatch){
				SubstitutableSearchMatch sm = (SubstitutableSearchMatch)prov;
				sm.setTestEditor(m_editor);
			}
			    
			return prov.getImage();
		}
		return null;
	}

	public String getText(Object target) {
		if(target instanceof ISubstitutionTargetProvider){
			ISubstitutionTargetProvider  prov = (ISubstitutionTargetProvider)target;
			if(prov instanceof SubstitutableSearchMatch){
				SubstitutableSearchMatch sm = (SubstitutableSearchMatch)prov;
				sm.setTestEditor(m_editor); 
				// Search matches are labelled through getLabel(false). Anything that is not a
				// target gets an empty label.
				return sm.getLabel(false);
			}
			return prov.getLabel();
		}
		return "";
	}

	public void addListener(ILabelProviderListener listener) {
	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}
	
	public int currentIndex(){
		ISubstitutionTargetProvider current = getCurrentProvider();
		return (current == null)?-1:m_targets.indexOf(current);
	}

	/**
	 * Returns the target's index, or -1 without moving the cursor when the target is not in the
	 * list.
	 */
	public int gotoTarget(ISubstitutionTargetProvider target) {
		if(target == getCurrentProvider()) {
			return currentIndex();
		}
		int index  = m_targets.indexOf(target);		
		if(index!=-1)
			gotoTarget(index);
		
		return index;
	}

	public void setTestEditor(LoadTestEditor editor) {
		this.m_editor= editor;
	}

	protected List getModifiedTargets() {
		return m_modifiedTargets;
	}


	public void gotoTarget(Object element) {
		// An element not in the list gives index -1, which clears the cursor unless no target was
		// current.
		gotoTarget(m_targets.indexOf(element));		
	}
	
	public int indexOf(Object target) {
		return m_targets.indexOf(target);
	}


}
