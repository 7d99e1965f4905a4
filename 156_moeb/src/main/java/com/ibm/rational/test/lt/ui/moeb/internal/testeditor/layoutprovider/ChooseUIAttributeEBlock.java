/*
 * Lets the user choose which UI attribute a VarAssignment's object property value refers to,
 * either from a list viewer or by dragging a property onto the label, icon or list. The content
 * provider resolves the grammar from the model's grammar ID and the application of the
 * ApplicationContext adapter, then lists the object's non-Image attributes in locale order.
 * setModel shows the attribute the model references, while user picks and drops go through
 * attributeChanged. attributeChanged writes the new property ID, rebuilds the parameter editor,
 * sets the error, notifies listeners and finally fires a model change.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.icu.text.Collator;
import com.ibm.rational.test.lt.core.moeb.grammar.IUIAttributeValidator;
import com.ibm.rational.test.lt.core.moeb.grammar.UIAttribute;
import com.ibm.rational.test.lt.core.moeb.grammar.UIGrammar;
import com.ibm.rational.test.lt.core.moeb.grammar.UIObject;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.IUIGrammarProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.MoebValueObjectProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.test.VarAssignment;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.AutoScrollerDropTargetListener;
import com.ibm.rational.test.lt.ui.moeb.views.elements.MoebPropertyData;
import com.ibm.rational.test.lt.ui.moeb.views.elements.MoebPropertyTransfer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ChooseUIAttributeEBlock extends AbstractChoiceEBlock {

	/**
	 * The viewer's input is ignored here; the elements are recomputed from the current model on
	 * every call.
	 */
	private class ContentProvider implements IStructuredContentProvider {
		public void dispose() {}
		public void inputChanged(Viewer v, Object o, Object n) {}
	
		public Object[] getElements(Object input) {
			// A null model, an unknown grammar or an unknown object each yield an empty list
			// instead of an error.
			if (model == null)
				return new Object[0];
			String gid = model.getGrammarID();

			ApplicationContext ac = (ApplicationContext)  getAdapter(ApplicationContext.class);
			Application app = ApplicationManager.getApplication(ac.getAppUID());
			UIGrammar g = UIGrammarRegistry.getUIGrammar(gid, app);
			if (g == null)
				return new Object[0];
			UIObject obj = g.getObject(model.getObjectID());
			if (obj == null)
				return new Object[0];

			// Rejects every attribute that has "Image" among its types, so such attributes are
			// never offered.
			IUIAttributeValidator no_image_type = new IUIAttributeValidator() {
				public boolean isValidAttribute(UIAttribute attribute) {
					for (String type : attribute.getTypes()) {
						if ("Image".equals(type))
							return false;
					}
					return true;
				}
			};
			List<UIAttribute> list = obj.getAllAttributes(false, no_image_type);
			// Collator compares by locale rules rather than raw character codes, so accented and
			// unaccented names sort together.
			final Collator coll = Collator.getInstance();
			Collections.sort(list, new Comparator<UIAttribute>() {
				public int compare(UIAttribute x, UIAttribute y) {
					return coll.compare(x.getLocalizedName(), y.getLocalizedName());
				}
			});

			return list.toArray();
		}
	}
	
	/**
	 * Listeners are called only when the property ID really changes, after the model holds the new
	 * ID and before fireModelChanged.
	 */
	public static interface IListener {
		/**
		 * Called when the property ID of the attribute has changed.
		 * @param ca_model the assignment whose attribute changed
		 * @param old_attr_id the previous attribute ID, may be null
		 */
		void attributeIdChanged(VarAssignment ca_model, String old_attr_id);
	}
	
	protected VarAssignment model;
	/**
	 * Attribute currently shown as chosen; null means none could be resolved, which is what
	 * triggers the error message.
	 */
	protected UIAttribute ui_attribute;
	/**
	 * Created lazily by the first addListener and null until then.
	 */
	protected ArrayList<IListener> listeners;
	/**
	 * Set by _updateParametersModel to the attribute resolved for the new ID.
	 */
	protected UIAttribute ui_attibute;
	
	
	public ChooseUIAttributeEBlock(IEditorBlock parent) {
		super(parent);
	}

	/**
	 * Duplicates are kept, so a listener added twice is notified twice.
	 */
	public void addListener(IListener listener) {
		if (listeners == null)
			listeners = new ArrayList<IListener>();
		listeners.add(listener);
	}
	
	/**
	 * Does nothing if no listener was ever added; ArrayList.remove drops only the first matching
	 * entry.
	 */
	public void removeListener(IListener listener) {
		if (listeners != null)
			listeners.remove(listener);
	}
	
	@Override
	public Control createControl(Composite parent, Object... args) {
		Control c = super.createControl(parent, args);
		label.setText(MSG.UIAttribute_label);
		viewer.setContentProvider(new ContentProvider());
		viewer.setLabelProvider(new LocalizedLabelProvider());
		registerDropListener();
		return c;
	}
	
	public void setModel(Object modelObject) {
		model = (VarAssignment) modelObject;
		// Reset first, so a model whose attribute cannot be resolved ends up showing the error.
		ui_attribute = null;
		
		// Detaching the listener stops the setInput and setSelection calls below from reaching
		// modelObjectSelected and writing back into the model.
		viewer.removeSelectionChangedListener(this);
		if (model == null)
			viewer.setInput(null);
		else {
			viewer.setInput(model.getGrammarID());
			
			// A missing object ID, a value that is not a MoebValueObjectProperty, or a null
			// property ID leaves nothing selected.
			if (model.getObjectID() == null) {}
			else if ( ! (model.getCBValue() instanceof MoebValueObjectProperty)) {}
			else if (((MoebValueObjectProperty)model.getCBValue()).getPropertyID() == null) {}
			else {
				// Select the attribute currently referenced by the model
				ApplicationContext ac = (ApplicationContext) getAdapter(ApplicationContext.class);
				Application app = ApplicationManager.getApplication(ac.getAppUID());
				UIGrammar g = UIGrammarRegistry.getUIGrammar(model.getGrammarID(), app);
				if (g != null) {
					UIObject o = g.getObject(model.getObjectID());
					if (o != null) {
						ui_attribute = o.getAttribute(((MoebValueObjectProperty)model.getCBValue()).getPropertyID());
						if (ui_attribute != null)
							viewer.setSelection(new StructuredSelection(ui_attribute));
					}
				}
			}
		}
		
		viewer.addSelectionChangedListener(this);
		// Builds a parameter editor only when an attribute was resolved; otherwise it just clears
		// the old one.
		_updateParametersEditors(ui_attribute);
		// Display the error if any
		setError(ui_attribute == null ? MSG.UIAttribute_error : null);
	}

	public VarAssignment getModel() {
		return model;
	}

	
	@Override
	protected void modelObjectSelected(Object sel) {
		if (model == null) return;
		
		UIAttribute a = (UIAttribute) sel;
		attributeChanged(a);
	}

	/**
	 * Casts the model's value to MoebValueObjectProperty without checking, so it relies on callers
	 * only reaching here with such a value.
	 */
	private void attributeChanged(UIAttribute new_attr) {
		MoebValueObjectProperty value = (MoebValueObjectProperty)model.getCBValue();
		String old_id = value.getPropertyID();
		String new_id = new_attr == null ? null : new_attr.getUID();
		
		// True exactly when the IDs differ, with two nulls counting as equal: "a" to "a" does
		// nothing, while null to "b" and "a" to null both apply.
		if ((old_id != null && ! old_id.equals(new_id)) || (old_id == null && new_id != null)) {
			value.setPropertyID(new_id);
			ui_attribute = new_attr;
			_updateParametersModel(new_id, old_id);
			_updateParametersEditors(new_attr);
			setError(new_id == null ? MSG.UIAttribute_error : null);
			// Inform the listeners
			if (listeners != null)
				for (IListener l : listeners)
					l.attributeIdChanged(model, old_id);
			// Fired last, after the parameters, the error and the listeners are already up to
			// date.
			fireModelChanged(model);
		}
	}
	
	private void _updateParametersModel(String new_atribute_id, String old_attribute_id) {
		// Resolves the grammar through getUIGrammarInfo, not through the application context used
		// by the content provider.
		UIGrammar g = UIGrammarRegistry.getUIGrammar(model.getGrammarID(), getUIGrammarInfo());
		String obj_id = model.getObjectID();
		UIObject o = g.getObject(obj_id);
		UIAttribute a_new = o == null ? null : o.getAttribute(new_atribute_id);
		ui_attibute = a_new;
	}
	
	private void _updateParametersEditors(UIAttribute attribute) {
		// Existing parameter controls are removed before any new editor is built, and the layout
		// is redone even when attribute is null.
		destroyParameters();
		
		if (attribute != null) {
			// Creates the editor for the parameters
			VarAssignmentEBlock ed = new VarAssignmentEBlock(this, true) {
				@Override
				public void modelChanged() {
					super.modelChanged();
				}
			};
			// The new editor edits the same VarAssignment as this block.
			ed.createControl(getParameterComposite(false));
			ed.setModel(model);
		}
	
		layoutParameters();
	}
	
	private void registerDropListener() {
		// One listener instance serves all three drop targets, so they share the highlighted
		// state.
		DropTargetListener dl = new AutoScrollerDropTargetListener() {
			// Tracks whether the parent row is highlighted, so highlightRow is called only when
			// that state flips.
			public boolean highlighted;
			
			public void dragEnter(DropTargetEvent event) {
				boolean was_highlighted = highlighted;
				
				highlighted = false;
				// A supported property that fails canBeAttribute is refused; otherwise LINK is
				// taken and the row highlighted when the source offers it, and anything else is
				// refused.
				if (MoebPropertyTransfer.getInstance().isSupportedType(event.currentDataType)) {
					// A null result passes the check below, so the real test for such data happens
					// in drop.
					MoebPropertyData d = MoebPropertyTransfer.getInstance().nativeToJava(event.currentDataType);
					if (d != null && ! canBeAttribute(d))
						event.detail = DND.DROP_NONE;
					else if ((event.operations & DND.DROP_LINK) != 0) {
						highlighted = true;
						event.detail = DND.DROP_LINK;
					} else
						event.detail = DND.DROP_NONE;
				} else
					event.detail = DND.DROP_NONE;
			
				if (was_highlighted != highlighted)
					((FullFeaturedUIObjectEBlock)getParentEditorBlock()).highlightRow(label, highlighted);
			}

			// True only when the grammar exists, the object has an attribute with the property's
			// identifier, and the grammar provider says the property can be verified for the
			// dragged element.
			private boolean canBeAttribute(MoebPropertyData d) {
				if (d != null && model != null) {
					UIGrammar g = UIGrammarRegistry.getUIGrammar(model.getGrammarID(), getUIGrammarInfo());
					if (g == null)
						return false;
					IUIGrammarProvider p = UIGrammarRegistry.getUIGrammarProvider(model.getGrammarID());

					UIObject o = g.getObject(model.getObjectID());
					UIAttribute attribute_exists = o == null ? null : o.getAttribute(d.property.getIdentifier());
					if (attribute_exists != null && 
						p.getPropertyInformationProvider().canBeVerified(d.element, d.property)) {
						return true;
					}
				}
				return false;
			}

			// Re-runs the same checks, since a changed operation can make LINK available or
			// unavailable.
			public void dragOperationChanged(DropTargetEvent event) {
				dragEnter(event);
			}
			
			public void dragLeave(DropTargetEvent event) {
				if (highlighted) {
					((FullFeaturedUIObjectEBlock)getParentEditorBlock()).highlightRow(label, false);
					highlighted = false;				
				}
			}
			
			// Applies the dropped property only if canBeAttribute accepts it; otherwise DROP_NONE
			// tells the drag source that nothing happened.
			public void drop(DropTargetEvent event) {
				Transfer t = MoebPropertyTransfer.getInstance();
				boolean done = false;
				
				if (t.isSupportedType(event.currentDataType)) {
					MoebPropertyData d = (MoebPropertyData) event.data;
					if (canBeAttribute(d)) {
						doDropMoebProperty(d.property);
						done = true;
					}
				}
				
				if ( ! done)
					event.detail = DND.DROP_NONE;
			}

		};
		
		Transfer[] types = new Transfer[] { MoebPropertyTransfer.getInstance() };
		int ops = DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK | DND.DROP_TARGET_MOVE; 

		// The same drop operations and transfer type are registered on the label, the icon and the
		// viewer's control.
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
	 * Returns silently when the grammar or object cannot be resolved; an unknown identifier gives
	 * a null attribute, which attributeChanged treats as clearing the ID.
	 */
	private void doDropMoebProperty(IMoebProperty prop) {
		UIGrammar g = UIGrammarRegistry.getUIGrammar(model.getGrammarID(), getUIGrammarInfo());
		if (g == null) return;
		UIObject o = g.getObject(model.getObjectID());
		if (o == null) return;
		UIAttribute new_attr = o.getAttribute(prop.getIdentifier());
		
		attributeChanged(new_attr);
		
		// attributeChanged leaves the viewer's selection untouched, so setModel re-syncs the
		// selection, parameters and error from the updated model.
		setModel(model);
	}
	

}
