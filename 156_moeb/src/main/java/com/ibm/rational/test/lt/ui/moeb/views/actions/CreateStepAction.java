/*
 * Creates a new test action for the UI element selected in the mobile data view and inserts it
 * before the current step. A disambiguator is built over the root container and configured with
 * the grammar provider's preferred location operators and reachability choice. It yields the
 * target element, the identifying property and the location. The action also receives the
 * element's grammar id, kind and properties as JSON, and a default action id taken from the
 * grammar's object hierarchy. A MoebPropertyImageConverter made in run is shared by creation and
 * insertion.
 */
package com.ibm.rational.test.lt.ui.moeb.views.actions;

import com.ibm.rational.test.lt.core.moeb.grammar.UIAction;
import com.ibm.rational.test.lt.core.moeb.grammar.UIEditorConfiguration;
import com.ibm.rational.test.lt.core.moeb.grammar.UIGrammar;
import com.ibm.rational.test.lt.core.moeb.grammar.UIObject;
import com.ibm.rational.test.lt.core.moeb.grammar.disambiguator.MoebDisambiguator;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.IUIGrammarProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IImageProvider;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebElement;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.MoebPropertyImageConverter;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ImageUtils;
import com.ibm.rational.test.lt.ui.moeb.views.Messages;
import com.ibm.rational.test.lt.ui.moeb.views.MobileDataView;
import com.ibm.team.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.ui.IWorkbenchPart;

public class CreateStepAction extends AbstractEditorAction {

	/**
	 * Source of images for the MoebPropertyImageConverter created on each run.
	 */
	protected IImageProvider	image_provider;

	public CreateStepAction(IWorkbenchPart remotePart, MobileDataView mdv, TestStep step, IMoebElement selection, IImageProvider image_provider) {
		super(remotePart, mdv, step, selection);
		this.image_provider = image_provider;
		setText(Messages.MobileDataView_CREATE_ACTION_LABEL);
		setImageDescriptor(getAddUserActionImage());
	}

	/**
	 * Joins the step id prefix constant with the element's grammar id; the same id picks the icon
	 * and is stored on the created action.
	 */
	private static String getEditorConfigurationId(IMoebElement selection) {
		String editorConfigurationId = new StringBuilder(String.valueOf(GrammarConstants.OBJ_STEP_ID_PREFIX)).append(selection.getGrammarId()).toString();
		return editorConfigurationId;
	}

	/**
	 * Takes the icon of the element's editor configuration, overlays the new marker at the top
	 * right, and wraps the resulting Image in a descriptor that returns its pixel data; the Image
	 * is created once, when the action is built.
	 */
	private ImageDescriptor getAddUserActionImage() {
		IUIGrammarProvider gp = UIGrammarRegistry.getUIGrammarProvider(this.selection.getGrammarId());
		String eid = getEditorConfigurationId(this.selection);
		UIEditorConfiguration eConf = gp.getEditorConfiguration(eid);
		ImageDescriptor imageDescriptor = eConf.getImageDescriptor();
		final Image image = IMG.GetWithOverlay(imageDescriptor.createImage(), "ovr/new_overlay.gif", ImageUtils.OVR.TOP_RIGHT);
		return new ImageDescriptor() {
			@Override
			public ImageData getImageData() {
				return image.getImageData();
			}
		};
	}

	/**
	 * The JSON properties come from the disambiguator's target element, not from the selection
	 * itself. propagateEditorConfigurationId runs on the chosen location together with the action.
	 * The action id is resolved last because it reads the grammar and object ids set above.
	 */
	public static TestAction createTestAction(IMoebElement selection, MoebPropertyImageConverter ip) {
		MoebDisambiguator disambiguator = new MoebDisambiguator(getRootElement(selection), ip);
		IUIGrammarProvider grammarProvider = UIGrammarRegistry.getUIGrammarProvider(selection.getGrammarId());
		disambiguator.setPreferredOperators(grammarProvider.getPreferredLocationOperators());
		disambiguator.setUseReachable(grammarProvider.useReachablePreferrablyToVisible());
		MoebDisambiguator.MoebDisambiguatorResult disambiguatorResult = disambiguator.disambiguate(selection, null);
		TestAction action = TestFactory.eINSTANCE.createTestAction();
		action.setGrammarID(selection.getGrammarId());
		String editorConfigurationId = getEditorConfigurationId(selection);
		action.setEditorConfigurationId(editorConfigurationId);
		action.setObjectID(selection.getKind());
		action.setIdentifiedBy(disambiguatorResult.identifiedBy);
		action.setLocation(disambiguatorResult.location);
		setProperties(action, disambiguatorResult.targetElement);
		disambiguator.propagateEditorConfigurationId(disambiguatorResult.location, action);
		action.setActionId(getDefaultActionId(action, grammarProvider.getDefaultActionId()));
		return action;
	}

	/**
	 * Writes each property into one JSON object as identifier to value. Properties named Image in
	 * any letter case are left out. A property whose handling throws is dropped silently, and the
	 * others still go in.
	 */
	private static void setProperties(TestAction action, IMoebElement element) {
		Collection<IMoebProperty> props = element.getProperties();
		JSONObject jsonObject = new JSONObject();
		for (IMoebProperty moebProperty : element.getProperties()) {
			try {
				if (moebProperty.getName().equalsIgnoreCase("Image")) {
					props.remove(moebProperty);
				} else {
					jsonObject.put(moebProperty.getIdentifier(), moebProperty.getValue());
				}
			} catch (Exception e) {
			}
		}
		action.setMoebElementProperties(jsonObject.toString());
	}

	/**
	 * Collects action UIDs from the object and then from each ancestor in turn. With object
	 * actions [tap] and parent actions [wait, click], a default of click returns click, while a
	 * default of swipe returns tap, the first collected. Returns null when the grammar or the
	 * object is missing or no actions are found.
	 */
	private static String getDefaultActionId(TestAction action, String defaultActionId) {
		UIGrammar g = UIGrammarRegistry.getUIGrammar(action.getGrammarID(), (Application) null);
		if (g == null) {
			return null;
		}
		UIObject obj = g.getObject(action.getObjectID());
		if (obj == null) {
			return null;
		}
		ArrayList<String> list = new ArrayList<String>();
		UIObject o = obj;
		while (o != null) {
			UIAction[] acts = o.getActions();
			if (acts != null) {
				for (UIAction a : acts) {
					list.add(a.getUID());
				}
			}
			o = o.getParent();
		}
		if (list.isEmpty()) {
			return null;
		}
		return list.contains(defaultActionId) ? defaultActionId : list.get(0);
	}

	public static void chooseAnAction(TestAction action, ApplicationContext ac) {
	}

	@Override
	public void run() {
		// The same converter goes to disambiguation and to insertion, so the images it gathers
		// while the action is created are written as annotations on the inserted step.
		MoebPropertyImageConverter mpic = new MoebPropertyImageConverter(this.image_provider);
		TestAction action = createTestAction(this.selection, mpic);
		// The description is the element's tagname, or null when it has none.
		action.setDescription(extractTagName(selection));
		ApplicationContext ac = MoebTestLookupUtils.getParentApplicationContext(this.step);
		chooseAnAction(action, ac);
		// true places the new action before the current step.
		insertCreatedAction(action, true, mpic);
	}

}
