package com.ibm.rational.test.lt.core.moeb.grammar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusLevel;
import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusMessage;
import com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils;
import com.ibm.rational.test.lt.core.moeb.utils.XmlUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The grammar of a kind of application (Android, iOS, web UI): the objects of its user
 * interface, their actions and the enumerations that the actions' parameters take. A grammar is
 * read from its XML file:
 *
 * <pre>
 * &lt;grammar uid="AndroidGrammar" name="Android"&gt;
 *   &lt;enumeration uid="orientationKind"&gt;&lt;value uid="portrait" value="1"/&gt;...&lt;/enumeration&gt;
 *   &lt;object uid="android.widget.TextView" parent="android.view.View"&gt;
 *     &lt;attribute uid="text" name="Text"/&gt;
 *     &lt;action uid="Enter" defaultGroup="..." mustHaveGroup="false"&gt;
 *       &lt;parameter uid="text" type="String" groups="..." name="Text"/&gt;
 *     &lt;/action&gt;
 *   &lt;/object&gt;
 *   &lt;location uid="atIndex" name="At index"&gt;&lt;parameter uid="index" type="Int"/&gt;&lt;/location&gt;
 *   &lt;grammarParameters name="Browser"&gt;&lt;parameter uid="..." type="String" name="..." defaultValue="..."/&gt;&lt;/grammarParameters&gt;
 * &lt;/grammar&gt;
 * </pre>
 */
public class UIGrammar {

	private final String uid;
	private final String name;
	private final Map<String, UIObject> objects = new LinkedHashMap<String, UIObject>();
	private final Map<String, UIEnumeration> enumerations = new LinkedHashMap<String, UIEnumeration>();
	private final Map<String, UILocation> locations = new LinkedHashMap<String, UILocation>();
	/** The parameters that an application context of the grammar sets for the whole application. */
	private final Map<String, UIParameter> grammarParameters = new LinkedHashMap<String, UIParameter>();
	private String grammarParametersName;
	/** The objects that each editor configuration's steps act on, by the configuration's id. */
	private final Map<String, List<String>> editorConfigurationObjects = new LinkedHashMap<String, List<String>>();

	UIGrammar(String uid, String name) {
		this.uid = uid;
		this.name = name;
	}

	public String getUID() {
		return uid;
	}

	public String getName() {
		return name;
	}

