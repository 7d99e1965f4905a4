/*
 * Lets the user pick the synchronization policy of an ISynchPolicyHost from the policies its
 * grammar provider offers, plus a leading entry meaning "no policy". setModel resolves the grammar
 * ID, sets it as viewer input so the content provider loads sync_policies, hides the block when
 * there are none, and selects the stored policy. A user selection stores the policy string, or
 * null for the null entry, and fires a model change only if the value differs.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldTargetDescriptor;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.IUIGrammarProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ISynchPolicyHost;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.FieldDefinitions;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.dc.MoebTargetDescriptor;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * ---------------------<br/>
 * ChooseSyncPolicyEBlock<br/>
 * ----------------------<br/>

 */
public class ChooseSyncPolicyEBlock extends AbstractChoiceEBlock{
	/**
	 * Sentinel for the "no policy" row; compared with equals and never written into the model.
	 */
	private static final String NULL_SYNC_POLICY = "! null !-@ChooseSyncPolicy[internal]"; //$NON-NLS-1$
	protected ISynchPolicyHost model;

	private String grammar_id;
	/**
	 * Filled as a side effect of getElements, so it is valid only after the viewer has been given
	 * its input.
	 */
	private String[] sync_policies;

	
	public ChooseSyncPolicyEBlock(IEditorBlock parent){
		super(parent);
	}
	
	public Control createControl(Composite parent, Object...args){
		Control c = super.createControl(parent, args);
		label.setText(MSG.SyncPolicy_label);
		viewer.setContentProvider(new ContentProvider());
		viewer.setLabelProvider(new LabelProvider());
		return c;
	}
	
	public boolean isModelHasSyncPolicies(){
		if(model != null && sync_policies != null && sync_policies.length > 0)
				return true;
		return false;
	}
	
	/**
	 * Initialize the editor with the supplied model. Model object is an instance of {@link ISynchPolicyHost}
	 */
	public void setModel(Object newModel){
		model = (ISynchPolicyHost) newModel;
		grammar_id = null;
		sync_policies = null;
		viewer.removeSelectionChangedListener(this);
		if(model==null){
			viewer.setInput(null);
			// Without a model the block is taken out of the layout altogether.
			setExcludeFromLayout(true);	
		}
		else{
			grammar_id = MoebTestLookupUtils.getGrammarIdFor(model);	
			viewer.setInput(grammar_id);
			// Correct only because JFace setInput refreshes the viewer, which calls getElements
			// and fills sync_policies just above.
			boolean ex = sync_policies == null || sync_policies.length == 0;
			setExcludeFromLayout(ex);		
			if(model.getSynchPolicy()!=null){
				// If the stored policy is not among the provider's entries, the selection ends up
				// empty, which the check below reports as an error.
				viewer.setSelection(new StructuredSelection(model.getSynchPolicy()));
			}
			else{
				// Select the null sync policy entry
				viewer.setSelection(new StructuredSelection(NULL_SYNC_POLICY));
			}

			if(!ex){
				IStructuredSelection ss = (IStructuredSelection) viewer.getSelection();
				// An empty selection while policies exist means the stored value is unknown to the
				// grammar.
				if ((ss == null || ss.isEmpty()) && sync_policies != null && sync_policies.length > 0)
				{
					// The selection is invalid.
					setError(MSG.SyncPolicy_error);
				} else {
					setError(null);
				}
			}
		}
		viewer.addSelectionChangedListener(this);
	}
	
	/**
	 * Return the model associated to the editor block
	 */
	public ISynchPolicyHost getModel()
	{
		return model;
	}

	/**
	 * Process control changes and update model
	 */
	protected void modelObjectSelected(Object sel)
	{
		if (model == null) return;
		
		String sp = (String) sel;
		
		//Change model if and only if there are sp selected.
		boolean changed = false;
		// Picking the null entry clears the model's policy, and only if one was set.
		if(NULL_SYNC_POLICY.equals(sp)){
			if(model.getSynchPolicy()!=null){
				model.setSynchPolicy(null);
				changed = true;
			}
		}
		else{
			// sp is assumed non-null here: every row is either the sentinel or a provider string.
			if(!sp.equals(model.getSynchPolicy())){
				model.setSynchPolicy(sp);	
				changed = true;
			}
		}		
		
		if(changed){
			//SP has changed, reset error message if exists
			setError(null);
			fireModelChanged(model);
		}
	}

	private class ContentProvider implements IStructuredContentProvider{

		public void dispose(){
			
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput){
			
		}

		public Object[] getElements(Object inputElement){
			if(model==null || grammar_id==null)return new Object[0];
			IUIGrammarProvider prov = UIGrammarRegistry.getUIGrammarProvider(grammar_id);					
			// Stored in the field so setModel can decide whether to hide the block.
			sync_policies = prov.getSyncPolicies();
			if(sync_policies==null){
				return new Object[]{NULL_SYNC_POLICY};
			}
			else{
				// The null entry always comes first. Example: provider policies ["a","b"] give
				// [NULL_SYNC_POLICY, "a", "b"].
				Object[] ary = new Object [sync_policies.length + 1];
				ary [0] = NULL_SYNC_POLICY;
				System.arraycopy(sync_policies,0,ary,1,sync_policies.length);
				return ary;
			}
		}
	}
	
	private class LabelProvider implements ILabelProvider{

		public void addListener(ILabelProviderListener listener){
			
		}

		public void dispose(){
			
		}

		public boolean isLabelProperty(Object element, String property){
			return false;
		}

		public void removeListener(ILabelProviderListener listener){
			
		}

		public Image getImage(Object element){
			return null;
		}

		public String getText(Object element){
			if(element instanceof String){
				String sync_policy=(String)element;
				if(NULL_SYNC_POLICY.equals(sync_policy)){
					return MSG.SyncPolicy_null_label;
				}
				else{
					IUIGrammarProvider prov = UIGrammarRegistry.getUIGrammarProvider(grammar_id);
					// Display names come from the same provider as the entries; grammar_id was set
					// by setModel before the viewer input.
					return prov.getSyncPolicyDisplayName(sync_policy);
				}
			}
			return null;
		}
		
	}

	public boolean navigateTo(ITargetDescriptor target)
	{
		// Nav for feature error
		if (target instanceof FieldTargetDescriptor)
		{
			FieldTargetDescriptor fd = (FieldTargetDescriptor) target;
			// Error markers for the policy field name this fixed feature id.
			if("syncPolicy@Moeb".equals(fd.getFieldName())) //$NON-NLS-1$
			{
				setFocus();
				return true;
			}
		}

		// Nav for parse error
		else if (target instanceof MoebTargetDescriptor)
		{
			MoebTargetDescriptor mt = (MoebTargetDescriptor) target;
			if (mt.hasFieldElement())
			{
				FieldDefinitions.Element e = mt.getFieldElement();
				// Identity check: only a parse error on this very host moves the focus here.
				if (e.model == ChooseSyncPolicyEBlock.this.model)
				{
					viewer.getControl().setFocus();
					return true;
				}
			}
		}
			
		// not found, return false
		return false;
	}

}
