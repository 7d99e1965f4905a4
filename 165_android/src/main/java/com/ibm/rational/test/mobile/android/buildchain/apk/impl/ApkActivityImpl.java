package com.ibm.rational.test.mobile.android.buildchain.apk.impl;

import com.ibm.rational.test.mobile.android.buildchain.apk.ApkActivity;
import com.ibm.rational.test.mobile.android.buildchain.apk.ApkIntentFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Represents an Android activity from the manifest
 */
public class ApkActivityImpl implements ApkActivity {

    private ApkManifestImpl manifest;

    private String label;
    private String icon;
    private String name;
    private List<ApkIntentFilter> intentFilters;

    private boolean isMain;
    private boolean isLauncher;
    private boolean isAlias;

    /**
     * DOM getAttribute yields an empty string, not null, when an attribute is absent, so these
     * fields are never null.
     */
    private void init(Element element) {
        label = element.getAttribute(AndroidConstants.DEFAULT_NS_PREFIX + ":" + AndroidConstants.ATTRIBUTE_LABEL);
        icon = element.getAttribute(AndroidConstants.DEFAULT_NS_PREFIX + ":" + AndroidConstants.ATTRIBUTE_ICON);
        name = element.getAttribute(AndroidConstants.DEFAULT_NS_PREFIX + ":" + AndroidConstants.ATTRIBUTE_NAME);

        // These must be reset before the filters are read, because reading them ORs each filter's
        // flags into these fields; a reset afterwards would erase them.
        isMain = false;
        isLauncher = false;
        isAlias = element.getTagName().equals(AndroidConstants.NODE_ACTIVITY_ALIAS);

        // read the intent filters
        intentFilters = internalGetIntentFilters(element);
    }

    public ApkActivityImpl(ApkManifestImpl manifest, Element element) {
        this.manifest = manifest;
        init(element);
    }

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * Get the activity name on the given language. The name should be defined
     * as a string resource for each language. For example:
     * 
     * <pre>
     * &lt;application android:label="@string/app_name" /&gt;
     * </pre>
     * 
     * @param localeSuffix
     * @return the activity name on the given language
     */
    @Override
    public String getActivityName(String localeSuffix) {
        // The raw label goes to the manifest's string lookup for this locale suffix.
        return this.manifest.getString(localeSuffix, label);
    }

    @Override
    public String getIcon() {
        return icon;
    }

    /**
     * Get {@link File} pointing to the activity app icon
     * 
     * @param resolutionSuffix
     * @return The activity icon {@link File}
     */
    @Override
    public File getActivityIconFile(String resolutionSuffix) {
        // Falls back to the application icon when the activity's own icon gives no file for this
        // density.
        File iconFile = this.manifest.getIconFile(this.icon, resolutionSuffix);
        if (iconFile == null)
            iconFile = this.manifest.getApplicationIconFile(resolutionSuffix);
        return iconFile;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Replaces the name read from android:name.
     */
    void setName(String fullName) {
        this.name = fullName;
    }

    @Override
    public List<ApkIntentFilter> getIntentFilters() {
        return intentFilters;
    }

    /**
     * Only direct intent-filter children are matched. This also sets isMain and isLauncher as a
     * side effect. On an XPath error the trace is printed and an empty list is returned.
     */
    public List<ApkIntentFilter> internalGetIntentFilters(Element element) {
        List<ApkIntentFilter> result = new ArrayList<ApkIntentFilter>();
        try {
            XPathExpression exprIntentFilters = ApkManifestImpl.xPath
                    .compile("./" + AndroidConstants.NODE_INTENT);

            NodeList nodeList = (NodeList) exprIntentFilters.evaluate(element, XPathConstants.NODESET);
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element childElement = (Element) nodeList.item(i);
                ApkIntentFilter intentFilter = new ApkIntentFilterImpl(this, childElement);
                result.add(intentFilter);

                // One matching filter is enough; later filters never clear a flag.
                this.isMain |= intentFilter.isMain();
                this.isLauncher |= intentFilter.isLauncher();
            }
            return result;
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{"); //$NON-NLS-1$
        sb.append("label: ").append(label); //$NON-NLS-1$
        sb.append(", icon: ").append(icon); //$NON-NLS-1$
        sb.append(", name: ").append(name); //$NON-NLS-1$
        sb.append(", intentFilters: ").append(this.intentFilters); //$NON-NLS-1$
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

    /**
     * Return true if this activity is an alias.
     * 
     * @return true if this activity is an alias
     */

    @Override
    public boolean isAlias() {
        return this.isAlias;
    }
}
