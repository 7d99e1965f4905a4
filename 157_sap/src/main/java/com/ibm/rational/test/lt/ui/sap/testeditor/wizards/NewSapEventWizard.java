/*
 * Builds either a new single SAP event or a command inside an existing compound event from what
 * the user enters on one wizard page, then puts the result into the test model. The constructor
 * picks the window title and calls initMultiEvent, which may swap the selection for its enclosing
 * event and decides which page class is shown. performFinish reads the traverse element, event
 * type, method and values from that page. It maps the type label to a short code, builds the
 * command through createCommandData and SapFactory, and adds the result either to the existing
 * event or to the parent's child list. The built element is then available from getCreated.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.wizards;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.SapFactory;
import com.ibm.rational.test.lt.core.sap.models.SapModelElementUtils;
import com.ibm.rational.test.lt.core.sap.models.SapTypeValueUtils;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCallMethod;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommand;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommandElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapGetProperty;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.core.sap.models.elements.SapTraverseElement;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.wizard.Wizard;

public class NewSapEventWizard extends Wizard {

	/**
	 * The page chosen in the constructor; performFinish reads every user input from it.
	 */
	private AbstractNewSapEventWizardPage page1 = null;

	/**
	 * When true the new event is appended under the selection or its screen; when false it is
	 * inserted at the selected element's position within its parent.
	 */
	private boolean add = false;
	private boolean compoundEvent = false;
	private boolean addToCompoundEvent = false;
	private boolean verificationPoint = false;

	private CBActionElement selected = null;
	private CBActionElement created = null;
	private TestEditor testEditor = null;

	public NewSapEventWizard(CBActionElement selected, boolean isAdd,
			boolean isVP, TestEditor testEditor) {
		this.selected = selected;
		this.testEditor = testEditor;
		this.verificationPoint = isVP;
		this.add = isAdd;

		if (isVP) {
			if (selected instanceof SapTraverseElement) {
				this.setWindowTitle(TestEditorWizardMessages.NewSapCommandWizard_CreateVPWindowTitle);
			} else {
				if (isAdd) {
					this.setWindowTitle(TestEditorWizardMessages.NewSapCommandWizard_AddVPWindowTitle);
				} else {
					this.setWindowTitle(TestEditorWizardMessages.NewSapCommandWizard_InsertVPWindowTitle);
				}
			}
		} else {
			if (selected instanceof SapTraverseElement) {
				this.setWindowTitle(TestEditorWizardMessages.NewSapCommandWizard_CreateWindowTitle);
			} else {
				if (isAdd) {
					this.setWindowTitle(TestEditorWizardMessages.NewSapCommandWizard_AddWindowTitle);
				} else {
					this.setWindowTitle(TestEditorWizardMessages.NewSapCommandWizard_InsertWindowTitle);
				}
			}
		}
		
		// This must run before the page is chosen, because it sets addToCompoundEvent and may
		// replace selected and add.
		initMultiEvent();
		
		if(this.addToCompoundEvent) {
			this.page1 = new NewAddToCompoundWizardPage(this);
		}
		else {
			this.page1 = new NewSapEventWizardPage(this);
		}
	}

	/**
	 * If the selection lies inside a SapEvent, records whether that event is compound. A selected
	 * get-property or call-method is replaced by the event itself and add mode is forced. Example:
	 * a SapCallMethod selected inside a compound event with isAdd false ends with add true and
	 * addToCompoundEvent true.
	 */
	private void initMultiEvent() {
		
		if(this.selected == null) return;
		
		SapEvent evt = (SapEvent)SapModelElementUtils.getParentOfType(SapEvent.class, this.selected);
		
		if(evt == null) return;
		
		this.compoundEvent = evt.isSapCompoundEvent();
		
		if(this.selected instanceof SapGetProperty || this.selected instanceof SapCallMethod) {
			this.selected = evt;
			this.add = true;
		}
		
		this.addToCompoundEvent = this.compoundEvent && this.add;
		
	}
	
	@Override
	public boolean performFinish() {
		SapTraverseElement ste = page1.getTraverseElement();
		SapEvent sapEvent = null;

		// In compound mode the enclosing event receives the command. Otherwise a new single event
		// with a 0 ms delay is built from the traverse element. With neither, sapEvent stays null.
		if (isAddToCompoundEvent()) {
			sapEvent = (SapEvent) SapModelElementUtils.getParentOfType(
					SapEvent.class, selected);
		} else if (ste != null) {
			sapEvent = new SapEvent(ste.getSapName(), ste.getSapType(),
					ste.getSapId(), "1");
			sapEvent.setSapDelay(0L);
			sapEvent.setSapDelayUnit("MS");
			sapEvent.setSapCompoundEvent(false);
		}
		
		boolean needsSapCommand = true;

		String type = page1.getEventType();

		// The labels map to the codes M, GP and SP that SapFactory.createSapCommand takes. Any
		// other label, when an event exists, makes the new event compound with no command in it.
		if (AbstractNewSapEventWizardPage.CALL_METHOD_LBL.equals(type)) {
			type = "M";
		} else if (AbstractNewSapEventWizardPage.GET_PROPERTY_LBL.equals(type)) {
			type = "GP";
		} else if (AbstractNewSapEventWizardPage.SET_PROPERTY_LBL.equals(type)) {
			type = "SP";
		} else if (sapEvent != null) {
			sapEvent.setSapCompoundEvent(true);
			created = sapEvent;
			needsSapCommand = false;
		}

		if (needsSapCommand) {
			// Used as the command name when the page supplies no method.
			String name = "Text";
			if (page1.getMethod() != null) {
				name = CommandUtils.getMethodName(page1.getMethod());
			}

			LinkedList<SapCommandElement> lst = createCommandData(
					page1.getMethod(), page1.getValue());
			SapCommand sapCommand = SapFactory.createSapCommand(name, type, lst);

			if(sapCommand instanceof SapGetProperty) {
				SapGetProperty vp = (SapGetProperty) sapCommand;
				if(isVerificationPoint()) {
					// The verification point is enabled only when the expected type is not a SAP
					// GUI API type.
					vp.setSapVPEnabled(! SapTypeValueUtils.isSapGuiApiType(vp.getSapExpectedType()));
					vp.setSapExpectedValue(page1.getValue());
				}

				if (ste != null) {
					// A text get-property on a GuiLabel whose parent traverse element is a
					// GuiUserArea switches on text mode.
					if ("text".equalsIgnoreCase(vp.getSapName())
							&& "GuiLabel".equals(ste.getSapType())) {
						CBActionElement parent = ste.getParent();
						if(parent instanceof SapTraverseElement) {
							SapTraverseElement traverseElementParent = (SapTraverseElement) parent;
							if ("GuiUserArea"
									.equalsIgnoreCase(traverseElementParent
											.getSapType()))
								vp.setSapTextModeEnabled(true);
						}
					}
				}
			}

			if (sapEvent != null) {
				sapEvent.getElements().add(sapCommand);
			}

			// The caller receives the event, or in compound mode only the new command.
			created = sapEvent;
			if (isAddToCompoundEvent())
				created = sapCommand;

			// For a method with a non-void return, a return element typed by the return class name
			// is inserted first among the command's children. It holds the page's return value,
			// which also becomes the expected value.
			if((Object) sapCommand instanceof SapCallMethod) {
				SapCallMethod sapCallMethod = (SapCallMethod) (Object) sapCommand;
				Method met = page1.getMethod();
				if(met != null) {
					if(met.getReturnType() != null
							&& (! met.getReturnType().equals(Void.TYPE))) {
						String returnType = met.getReturnType().getName();
						EList<CBActionElement> children = sapCallMethod.getElements();
						SapCommandElement element = new SapCommandElement(returnType, page1.getReturnValue());
						sapCallMethod.setSapExpectedValue(page1.getReturnValue());
						sapCallMethod.setSapVPEnabled(isVerificationPoint());
						element.setSapReturn(true);
						children.add(0, element);			
					}
				}
			}
		}

		// The command is already attached to the existing event, so nothing else is inserted.
		if (isAddToCompoundEvent())
			return true;

		CBActionElement parent = null;
		int index = 0;

		// A traverse element selection resolves up to its SapScreen. A screen supplies its own add
		// position; any other parent keeps index 0.
		if (this.add) {
			parent = selected;
			if (selected instanceof SapTraverseElement) {
				parent = SapModelElementUtils.getParentOfType(SapScreen.class,
						selected);
			}
			if (parent == null)
				return false;
			if (parent instanceof SapScreen) {
				index = ((SapScreen) parent).getAddPosition();
			}
		} else {
			// A selected command is swapped for its parent, so the new event lands at the
			// enclosing element's index. An index out of range falls back to 0, or to the screen's
			// add position.
			if (selected instanceof SapCommand) {
				selected = selected.getParent();
			}

			parent = selected.getParent();
			index = parent.eContents().indexOf(selected);
			if (index < 0 || index >= parent.eContents().size()) {
				index = 0;
				if (parent instanceof SapScreen) {
					index = ((SapScreen) parent).getAddPosition();
				}
			}
		}

		// If the model utilities give no list, the editor's content provider is asked. An index of
		// -1 appends.
		List<CBActionElement> children = SapModelElementUtils
				.getElements(parent);
		if (children == null) {
			children = (List<CBActionElement>) testEditor.getContentProvider().getChildrenAsList(parent);
		}
		if (children == null)
			return false;
		if (index == -1) {
			children.add(sapEvent);
		} else {
			children.add(index, sapEvent);
		}
		return true;
	}

	/**
	 * With no method, returns one String element holding the value. A setter gives one element
	 * typed by its first parameter, and a getter one typed by its return type. Any other method
	 * gives one element per parameter, filled with that type's default value; the page value goes
	 * unused. Example: a method taking (int, String) yields elements typed int and
	 * java.lang.String.
	 */
	private LinkedList<SapCommandElement> createCommandData(Method met,
			String value) {
		LinkedList<SapCommandElement> lst = new LinkedList<SapCommandElement>();

		if (met == null) {
			lst.addLast(new SapCommandElement(String.class.getName(), value));
			return lst;
		}

		if (CommandUtils.isSetter(met)) {
			Class<?> param = met.getParameterTypes()[0];
			lst = new LinkedList<SapCommandElement>();
			lst.addLast(new SapCommandElement(param.getName(), value));
		} else if (CommandUtils.isGetter(met)) {
			Class<?> ret = met.getReturnType();
			lst = new LinkedList<SapCommandElement>();
			lst.addLast(new SapCommandElement(ret.getName(), value));
		} else {
			Class[] params = met.getParameterTypes();
			if (params.length > 0) {
				for (int i = 0; i < params.length; i++) {
					String defValue = SapTypeValueUtils
							.getDefaultValue(params[i].getName());
					lst.addLast(new SapCommandElement(params[i].getName(),
							defValue));
				}
			}
		}

		return lst;
	}

	@Override
	public void addPages() {
		addPage(page1);
	}

	public CBActionElement getCreated() {
		return created;
	}

	public boolean isAdd() {
		return add;
	}

	public boolean isCompoundEvent() {
		return compoundEvent;
	}

	public boolean isAddToCompoundEvent() {
		return addToCompoundEvent;
	}

	public boolean isVerificationPoint() {
		return verificationPoint;
	}

	/**
	 * This may differ from the constructor argument, because initMultiEvent or insert mode in
	 * performFinish can replace it.
	 */
	public CBActionElement getSelectedElement() {
		return selected;
	}
}
