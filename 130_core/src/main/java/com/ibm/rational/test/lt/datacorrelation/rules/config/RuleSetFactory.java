package com.ibm.rational.test.lt.datacorrelation.rules.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads rules files:
 * <pre>
 * &lt;rules&gt;
 *   &lt;input name="user" label="User name"/&gt;
 *   &lt;rule name="session"&gt;
 *     &lt;reference attribute="resp_content" regex="sid=(\w+)"/&gt;
 *     &lt;substitution attribute="req_uri" regex="sid=(\w+)"/&gt;
 *   &lt;/rule&gt;
 * &lt;/rules&gt;
 * </pre>
 */
public class RuleSetFactory {

	public static final RuleSetFactory INSTANCE = new RuleSetFactory();

	/** @throws IOException when the file is no rules file, naming its location */
	public RuleSet load(InputStream in, String location) throws IOException {
		Element root;
		try (InputStream is = in) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); //$NON-NLS-1$
			root = factory.newDocumentBuilder().parse(is).getDocumentElement();
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(location + ": " + e.getMessage(), e); //$NON-NLS-1$
		}
		if (!"rules".equals(root.getTagName())) { //$NON-NLS-1$
			throw new IOException(location + ": no rules"); //$NON-NLS-1$
		}
		RuleSet ruleSet = new RuleSet(location);
		NodeList inputs = root.getElementsByTagName("input"); //$NON-NLS-1$
		for (int i = 0; i < inputs.getLength(); i++) {
			Element input = (Element) inputs.item(i);
			ruleSet.getInputs().add(new RuleSet.Input(input.getAttribute("name"), input.getAttribute("label"))); //$NON-NLS-1$ //$NON-NLS-2$
		}
		NodeList rules = root.getElementsByTagName("rule"); //$NON-NLS-1$
		for (int i = 0; i < rules.getLength(); i++) {
			Element rule = (Element) rules.item(i);
			Element ref = child(rule, "reference", location); //$NON-NLS-1$
			Element sub = child(rule, "substitution", location); //$NON-NLS-1$
			ruleSet.getRules().add(new RuleSet.Rule(rule.getAttribute("name"), ref.getAttribute("attribute"), ref.getAttribute("regex"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					sub.getAttribute("attribute"), sub.getAttribute("regex"))); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return ruleSet;
	}

	/** Writes the rule set in the format that load reads. */
	public void save(RuleSet ruleSet, OutputStream out) throws IOException {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rules>\n"); //$NON-NLS-1$
		for (RuleSet.Input input : ruleSet.getInputs()) {
			sb.append("  <input name=\"").append(xml(input.name)).append("\" label=\"").append(xml(input.label)).append("\"/>\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		for (RuleSet.Rule rule : ruleSet.getRules()) {
			sb.append("  <rule name=\"").append(xml(rule.name)).append("\">\n"); //$NON-NLS-1$ //$NON-NLS-2$
			sb.append("    <reference attribute=\"").append(xml(rule.referenceAttribute)).append("\" regex=\"").append(xml(rule.referenceRegex)).append("\"/>\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			sb.append("    <substitution attribute=\"").append(xml(rule.substitutionAttribute)).append("\" regex=\"").append(xml(rule.substitutionRegex)).append("\"/>\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			sb.append("  </rule>\n"); //$NON-NLS-1$
		}
		sb.append("</rules>\n"); //$NON-NLS-1$
		out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String xml(String text) {
		if (text == null) {
			return ""; //$NON-NLS-1$
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
	}

	private static Element child(Element rule, String tag, String location) throws IOException {
		NodeList list = rule.getElementsByTagName(tag);
		if (list.getLength() != 1) {
			throw new IOException(location + ": rule " + rule.getAttribute("name") + " needs one " + tag); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return (Element) list.item(0);
	}
}
