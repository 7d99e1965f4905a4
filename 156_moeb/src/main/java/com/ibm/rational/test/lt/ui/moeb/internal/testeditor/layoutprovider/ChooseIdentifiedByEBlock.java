/*
 * Lets the user pick which attribute of a widget's grammar object identifies it in a test step,
 * and edit that attribute's value. setModel loads a WidgetIdentifier, resolves its grammar object
 * and current attribute, selects it in the viewer and rebuilds the value editor. Viewer selections
 * go through modelObjectSelected, which rewrites the identifying property through
 * _updateParametersModel, notifies each IListener and fires a model change. Properties dragged
 * onto the label, icon or viewer are checked by canBeIdentifier and applied by doDropMoebProperty,
 * which asks for confirmation and can roll back when the step's resolved target changes. The model
 * and ui_attibute fields are shared by all of these paths, and setModel resets both.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.icu.text.Collator;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.test.lt.core.moeb.grammar.UIAttribute;
import com.ibm.rational.test.lt.core.moeb.grammar.UIGrammar;
import com.ibm.rational.test.lt.core.moeb.grammar.UIObject;
import com.ibm.rational.test.lt.core.moeb.grammar.elements.ImageDataImageProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.IUIGrammarProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.core.moeb.utils.TypeImageUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebElement;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.MoebPropertyImageConverter;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarWebConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestOperator;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WidgetIdentifier;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.FieldDefinitions;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.dc.MoebTargetDescriptor;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.AutoScrollerDropTargetListener;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.GrammarUtil;
import com.ibm.rational.test.lt.ui.moeb.views.elements.MoebElementDynamicFinder;
import com.ibm.rational.test.lt.ui.moeb.views.elements.MoebPropertyData;
import com.ibm.rational.test.lt.ui.moeb.views.elements.MoebPropertyTransfer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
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

public class ChooseIdentifiedByEBlock extends AbstractChoiceEBlock {
	/**
	 * Sentinel for "no identifying attribute"; getElements always lists this same instance first,
	 * and the label provider matches it by identity.
	 */
	private static final String NONE = "none";
	protected WidgetIdentifier model;
	protected UIAttribute ui_attibute;
	/**
	 * Created lazily by addListener, so it stays null until the first registration and every
	 * notification loop checks for null first.
	 */
	protected ArrayList<IListener> listeners;
	/**
	 * Value editor for the currently chosen attribute; replaced on each _updateParametersEditors
	 * call, null when no attribute is chosen, and the target that navigateTo forwards to.
	 */
	protected TestParameterEBlock eb_parameter;
	private static final String ID_IDENTIFIER_BY_EDITOR = "identifiedByEditor";
	
	private class ContentProvider implements IStructuredContentProvider {

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput,
				Object newInput) {
		}

		/**
		 * Ignores inputElement and reads the enclosing model field; returns only NONE when the
		 * model, its grammar or its object cannot be resolved.
		 */
		public Object[] getElements(Object inputElement) {
			if (model == null) {
				return new Object[] {NONE};
			}
			
			String gid = model.getGrammarID();
			UIGrammar g = UIGrammarRegistry.getUIGrammar(gid, getUIGrammarInfo());
			
			if (g == null) {
				return new Object[] {NONE};
			}
			UIObject obj = g.getObject(model.getObjectID());
			if (obj == null)
				return new Object[] {NONE};
			List<UIAttribute> list = getObjectAttributes(g, obj);
			
			// Sorting uses an ICU Collator for the default locale, so entries follow the localized
			// display names rather than raw UIDs.
			final Collator coll = Collator.getInstance();
            Collections.sort(list, new Comparator<UIAttribute>(){
				public int compare(UIAttribute a, UIAttribute b) {
					return coll.compare(a.getLocalizedName(), b.getLocalizedName());
				}});
			ArrayList<Object> o = new ArrayList<Object>();
			o.add(NONE);
			o.addAll(list);
			return o.toArray();
		}
	}

	public interface IListener {
		/**
		 * old_id is the attribute identifier in effect before the change, or null when there was
		 * none.
		 */
		void identifiedByIdChanged(WidgetIdentifier model, String old_id);
	}

	/**
	 * For the web grammar only, adds a String-typed attribute to obj for each qualifying property
	 * found on the step's current targets, then returns obj.getAllAttributes(true) in every case;
	 * those additions change the grammar object itself, so they are still there on later calls.
	 */
	private List<UIAttribute> getObjectAttributes(UIGrammar g, UIObject obj) {
		if (g.getUID().equals(GrammarWebConstants.ID)) {
			TestStep step = MoebTestLookupUtils.getParentTestStep(model);
			MoebElementDynamicFinder finder = new MoebElementDynamicFinder(step);
			List<IMoebElement> targets = finder.findTestStepTarget();
			// Known UIDs are collected once, before any target is scanned, and are not updated as
			// custom attributes are added.
			List<String> attributesIDs = new ArrayList<String>();
			for (UIAttribute attr : obj.getAllAttributes(false)) {
				attributesIDs.add(attr.getUID());
			}

			if (targets != null) {
				for (IMoebElement element : targets) {
					if (element != null) {
						Collection<IMoebProperty> props = element
								.getProperties();
						for (IMoebProperty p : props) {
							// A property becomes a custom attribute only if the object lacks that
							// UID, its priority is non-zero, its identifier contains no "$array$"
							// and does not start with "aria".
							if (!attributesIDs.contains(p.getIdentifier())
									&& p.getPriority() != 0
									&& !p.getIdentifier().contains("$array$") //$NON-NLS-1$
									&& !p.getIdentifier().startsWith("aria")) { //$NON-NLS-1$
								UIAttribute customAttr;
								customAttr = new UIAttribute(p.getIdentifier(),
										p.getName(), new String[] { "String" }); //$NON-NLS-1$
								customAttr.setPriority(8);
								obj.addAttribute(customAttr);
							}

						}

					}
				}
			}
		}

		return obj.getAllAttributes(true);
	}

	public ChooseIdentifiedByEBlock(IEditorBlock parent) {
		super(parent);
	}


	/**
	 * No duplicate check: a listener added twice is notified twice per change.
	 */
	public void addListener(IListener l) {
		if (listeners == null)
			listeners = new ArrayList<IListener>();
		listeners.add(l);
	}

	public void removeListener(IListener l) {
		if (listeners != null) {
			listeners.remove(l);
		}
	}

	@Override
	public Control createControl(Composite parent, Object... args) {
		// The superclass call must come first because it creates the label and viewer configured
		// below.
		Control c = super.createControl(parent, args);
		label.setText(MSG.IdentifiedBy_label);
		viewer.setContentProvider(new ContentProvider());
		viewer.setLabelProvider(new LocalizedLabelProvider() {
			public String getText(Object element) {
				// Identity comparison is enough because getElements always supplies the NONE
				// constant itself.
				if (element == NONE) {
					return MSG.IdentifiedBy_NONE;
				}
				return super.getText(element);
			}
		});
		registerDropListener();
		return c;
	}

	private void registerDropListener() {
		DropTargetListener dl = new AutoScrollerDropTargetListener() {
			// Tracks whether the parent row is highlighted, so highlightRow is called only when
			// that state flips.
			public boolean highlighted;
			public void dragEnter(DropTargetEvent event) {
				boolean was_highlighted = highlighted;
				highlighted = false;
				
				// Only property transfers are accepted, and only as a link operation; if the data
				// is not yet readable (d is null) the drag is allowed now, and drop checks it
				// again, where canBeIdentifier rejects null.
				if (MoebPropertyTransfer.getInstance().
						isSupportedType(event.currentDataType)) {
					MoebPropertyData d = MoebPropertyTransfer.getInstance().
							nativeToJava(event.currentDataType);
					
					if (d == null || canBeIdentifier(d)) {
						if ( (event.operations & DND.DROP_LINK) != 0 ) {
							highlighted = true;
							event.detail = DND.DROP_LINK;
						} else {
							event.detail = DND.DROP_NONE;
						}
					} else {
						event.detail = DND.DROP_NONE;
					}
				} else {
					event.detail = DND.DROP_NONE;
				}
				
				// The cast requires the parent editor block to be a FullFeaturedUIObjectEBlock.
				if (was_highlighted != highlighted) {
					((FullFeaturedUIObjectEBlock) 
							getParentEditorBlock()).
								highlightRow(label, highlighted);
				}
			}


			// True only for a main property with a non-null value whose object has an attribute of
			// the same identifier and which the grammar provider says can be verified; image
			// properties also need a step snapshot with a non-empty image.
			private boolean canBeIdentifier(MoebPropertyData d) {
				boolean can_be_identifier = false;
				
				if (d != null && model != null && d.property.isMain() &&
						d.property.getValue() != null) {
					if (d.isPropertyTypeImage() && (
							!d.hasStepSnapshot() || d.isEmptyImage()
							)) {
						return false;
					}
					UIGrammar g = UIGrammarRegistry.getUIGrammar(
							model.getGrammarID(), getUIGrammarInfo());
					if (g == null)
						return false;
					IUIGrammarProvider p = UIGrammarRegistry.getUIGrammarProvider(model.getGrammarID());
					UIObject o = g.getObject(model.getObjectID());

					UIAttribute attribute_exists = o == null ?
							null : o.getAttribute(d.property.getIdentifier());
					
					can_be_identifier = 
							attribute_exists != null && 
							p.getPropertyInformationProvider().canBeVerified(
									d.element, d.property);
				}
				return can_be_identifier;
			}


			// Recomputes event.detail and the highlight by running the same checks as dragEnter.
			public void dragOperationChanged(DropTargetEvent event) {
				dragEnter(event);
			}

			public void dragLeave(DropTargetEvent event) {
				if (highlighted) {
					((FullFeaturedUIObjectEBlock) 
							getParentEditorBlock()).
								highlightRow(label, false);
					highlighted = false;
				}
			}

			// Any drop that is not applied, either rejected by canBeIdentifier or cancelled in the
			// confirmation dialog, is reported back as DROP_NONE.
			public void drop(DropTargetEvent event) {
				boolean done = false;
				if (MoebPropertyTransfer.getInstance().
						isSupportedType(event.currentDataType)) {
					MoebPropertyData d = (MoebPropertyData) event.data;

					if (canBeIdentifier(d)) {
						done = doDropMoebProperty(d);
					}
				}

				if (!done) {
					event.detail = DND.DROP_NONE;
				}

			}
		};
		Transfer[] types = new Transfer[] { MoebPropertyTransfer.getInstance() };
		// Copy and move are declared, but dragEnter grants only DROP_LINK.
		int ops = DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK | DND.DROP_TARGET_MOVE;
		// One listener instance serves all three drop targets, so its highlighted flag is shared
		// among them.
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
	 * Returns true when the dropped property was kept as the identifier, false when the user
	 * rejected the change and it was rolled back.
	 */
	private boolean doDropMoebProperty(MoebPropertyData d) {
		IMoebProperty prop = d.property;
		TestStep step = MoebTestLookupUtils.getParentTestStep(model);
		MoebElementDynamicFinder finder = new MoebElementDynamicFinder(step);
		
		// Targets are resolved before and after the change, so the effect of the new identifier on
		// the step can be measured.
		List<IMoebElement> targets_before = finder.findTestStepTarget();
		
		// keep the previous state to restore it if the user refuses the change
		
		String old_attribute_uid = ui_attibute == null ? null : ui_attibute.getUID();
		TestOperator old_op = model.getIdentifiedByOperator();
		String old_val = model.getIdentifiedBy() == null ? null : model.getIdentifiedBy().getStrVal();
		
		String attribute_uid = prop.getIdentifier();
		
		// Must run before the value is set: it creates the identifiedBy property if absent, so
		// getIdentifiedBy is non-null from here on, and it also updates ui_attibute.
		_updateParametersModel(attribute_uid, ui_attibute != null ? 
				ui_attibute.getUID() : null);
		// Overrides the operator _updateParametersModel may have set with the default operator for
		// the property's resulting parameter type.
		model.setIdentifiedByOperator(model.getIdentifiedBy() == null ? 
				TestOperator.EQUALS : GrammarUtil.getDefaultOperator(model.getIdentifiedBy().getParamType()));
		
		ImageDataImageProvider ip = new ImageDataImageProvider(d.getStepSnapshot());
		MoebPropertyImageConverter mpic = new MoebPropertyImageConverter(ip); 
		// Converts the property value using an image provider built from the step snapshot;
		// annotations are inserted into the step now, but the annotation file is marked dirty only
		// if the change is kept.
		Object value = mpic.convertValue(prop, null);
		model.getIdentifiedBy().setVal(value);
		mpic.insertAnnotationsOnly(step);
		// Refreshes the viewer selection and rebuilds the value editor for the new attribute.
		setModel(model);
		
		boolean fire_model_changed = true;
		AbstractChoiceEBlock.selectTestStepInMobileDataView(step);
		List<IMoebElement> targets_after = finder.findTestStepTarget();
		
		// Warns only when exactly one target matched before: zero after means broken, one with a
		// different hashCode means changed, more than one means ambiguous. For example, one before
		// and two after shows the ambiguous warning; zero or several before never shows a dialog.
		if (targets_before.size() == 1) {
			String msg = null;
			
			if (targets_after.size() == 0) {
				msg =MSG.IdentifiedBy_dropWarning_break;
			} else if (targets_after.size() == 1) {
				if (targets_before.get(0).hashCode() != 
						targets_after.get(0).hashCode() ) {
					msg = MSG.IdentifiedBy_dropWarning_change;
				}
			} else {
				msg = MSG.IdentifiedBy_dropWarning_ambiguous;
			}
			
			if (msg != null && 
					!MessageDialog.openConfirm(getControl().getShell(), 
							MSG.IdentifiedBy_warningDlg_title, msg)) {
				// Arguments are swapped to restore the previous attribute; a null old UID clears
				// the value, type and class name, and the old string value is then written back.
				_updateParametersModel(old_attribute_uid, attribute_uid);
				model.setIdentifiedByOperator(old_op);
				if (model.getIdentifiedBy() != null)
					model.getIdentifiedBy().setStrVal(old_val);
				setModel(model);
				fire_model_changed = false;
			}
		}
		
		if (fire_model_changed) {
			if (mpic.hasAnnotations()) {
				mpic.setAnnotationFileDirty(step);
			}
			if (listeners != null) {
				for (IListener l : listeners) {
					l.identifiedByIdChanged(model, old_attribute_uid);
				}
			}
			fireModelChanged(model);
			return true;
		} 
		// Reached only after a rollback; the step is selected again so the view reflects the
		// restored identifier.
		AbstractChoiceEBlock.selectTestStepInMobileDataView(step);
		return false;
	}

	/**
	 * Clears ui_attibute and resolves it again from the model's grammar object, leaving it null
	 * when anything along the way is missing.
	 */
	public void setModel(Object _model) {
		model = (WidgetIdentifier)_model;
		ui_attibute = null;
		// The block stops listening while it sets the selection itself, so that selection does not
		// come back through modelObjectSelected and rewrite the model.
		viewer.removeSelectionChangedListener(this);
		if (model == null) {
			viewer.setInput(null);
		} else {
			viewer.setInput(model.getGrammarID());
			
			if (model.getObjectID() != null && 
					model.getIdentifiedBy() != null) {
				UIGrammar g = UIGrammarRegistry.getUIGrammar(
						model.getGrammarID(), getUIGrammarInfo());
				if (g != null) {
					UIObject o = g.getObject(model.getObjectID());
					if (o != null) {
						ui_attibute = o.getAttribute(
								model.getIdentifiedBy().getIdentifier());
					}
				}
			}
		}
		viewer.setSelection(new StructuredSelection(ui_attibute == null ? NONE : ui_attibute));
		viewer.addSelectionChangedListener(this);
		_updateParametersEditors(ui_attibute);
		updateError();
	}

	/**
	 * True only for an "Image" parameter whose value, decoded as a String, is not a valid image; a
	 * null parameter or any other type gives false.
	 */
	private boolean isMissingImage(TestParameter p) {
		if (p == null)
			return false;
		if ("Image".equals(p.getParamType())) { //$NON-NLS-1$
			TypeImageUtils.Data d = TypeImageUtils.decode((String) p.getVal());
			if (!TypeImageUtils.isValid(d)) {
				return true;
			}
		}
		return false;
	}

	private void updateError() {
		if (model != null && isMissingImage(model.getIdentifiedBy())) {
			setError(MSG.IdentifiedBy_missingImage);
		} else {
			setError(null);
		}
	}

	/**
	 * The error state is refreshed before the superclass notifies others, so it matches the model
	 * they see.
	 */
	@Override
	public void fireModelChanged(Object model) {
		updateError();
		super.fireModelChanged(model);
	}

	public WidgetIdentifier getModel() {
		return model;
	}

	/**
	 * A selection that is not a UIAttribute, such as NONE, counts as a null identifier and clears
	 * the identifying attribute.
	 */
	protected void modelObjectSelected(Object sel) {
		if (model == null)
			return;
		
		UIAttribute a = null;
		if (sel instanceof UIAttribute)
			a = (UIAttribute)sel;
		
		String old_id = model.getIdentifiedBy() == null ? null : model.getIdentifiedBy().getIdentifier();
		String new_id = a == null ? null : a.getUID();
		
		// Acts only when the identifier really changes: old "text" with new null fires, old null
		// with new null does nothing.
		if (old_id != null && ! old_id.equals(new_id) ||
			old_id == null && new_id != null
				) {
			
			_updateParametersModel(new_id, old_id);
			_updateParametersEditors(a);
			
			if (listeners != null) {
				for (IListener l : listeners) {
					l.identifiedByIdChanged(model, old_id);
				}
			}
			
			fireModelChanged(model);
		}
		
	}

	/**
	 * Expects model to be non-null and its grammar to resolve, since g is used without a null
	 * check; ui_attibute is set to the attribute found for the new UID, or null.
	 */
	private void _updateParametersModel(String new_atribute_id, String old_attribute_id) {
		UIGrammar g = UIGrammarRegistry.getUIGrammar(model.getGrammarID(), getUIGrammarInfo());
		String obj_id = model.getObjectID();
		UIObject o = g.getObject(obj_id);
		UIAttribute a_new = o == null ? null : o.getAttribute(new_atribute_id);
		this.ui_attibute = a_new;
		
		if ( model.getIdentifiedBy() == null ) {
			model.setIdentifiedBy(TestFactory.eINSTANCE.createTestProperty());
		}
		model.getIdentifiedBy().setIdentifier(new_atribute_id);
		
		if ( model.getIdentifiedByOperator() == null) {
			model.setIdentifiedByOperator(TestOperator.EQUALS);
		}
		// The current parameter type is kept when the new attribute supports it; otherwise
		// defaults come from its first type. For example, type "String" with new types {"Image"}
		// applies "Image" defaults and resets the operator to EQUALS.
		if (a_new != null ) {
			String[] new_ui_types = a_new.getTypes();
			// let's see if the current param type is in the a_new.getTypes():
			boolean curr_ui_type_is_in_new = false;
			String curr_ui_type = model.getIdentifiedBy().getParamType();
			
			if (curr_ui_type != null) {
				for (int i = 0; i < new_ui_types.length; i++ ) {
					if (curr_ui_type.equals(new_ui_types[i])) {
						curr_ui_type_is_in_new = true;
						break;
					}
				}
			}
			
			if (! curr_ui_type_is_in_new) {
				// current type is not supported: use default values of the first new type
				String ui_type = new_ui_types[0];
				GrammarUtil.setDefaults(model.getIdentifiedBy(), ui_type, model,
						getUIGrammarInfo(), a_new);		
				model.setIdentifiedByOperator(TestOperator.EQUALS);
			}
		} else {
			// With no matching attribute, the value, class name and type are cleared, leaving an
			// identifier with no typed value.
			model.getIdentifiedBy().setVal(null);
			model.getIdentifiedBy().setJavaClassName(null);
			model.getIdentifiedBy().setParamType(null);
			model.setIdentifiedByOperator(TestOperator.EQUALS);
		}
	}
	
	/**
	 * Always destroys the previous editor first, so at most one value editor exists and
	 * eb_parameter never refers to a disposed one.
	 */
	private void _updateParametersEditors(UIAttribute a) {
		destroyParameters();	
		eb_parameter = null;

		if (a != null) {
			boolean single_line_editor = TestParameterEBlock.isSingleLineEditor(a.getTypes());
			// The override refreshes the missing-image error on each value edit before the normal
			// change handling runs.
			TestParameterEBlock ed = new TestParameterEBlock(ChooseIdentifiedByEBlock.this, true) {
				@Override
				public void modelChanged() {
					updateError();
					super.modelChanged();
				}
			};
			// Types that need only one line get the single-line parameter composite; the rest get
			// the other layout.
			ed.createControl(getParameterComposite(single_line_editor));	
			this.eb_parameter = ed;
			ed.setEditorId(ID_IDENTIFIER_BY_EDITOR);
			
			IParameterAdapter adp = new WidgetIdentifierAdapter(model, a);
			ed.setModel(adp, model, a.getTypes());			
		}
		
		layoutParameters();
	}

	/**
	 * Claims navigation only when the target's field element has the same model id as the
	 * identifiedBy property; focus goes to the viewer and is then passed on to the value editor.
	 */
	@Override
	public boolean navigateTo(ITargetDescriptor target) {
		if (target instanceof MoebTargetDescriptor) {
			MoebTargetDescriptor mt = (MoebTargetDescriptor)target;
			if (mt.hasFieldElement() && model != null && model.getIdentifiedBy() != null) {
				FieldDefinitions.Element e = mt.getFieldElement();
				if (e.model.getId().equals(model.getIdentifiedBy().getId())) {
					viewer.getControl().setFocus();
					if (eb_parameter != null) {
						eb_parameter.navigateTo(mt);
					}
					return true;
				}
			}
		}
		return false;
	}
}