	/** The grammar's name with its id, as the editor's markers name it. */
	public String getLocalizedLongName() {
		return name + " (" + uid + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Checks a step against the grammar (its object, its action, the action's parameter group and
	 * the parameters of that group) and computes its sentence: the action, the object, the property
	 * that identifies the element and the parameters' values, as the markup that the editor's labels
	 * and the test preview show (the action in bold, the text escaped); a substituted value is written
	 * in a {@code <subst name="...">} tag. The level is Error, with the reason, when the step breaks the grammar.
	 */
	public StatusMessage validateAndComputeSentence(TestStep step) {
		UIObject object = objects.get(step.getObjectID());
		if (object == null)
			return error("Unknown object ''{0}'' in grammar ''{1}''", step.getObjectID(), name); //$NON-NLS-1$
		StringBuilder sentence = new StringBuilder();
		String actionId = step.getActionId();
		UIAction action = null;
		if (actionId != null && !actionId.isEmpty()) {
			action = object.getAction(actionId);
			if (action == null)
				return error("Unknown action ''{0}'' of object ''{1}''", actionId, object.getUID()); //$NON-NLS-1$
			sentence.append("<b>").append(XmlUtils.escapeXmlString(actionId)).append("</b> "); //$NON-NLS-1$ //$NON-NLS-2$
		}
		sentence.append(XmlUtils.escapeXmlString(object.getUID()));
		TestProperty by = step.getIdentifiedBy();
		if (by != null)
			sentence.append(' ').append(XmlUtils.escapeXmlString(by.getIdentifier())).append(' ').append(value(by));
		if (action != null && step instanceof TestAction) {
			TestAction ta = (TestAction) step;
			String group = ta.getParameterGroupId();
			if (group == null || group.isEmpty())
				group = action.getDefaultParameterGroupId();
			List<String> groups = Arrays.asList(action.getDefinedGroupIds());
			if (action.isMustHaveGroupSelected() && !groups.contains(group))
				return error("Action ''{0}'' needs one of the parameter groups {1}", actionId, groups.toString()); //$NON-NLS-1$
			for (UIParameter p : action.getParameters()) {
				if (!p.getParameterGroupIds().isEmpty() && !p.getParameterGroupIds().contains(group))
					continue;
				TestParameter tp = null;
				for (TestParameter t : ta.getParameters())
					if (p.getUID().equals(t.getIdentifier()))
						tp = t;
				if (tp == null)
					return error("Action ''{0}'' misses its parameter ''{1}''", actionId, p.getUID()); //$NON-NLS-1$
				sentence.append(' ').append(p.getUID()).append('=').append(value(tp));
			}
		}
		StatusMessage m = StatusMessage.Ok();
		m.localized_string = sentence.toString();
		return m;
	}

	private static String value(TestParameter p) {
		String v = XmlUtils.escapeXmlString(String.valueOf(p.getVal() != null ? p.getVal() : p.getStrVal()));
		if (p.getSubstituters() == null || p.getSubstituters().isEmpty())
			return v;
		return "<subst name=\"" + XmlUtils.escapeXmlString(p.getSubstituters().get(0).getName()) + "\">" + v + "</subst>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private static StatusMessage error(String message, String... bindings) {
		StatusMessage m = new StatusMessage();
		m.level = StatusLevel.Error;
		m.localized_string = NLS.bind(message, bindings);
		return m;
	}

	/**
	 * Initializes a new step that an entry of the editor's new element menu makes (for the editor
	 * configurations that require it): the entry's id names the grammar's object that the step acts
	 * on, when the grammar has an object of that id.
	 */
	public void initializeStep(TestStep step, String addId) {
		if (objects.containsKey(addId))
			step.setObjectID(addId);
	}

	/** The grammar's objects, in the file's order. */
	public UIObject[] getObjects() {
		return objects.values().toArray(new UIObject[objects.size()]);
	}

	/**
	 * Whether the steps of an editor configuration act on the object: the objects that the
	 * grammar's editorConfiguration element of that id names, else every object.
	 */
	public boolean isEditorConfigurationUsesObject(String editorConfigurationId, String objectId) {
		List<String> used = editorConfigurationObjects.get(editorConfigurationId);
		return used == null || used.contains(objectId);
	}

	public UIObject getObject(String id) {
		return objects.get(id);
	}

	/** The action of that id of the object (or of the object's parents), or null. */
	public UIAction getAction(String objectId, String actionId) {
		UIObject o = objects.get(objectId);
		return o == null ? null : o.getAction(actionId);
	}

	/** The attribute of that id of the object (or of the object's parents), or null. */
	public UIAttribute getAttribute(String objectId, String attributeId) {
		UIObject o = objects.get(objectId);
		return o == null ? null : o.getAttribute(attributeId);
	}

	/** The enumeration of a parameter's type ("Enum:uid", "EnumSet:uid") or of its uid. */
	public UIEnumeration getEnumeration(String type) {
		return enumerations.get(type.substring(type.indexOf(':') + 1));
	}

	/** The grammar's location operators. */
	public UILocation[] getLocations() {
		return locations.values().toArray(new UILocation[locations.size()]);
	}

	/** The location operator of that id, or null. */
	public UILocation getLocation(String id) {
		return locations.get(id);
	}

	/** The name of a grammar parameter, or null where the grammar declares none of that id. */
	public String getGrammarParameterLocalizedName(String id) {
		UIParameter p = grammarParameters.get(id);
		return p == null ? null : p.getLocalizedName();
	}

	/** The name of a grammar parameter that an element (an application context) holds. */
	public String getGrammarParameterLocalizedName(EObject container, String id) {
		return getGrammarParameterLocalizedName(id);
	}

	/** The title of the grammar parameters of a context, else the grammar's name. */
	public String getGrammarParameterGroupLocalizedName(ApplicationContext context) {
		return grammarParametersName == null || grammarParametersName.isEmpty() ? name : grammarParametersName;
	}

	/**
	 * Makes a context's grammar parameters those that the grammar declares: the ones it lacks are
	 * added with their default values, the ones that the grammar no longer declares are removed,
	 * the others keep their values.
	 */
	public void updateGrammarParameters(ApplicationContext context) {
		List<TestProperty> params = context.getGrammarParameters();
		for (int i = params.size() - 1; i >= 0; i--) {
			if (!grammarParameters.containsKey(params.get(i).getIdentifier()))
				params.remove(i);
		}
		for (UIParameter gp : grammarParameters.values()) {
			boolean present = false;
			for (TestProperty p : params)
				present |= gp.getUID().equals(p.getIdentifier());
			if (!present)
				params.add(TestFactory.eINSTANCE.createTestProperty(gp.getTypes()[0], gp.getUID(), defaultValue(gp)));
		}
	}

	/** A parameter's default value: its text, a number for a number type. */
	private static Object defaultValue(UIParameter p) {
		ModelArrayUtils.IElementClass c = ModelArrayUtils.getElementClassForType(p.getTypes()[0]);
		if (c == null || p.getDefaultValue() == null)
			return p.getDefaultValue();
		try {
			return c.parse(p.getDefaultValue(), false);
		} catch (ModelArrayUtils.ParseException e) {
			throw new IllegalArgumentException("default value of " + p.getUID(), e); //$NON-NLS-1$
		}
	}

	/** Reads a grammar file. */
	public static UIGrammar read(InputStream in) throws IOException {
		Document doc;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} catch (Exception e) {
			throw new IOException(e);
		}
		Element root = doc.getDocumentElement();
		UIGrammar grammar = new UIGrammar(root.getAttribute("uid"), root.getAttribute("name")); //$NON-NLS-1$ //$NON-NLS-2$
		for (Element e : children(root, "enumeration")) { //$NON-NLS-1$
			List<UIEnumerationValue> values = new ArrayList<UIEnumerationValue>();
			for (Element v : children(e, "value")) //$NON-NLS-1$
				values.add(new UIEnumerationValue(v.getAttribute("uid"), Integer.parseInt(v.getAttribute("value")), v.getAttribute("name"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			String id = e.getAttribute("uid"); //$NON-NLS-1$
			grammar.enumerations.put(id, new UIEnumeration(id, values.toArray(new UIEnumerationValue[values.size()]), e.getAttribute("name"))); //$NON-NLS-1$
		}
		Map<UIObject, String> parents = new LinkedHashMap<UIObject, String>();
		for (Element e : children(root, "object")) { //$NON-NLS-1$
			UIObject object = new UIObject(e.getAttribute("uid")); //$NON-NLS-1$
			object.name = e.getAttribute("name"); //$NON-NLS-1$
			object.isAbstract = Boolean.parseBoolean(e.getAttribute("abstract")); //$NON-NLS-1$
			grammar.objects.put(object.getUID(), object);
			if (e.hasAttribute("parent")) //$NON-NLS-1$
				parents.put(object, e.getAttribute("parent")); //$NON-NLS-1$
			for (Element a : children(e, "attribute")) { //$NON-NLS-1$
				String types = a.getAttribute("type"); //$NON-NLS-1$
				UIAttribute attribute = new UIAttribute(a.getAttribute("uid"), a.getAttribute("name"), //$NON-NLS-1$ //$NON-NLS-2$
						types.isEmpty() ? new String[] { "String" } : types.split(",")); //$NON-NLS-1$ //$NON-NLS-2$
				attribute.couldBeId = Boolean.parseBoolean(a.getAttribute("couldBeId")); //$NON-NLS-1$
				attribute.setValueBounds(attribute(a, "defaultValue"), attribute(a, "minValue"), attribute(a, "maxValue")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				object.attributes.put(attribute.getUID(), attribute);
			}
			for (Element a : children(e, "action")) { //$NON-NLS-1$
				List<UIParameter> parameters = new ArrayList<UIParameter>();
				for (Element p : children(a, "parameter")) //$NON-NLS-1$
					parameters.add(parameter(p));
				String id = a.getAttribute("uid"); //$NON-NLS-1$
				UIAction action = new UIAction(id, parameters.toArray(new UIParameter[parameters.size()]),
						a.getAttribute("defaultGroup"), Boolean.parseBoolean(a.getAttribute("mustHaveGroup"))); //$NON-NLS-1$ //$NON-NLS-2$
				action.name = a.getAttribute("name"); //$NON-NLS-1$
				for (Element g : children(a, "group")) //$NON-NLS-1$
					action.groupNames.put(g.getAttribute("uid"), g.getAttribute("name")); //$NON-NLS-1$ //$NON-NLS-2$
				object.actions.put(id, action);
			}
		}
		for (Element e : children(root, "location")) { //$NON-NLS-1$
			UILocation location = new UILocation(e.getAttribute("uid"), e.getAttribute("name")); //$NON-NLS-1$ //$NON-NLS-2$
			List<UIParameter> parameters = new ArrayList<UIParameter>();
			for (Element p : children(e, "parameter")) //$NON-NLS-1$
				parameters.add(parameter(p));
			location.parameters = parameters.toArray(new UIParameter[parameters.size()]);
			if (Boolean.parseBoolean(e.getAttribute("secondaryLocation"))) //$NON-NLS-1$
				com.ibm.rational.test.lt.core.moeb.grammar.ext.AbstractUIGrammar.addSecondaryLocationOperator(location.getUID());
			grammar.locations.put(location.getUID(), location);
		}
		for (Element e : children(root, "editorConfiguration")) //$NON-NLS-1$
			grammar.editorConfigurationObjects.put(e.getAttribute("uid"), Arrays.asList(e.getAttribute("objects").split(","))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		for (Element e : children(root, "grammarParameters")) { //$NON-NLS-1$
			grammar.grammarParametersName = e.getAttribute("name"); //$NON-NLS-1$
			for (Element p : children(e, "parameter")) { //$NON-NLS-1$
				UIParameter parameter = parameter(p);
				grammar.grammarParameters.put(parameter.getUID(), parameter);
			}
		}
		for (Map.Entry<UIObject, String> p : parents.entrySet()) {
			UIObject parent = grammar.objects.get(p.getValue());
			if (parent == null)
				throw new IOException("unknown parent object " + p.getValue() + " of " + p.getKey().getUID()); //$NON-NLS-1$ //$NON-NLS-2$
			p.getKey().setParent(parent);
		}
		return grammar;
	}

	/** A parameter element: its id, types, groups, name and value bounds. */
	private static UIParameter parameter(Element p) {
		String groups = p.getAttribute("groups"); //$NON-NLS-1$
		UIParameter parameter = new UIParameter(p.getAttribute("uid"), p.getAttribute("type").split(","), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				groups.isEmpty() ? Collections.<String> emptyList() : Arrays.asList(groups.split(",")), p.getAttribute("name")); //$NON-NLS-1$ //$NON-NLS-2$
		parameter.setValueBounds(attribute(p, "defaultValue"), attribute(p, "minValue"), attribute(p, "maxValue")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		parameter.tooltip = attribute(p, "tooltip"); //$NON-NLS-1$
		parameter.optional = Boolean.parseBoolean(p.getAttribute("optional")); //$NON-NLS-1$
		return parameter;
	}

	/** An element's attribute, null when it has none. */
	private static String attribute(Element e, String name) {
		return e.hasAttribute(name) ? e.getAttribute(name) : null;
	}

	private static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
			if (nodes.item(i) instanceof Element && name.equals(nodes.item(i).getNodeName()))
				list.add((Element) nodes.item(i));
		return list;
	}
}
