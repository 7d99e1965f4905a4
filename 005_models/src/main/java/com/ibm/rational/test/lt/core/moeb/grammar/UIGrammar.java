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
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;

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
 *     &lt;action uid="Enter" defaultGroup="..." mustHaveGroup="false"&gt;
 *       &lt;parameter uid="text" type="String" groups="..."/&gt;
 *     &lt;/action&gt;
 *   &lt;/object&gt;
 * &lt;/grammar&gt;
 * </pre>
 */
public class UIGrammar {

	private final String uid;
	private final String name;
	private final Map<String, UIObject> objects = new LinkedHashMap<String, UIObject>();
	private final Map<String, UIEnumeration> enumerations = new LinkedHashMap<String, UIEnumeration>();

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

	public UIObject getObject(String id) {
		return objects.get(id);
	}

	/** The action of that id of the object (or of the object's parents), or null. */
	public UIAction getAction(String objectId, String actionId) {
		UIObject o = objects.get(objectId);
		return o == null ? null : o.getAction(actionId);
	}

	/** The enumeration of a parameter's type ("Enum:uid", "EnumSet:uid") or of its uid. */
	public UIEnumeration getEnumeration(String type) {
		return enumerations.get(type.substring(type.indexOf(':') + 1));
	}

	/**
	 * Checks a step against the grammar, whose object and action it must name, and says what it does:
	 * its action on its object. The level is an error when the grammar lacks the action on the object.
	 */
	public StatusMessage validateAndComputeSentence(TestStep step) {
		StatusMessage m = new StatusMessage();
		m.level = getAction(step.getObjectID(), step.getActionId()) == null ? StatusLevel.Error : StatusLevel.Ok;
		m.localized_string = step.getActionId() + ' ' + step.getObjectID();
		return m;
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
				values.add(new UIEnumerationValue(v.getAttribute("uid"), Integer.parseInt(v.getAttribute("value")))); //$NON-NLS-1$ //$NON-NLS-2$
			String id = e.getAttribute("uid"); //$NON-NLS-1$
			grammar.enumerations.put(id, new UIEnumeration(id, values.toArray(new UIEnumerationValue[values.size()])));
		}
		Map<UIObject, String> parents = new LinkedHashMap<UIObject, String>();
		for (Element e : children(root, "object")) { //$NON-NLS-1$
			UIObject object = new UIObject(e.getAttribute("uid")); //$NON-NLS-1$
			grammar.objects.put(object.getUID(), object);
			if (e.hasAttribute("parent")) //$NON-NLS-1$
				parents.put(object, e.getAttribute("parent")); //$NON-NLS-1$
			for (Element a : children(e, "action")) { //$NON-NLS-1$
				List<UIParameter> parameters = new ArrayList<UIParameter>();
				for (Element p : children(a, "parameter")) { //$NON-NLS-1$
					String groups = p.getAttribute("groups"); //$NON-NLS-1$
					parameters.add(new UIParameter(p.getAttribute("uid"), p.getAttribute("type").split(","), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							groups.isEmpty() ? Collections.<String> emptyList() : Arrays.asList(groups.split(",")))); //$NON-NLS-1$
				}
				String id = a.getAttribute("uid"); //$NON-NLS-1$
				object.actions.put(id, new UIAction(id, parameters.toArray(new UIParameter[parameters.size()]),
						a.getAttribute("defaultGroup"), Boolean.parseBoolean(a.getAttribute("mustHaveGroup")))); //$NON-NLS-1$ //$NON-NLS-2$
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

	private static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
			if (nodes.item(i) instanceof Element && name.equals(nodes.item(i).getNodeName()))
				list.add((Element) nodes.item(i));
		return list;
	}
}
