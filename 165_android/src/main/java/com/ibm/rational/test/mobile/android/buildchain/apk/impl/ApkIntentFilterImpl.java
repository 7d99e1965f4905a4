/*
 * Wraps one intent-filter element, reading the name attribute of its child action and category
 * elements into two string lists when constructed. The same loops set the isMain and isLauncher
 * flags, which the owning activity then ORs into its own flags. After construction nothing
 * changes, so the getters just return what was read.
 */
package com.ibm.rational.test.mobile.android.buildchain.apk.impl;

import com.ibm.rational.test.mobile.android.buildchain.apk.ApkIntentFilter;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents an Android intent filter from the activity
 */
public class ApkIntentFilterImpl implements ApkIntentFilter {

    private ApkActivityImpl activity;

    private List<String> actionNames;
    private List<String> categories;

    /**
     * Both default to false and the read loops only OR true into them, so one matching entry among
     * many is enough.
     */
    private boolean isMain;
    private boolean isLauncher;

    /**
     * Both readers run during construction, so the flags are settled before ApkActivityImpl
     * queries isMain and isLauncher right after creating this filter.
     */
    private void init(Element element) {
        this.actionNames = internalGetActionNames(element);
        this.categories = internalGetCategories(element);
    }

    public ApkIntentFilterImpl(ApkActivityImpl activity, Element element) {
        this.activity = activity;
        init(element);
    }

    private List<String> internalGetActionNames(Element element) {
        List<String> result = new ArrayList<String>();

        try {
            // Selects the name attribute of each direct action child, relative to the filter
            // element, as in ./action/@name.
            XPathExpression exprPackage = ApkManifestImpl.xPath
                    .compile("./" + AndroidConstants.NODE_ACTION + "/@" + AndroidConstants.ATTRIBUTE_NAME);

            NodeList nodeList = (NodeList) exprPackage.evaluate(element, XPathConstants.NODESET);
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                String nodeValue = node.getNodeValue();
                result.add(nodeValue);

                // Exact, case-sensitive match against ANDROIDMAIN; a filter listing both a VIEW
                // action and MAIN still counts as main.
                this.isMain |= ANDROIDMAIN.equals(nodeValue);
            }
            return result;
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<String> getActionNames() {
        return actionNames;
    }

    /**
     * On an XPath failure the stack trace is printed and an empty list is returned, because the
     * exception can only come before any entry is added.
     */
    private List<String> internalGetCategories(Element element) {
        List<String> result = new ArrayList<String>();

        try {
            // Same pattern for direct category children: ./category/@name.
            XPathExpression exprUsesPermission = ApkManifestImpl.xPath
                    .compile("./" + AndroidConstants.NODE_CATEGORY + "/@" + AndroidConstants.ATTRIBUTE_NAME);

            NodeList nodeList = (NodeList) exprUsesPermission.evaluate(element, XPathConstants.NODESET);
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                String nodeValue = node.getNodeValue();
                result.add(nodeValue);

                // Set if any category equals ANDROIDLAUNCHER, so a filter with DEFAULT and
                // LAUNCHER categories reports launcher.
                this.isLauncher |= ANDROIDLAUNCHER.equals(nodeValue);
            }
            return result;
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public List<String> getCategories() {
        return categories;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{"); //$NON-NLS-1$
        sb.append("actionNames: ").append(actionNames); //$NON-NLS-1$
        sb.append(", categories: ").append(categories); //$NON-NLS-1$
        sb.append("}"); //$NON-NLS-1$
        return sb.toString();
    }

    /**
     * Return true if this activity or alias is a main intent filter <intent
     * action="android.intent.action.MAIN" />.
     * 
     * @return true if a main intent filter exists
     */
    @Override
    public boolean isMain() {
        return this.isMain;
    }

    /**
     * Return true if this activity or alias is a launcher intent filter <intent
     * category="android.intent.category.LAUNCHER" />.
     * 
     * @return true if a launcher intent filter exists
     */
    @Override
    public boolean isLauncher() {
        return this.isLauncher;
    }

}
