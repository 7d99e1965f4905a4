/*
 * Lets the user choose which UI object of a grammar a WidgetIdentifier targets, either by picking
 * it in a list viewer or by dropping a Moeb element onto the label, the icon or the list. The
 * content provider builds the list from the grammar of the model's application: it keeps concrete
 * objects that the model's editor configuration uses and sorts them by localized name. setModel
 * fills the viewer and restores the selection while the selection listener is detached.
 * modelObjectSelected and the drop path write the new object ID back into the model, notify
 * IListeners and call fireModelChanged. A drop recomputes the full identification with a
 * disambiguator, and that can be rolled back if the user refuses a warning.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.icu.text.Collator;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.test.lt.core.moeb.grammar.UIGrammar;
import com.ibm.rational.test.lt.core.moeb.grammar.UIObject;
import com.ibm.rational.test.lt.core.moeb.grammar.disambiguator.MoebDisambiguator;
import com.ibm.rational.test.lt.core.moeb.grammar.elements.ImageDataImageProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.IUIGrammarProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebElement;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.MoebPropertyImageConverter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.MoebValueObjectProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestLocation;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.test.VarAssignment;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WidgetIdentifier;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.FieldDefinitions;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UIGrammarInfo;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.dc.MoebTargetDescriptor;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.AutoScrollerDropTargetListener;
import com.ibm.rational.test.lt.ui.moeb.views.actions.AbstractEditorAction;
import com.ibm.rational.test.lt.ui.moeb.views.elements.MoebElementDynamicFinder;
import com.ibm.rational.test.lt.ui.moeb.views.elements.MoebElementTransfer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ChooseUIObjectEBlock extends AbstractChoiceEBlock{
	
	/**
	 * Called with the edited model and the object ID it held before, after the new ID has already
	 * been stored: from modelObjectSelected, and after a drop that was kept.
	 */
	public interface IListener {
		public void widgetIdentifierObjectIdChanged(WidgetIdentifier model, String old_oid);
	}

	/**
	 * The identifier being edited. When it is null, getElements returns an empty list and
	 * modelObjectSelected does nothing.
	 */
	protected WidgetIdentifier model;
	protected ArrayList<IListener> listeners;
	/**
	 * Fixed by the constructor. When true, the list offers only objects whose hasActions() is
	 * true.
	 */
	protected boolean object_with_actions_only;
	
	private class ContentProvider implements IStructuredContentProvider {
		
		public void dispose() {}

		public void inputChanged(Viewer p_viewer, Object oldInput, Object newInput) {}

		/**
		 * Ignores inputElement and reads model directly. It returns an empty array when the model,
		 * the grammar or the grammar's object list is null. The grammar is looked up by the
		 * model's grammar ID together with the grammar info of the application named by the
		 * ApplicationContext adapter.
		 */
		public Object[] getElements(Object inputElement) {
			
			// must be a WidgetIdentifier
			if(model==null) return new Object[]{};
			String gid = model.getGrammarID();

			final ApplicationContext ac = (ApplicationContext)getAdapter(ApplicationContext.class);
			Application app = ApplicationManager.getApplication(ac.getAppUID());	
			UIGrammarInfo info = ApplicationManager.getGrammarInfo(app);
			UIGrammar g = UIGrammarRegistry.getUIGrammar(gid, info);
			if(g==null) return new Object[]{};
			String eid = model.getEditorConfigurationId();
			
			// keep only the concrete objects used by the editor configuration
			UIObject[] objs = g.getObjects();
			if(objs==null) return new Object[]{};
			ArrayList<UIObject> list = new ArrayList<UIObject>();
			for(UIObject o : objs) {
				// An object used by the configuration is still left out if it is abstract, so only
				// concrete objects can be chosen.
				if(g.isEditorConfigurationUsesObject(eid, o.getUID()) && !o.isAbstract()) {
					if(object_with_actions_only) {
						if (o.hasActions()) list.add(o);
					}
					else {
						list.add(o);
					}
				}
			}
			
			// sort it
			final Collator coll = Collator.getInstance();
			Collections.sort(list, new Comparator<UIObject>() {
				public int compare(UIObject o1, UIObject o2) {
					return coll.compare(o1.getLocalizedName(), o2.getLocalizedName());
				}});
			
			// done
			return list.toArray();
		}
	}
	
	private static class LabelProvider implements ILabelProvider {
		public void addListener(ILabelProviderListener listener) {}
		public void dispose() {}
		public boolean isLabelProperty(Object element, String property) {return false;}
		public void removeListener(ILabelProviderListener listener) {}
		public Image getImage(Object element) {return null;}
		/**
		 * Any element that is not a UIObject gets null text.
		 */
		public String getText(Object element) {
			if(element instanceof UIObject) {
				return ((UIObject)element).getLocalizedName();
			}
			return null;
		}
	}

	public ChooseUIObjectEBlock(IEditorBlock parent, boolean p_object_with_actions_only) {
		super(parent);
		object_with_actions_only = p_object_with_actions_only;
	}

	/**
	 * The list is created on first use and keeps duplicates, so a listener added twice is notified
	 * twice. removeListener drops only its first occurrence.
	 */
	public void addListener(IListener l) {
		if(listeners==null) listeners = new ArrayList<IListener>();
		listeners.add(l);
	}

	public void removeListener(IListener l) {
		if(listeners!=null) listeners.remove(l);
	}

	/**
	 * label, viewer and icon come from super.createControl, so registerDropListener has to run
	 * after it; it attaches drop targets to those controls.
	 */
	public Control createControl(Composite parent,Object... args) {
		Control c = super.createControl(parent, args);
		label.setText(MSG.UIObject_label);
		viewer.setContentProvider(new ContentProvider());
		viewer.setLabelProvider(new LabelProvider());
		registerDropListener();
		return c;
	}
	
	/**
	 * Returns true only when the element's kind names an object in the grammar of the model's
	 * parent test step, found through the step's application context. A null element, a missing
	 * context or app UID, an unknown application, an unknown grammar or an unknown object kind
	 * each give false.
	 */
	private boolean canDropThere(IMoebElement elm) {
		
		// no element ==> probably clipboard was empty
		if(elm==null) return false;

		// can it accept the root element kind ?
		// => must belong to the exact same grammar
		TestStep step = MoebTestLookupUtils.getParentTestStep(model);
		String step_gid = step.getGrammarID();
		ApplicationContext ac = MoebTestLookupUtils.getParentApplicationContext(step);
		if(ac==null || ac.getAppUID()==null) return false;
		Application app = ApplicationManager.getApplication(ac.getAppUID());
		if(app == null) return false;
		UIGrammar g = UIGrammarRegistry.getUIGrammar(step_gid, app);
		if(g==null) return false;
		UIObject obj = g.getObject(elm.getKind());
		if(obj==null) return false;

		// possible
		return true;
	}
	
	private void registerDropListener() {
		
		// drag listener
		final DropTargetListener dl = new AutoScrollerDropTargetListener() {
			private boolean highlighted;
			@Override
			public void dragEnter(DropTargetEvent event) {
				// Only DND.DROP_LINK is ever granted. During the drag a null element is still
				// accepted; drop checks again through canDropThere, which rejects null.
				boolean was_highlighted = highlighted;
				highlighted = false;
				
				// Moeb object ?
				if(MoebElementTransfer.getInstance().isSupportedType(event.currentDataType)) {
					IMoebElement elm = MoebElementTransfer.getInstance().nativeToJava(event.currentDataType);
					if((event.operations&DND.DROP_LINK)!=0 && (elm==null || canDropThere(elm))) {
						highlighted = true;
						event.detail = DND.DROP_LINK;
					} else event.detail = DND.DROP_NONE;
				} else event.detail = DND.DROP_NONE;
			
				// highlight ?
				if(highlighted!=was_highlighted) {
					FullFeaturedUIObjectEBlock feb = (FullFeaturedUIObjectEBlock)getParentEditorBlock();
					feb.highlightRow(label, highlighted);
				}
			}
			@Override
			public void dragOperationChanged(DropTargetEvent event) {
				// event.operations can change during a drag, so the acceptance check is simply run
				// again.
				dragEnter(event);
			}
			@Override
			public void dragLeave(DropTargetEvent event) {
				if(highlighted) {
					FullFeaturedUIObjectEBlock feb = (FullFeaturedUIObjectEBlock)getParentEditorBlock();
					feb.highlightRow(label, false);
					highlighted = false;
				}
			}
			@Override
			public void dragOver(DropTargetEvent e) {
				super.dragOver(e);
			}
			@Override
			public void drop(DropTargetEvent event) {
				Transfer t = MoebElementTransfer.getInstance();
				boolean done = false;
				if(t.isSupportedType(event.currentDataType)) {
					IMoebElement elm = (IMoebElement)event.data;
					if(canDropThere(elm)) {
						doDropMoebElement(elm);
						done = true;
					}
				}
				if(!done) event.detail = DND.DROP_NONE;
			}
		};
		
		// register it
		int ops = DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK | DND.DROP_TARGET_MOVE;
		Transfer[] types = new Transfer[]{MoebElementTransfer.getInstance()};
		DropTarget dt = new DropTarget(label, ops);
		dt.setTransfer(types);
		dt.addDropListener(dl);
		DropTarget dt2 = new DropTarget(icon, ops);
		dt2.setTransfer(types);
		dt2.addDropListener(dl);
		DropTarget dt3 = new DropTarget(viewer.getControl(), ops);
		dt3.setTransfer(types);
		dt3.addDropListener(dl);
	}
	
    /**
     * The selection listener is removed while input and selection are set, so this programmatic
     * selection does not reach modelObjectSelected and write back into the model. The error shows
     * whenever nothing ends up selected: for example, the object ID is null, is unknown to the
     * grammar, or is filtered out of the list.
     */
    public void setModel(Object _model) {
    	model = (WidgetIdentifier)_model;
		viewer.removeSelectionChangedListener(this);
    	if(model==null) viewer.setInput(null);
    	else { 
    		viewer.setInput(model.getGrammarID());
    		if(model.getObjectID()!=null) {
    			ApplicationContext ac = (ApplicationContext)getAdapter(ApplicationContext.class);
    			Application app = ApplicationManager.getApplication(ac.getAppUID());	
    			UIGrammar g = UIGrammarRegistry.getUIGrammar(model.getGrammarID(), app);
    			if(g!=null) {
    				UIObject o = g.getObject(model.getObjectID());
    				if(o!=null) viewer.setSelection(new StructuredSelection(o));
    			}
    		}
    	    
    	    // error handling
    	    IStructuredSelection ss = (IStructuredSelection)viewer.getSelection();
    	    if(ss!=null && !ss.isEmpty()) setError(null);
    	    else setError(MSG.UIObject_error);
    	}
		viewer.addSelectionChangedListener(this);
	};
    
    public WidgetIdentifier getModel() {return model;}

	/**
	 * Acts only when the object ID really changes. Old "a" with new "a", or null with null, does
	 * nothing; "a" with null stores null and shows the error. The steps run in this order: store
	 * the ID, notify IListeners, set the error, call fireModelChanged.
	 */
	protected void modelObjectSelected(Object sel) {
		if(model==null) return;
		UIObject o = (UIObject)sel;
    	String old_oid = model.getObjectID();
    	String new_oid = o == null ? null : o.getUID();
    	if((old_oid!=null && !old_oid.equals(new_oid)) || (old_oid==null && new_oid!=null)) {
    		model.setObjectID(new_oid);
    		if(listeners!=null) for(IListener l : listeners) l.widgetIdentifierObjectIdChanged(model, old_oid);
    		setError(new_oid == null ? MSG.UIObject_error : null);
    		fireModelChanged(model);
    	}
	}
	
	/**
	 * Focuses the list only for a MoebTargetDescriptor whose field element holds this very model
	 * instance; the test is identity (==), not equals.
	 */
	public boolean navigateTo(ITargetDescriptor target) {
		if(target instanceof MoebTargetDescriptor) {
			MoebTargetDescriptor mt = (MoebTargetDescriptor)target;
			if(mt.hasFieldElement()) {
				FieldDefinitions.Element e = mt.getFieldElement();
				if(e.model==model) {
					viewer.getControl().setFocus();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Computes identifiedBy and location for the dropped element with a disambiguator configured
	 * from the element's grammar provider. It applies the kind, identifiedBy and location to the
	 * model. When the model is not the step itself, it compares the step's target before and after
	 * and may undo the change.
	 */
	private void doDropMoebElement(IMoebElement elm) {
		
		// get moeb grammar
		TestStep step = MoebTestLookupUtils.getParentTestStep(model);
		boolean model_is_step = model instanceof TestStep;
		
		// get image provider
		MoebPropertyImageConverter mpic = new MoebPropertyImageConverter(new ImageDataImageProvider(step.getSnapshot()));

		// compute identification
		MoebDisambiguator disambiguator = new MoebDisambiguator(
				AbstractEditorAction.getRootElement(elm), mpic);
		IUIGrammarProvider grammarProvider = UIGrammarRegistry.getUIGrammarProvider(elm.getGrammarId());
		disambiguator.setPreferredOperators(grammarProvider.getPreferredLocationOperators());
		disambiguator.setUseReachable(grammarProvider.useReachablePreferrablyToVisible());	
		// For a VarAssignment whose value is an object property, that property ID is passed to
		// disambiguate as the excluded property.
		String excludedProperty = null;
		if(step instanceof VarAssignment) {
			VarAssignment varAssignment = (VarAssignment)step;
			if(varAssignment.getCBValue() instanceof MoebValueObjectProperty){
				excludedProperty = ((MoebValueObjectProperty)varAssignment.getCBValue()).getPropertyID();
			}
		}		
		MoebDisambiguator.MoebDisambiguatorResult disambiguatorResult = disambiguator.disambiguate(elm,excludedProperty);
		
		// attach UID ...
		MoebElementDynamicFinder finder = null;
		List<IMoebElement> targets_before = null;
		// When the model is the step itself, no before/after comparison is made.
		if(!model_is_step) {
			finder = new MoebElementDynamicFinder(step);
			targets_before = finder.findTestStepTarget();
		}
		// The previous values are kept so that a refused warning can put them back.
		String old_oid = model.getObjectID();
		TestProperty old_ident_by = model.getIdentifiedBy();
		TestLocation old_location = model.getLocation();		
		model.setObjectID(elm.getKind());
		model.setIdentifiedBy(disambiguatorResult.identifiedBy);
		model.setLocation(disambiguatorResult.location);
		mpic.insertAnnotations(step);
		disambiguator.propagateEditorConfigurationId(disambiguatorResult.location, model);
		boolean fire_model_changed = true;
	    AbstractChoiceEBlock.selectTestStepInMobileDataView(step);
		
		// target was unique before the drop: ask for confirmation if it is now
		// missing, different or ambiguous, and restore the old identification otherwise
		if(!model_is_step) {
			List<IMoebElement> targets_after = finder.findTestStepTarget();
			// Warnings apply only when exactly one target was found before the drop. For example,
			// 1→0 warns of a break, 1→1 with a different hashCode warns of a change, and 1→2 or
			// more warns of ambiguity. With 0 or several targets before, nothing is asked.
			if(targets_before.size()==1) {
				String msg = null;
				if(targets_after.size()==0) msg = MSG.IdentifiedBy_dropWarning_break;
				else if(targets_after.size()==1) {
					if(targets_before.get(0).hashCode()!=targets_after.get(0).hashCode()) {
						msg = MSG.IdentifiedBy_dropWarning_change;
					}
				}
				else msg = MSG.IdentifiedBy_dropWarning_ambiguous;
				if(msg!=null && !MessageDialog.openConfirm(
								getControl().getShell(), 
								MSG.IdentifiedBy_warningDlg_title,
								msg)) {
					// The user cancelled, so the old ID, identification and location are restored
					// and no change is fired.
					model.setObjectID(old_oid);
					model.setIdentifiedBy(old_ident_by);
					model.setLocation(old_location);
					disambiguator.propagateEditorConfigurationId(old_location, model);
					fire_model_changed = false;
				}
			}
		}
		
		// done
		if(fire_model_changed) {
			//also fire/refresh the Moeb table viewer
			if(listeners!=null) for(IListener l : listeners) l.widgetIdentifierObjectIdChanged(model, old_oid);
			fireModelChanged(model);
			FullFeaturedUIObjectEBlock feb = (FullFeaturedUIObjectEBlock)getParentEditorBlock();
			feb.setModel(model);
		}else {
		    AbstractChoiceEBlock.selectTestStepInMobileDataView(step);

		}
	}
}
