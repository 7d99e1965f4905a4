/*
 * Builds the editor widget for a settings property by matching the property's exact runtime class
 * against a fixed list and constructing the matching widget in the given parent. Callers reach the
 * factory through the lazily created shared instance and call createEditor once per property to
 * display. Several property classes, plain and map-backed, share one widget type. For example,
 * QAPropertyBool, QAPropertyYesNo and QAPropertyMapYesNo all get a QAPropertyBoolWidget. A
 * property class that is not in the list makes the call fail with a CoreException instead of
 * returning a widget.
 */
package com.ibm.rational.testrt.properties.ui;

import com.ibm.rational.testrt.configuration.QAPropertyMapBuildOption;
import com.ibm.rational.testrt.configuration.QAPropertyMapMisra;
import com.ibm.rational.testrt.configuration.QAPropertyMapTargetPackage;
import com.ibm.rational.testrt.configuration.QASettingsLoader;
import com.ibm.rational.testrt.configuration.ui.QAMisraConfWidget;
import com.ibm.rational.testrt.configuration.ui.QAPropertyBuildOptionWidget;
import com.ibm.rational.testrt.properties.QAProperty;
import com.ibm.rational.testrt.properties.QAPropertyBool;
import com.ibm.rational.testrt.properties.QAPropertyComboInt;
import com.ibm.rational.testrt.properties.QAPropertyComboString;
import com.ibm.rational.testrt.properties.QAPropertyInt;
import com.ibm.rational.testrt.properties.QAPropertyLineEdit;
import com.ibm.rational.testrt.properties.QAPropertyListBox;
import com.ibm.rational.testrt.properties.QAPropertyPathBox;
import com.ibm.rational.testrt.properties.QAPropertyPathItem;
import com.ibm.rational.testrt.properties.QAPropertyYesNo;
import com.ibm.rational.testrt.properties.impl.QAPropertyMapComboInt;
import com.ibm.rational.testrt.properties.impl.QAPropertyMapComboString;
import com.ibm.rational.testrt.properties.impl.QAPropertyMapInt;
import com.ibm.rational.testrt.properties.impl.QAPropertyMapLineEdit;
import com.ibm.rational.testrt.properties.impl.QAPropertyMapListBox;
import com.ibm.rational.testrt.properties.impl.QAPropertyMapTableString;
import com.ibm.rational.testrt.properties.impl.QAPropertyMapYesNo;
import com.ibm.rational.testrt.ui.common.TestRTUICommonPlugin;

import java.util.HashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Composite;

/**
 * Keeps no per-call state, so one shared instance can serve every editor request.
 */
public class QAPropertyWidgetFactory {
    
    /**
     * Stays null until the first getInstance call and is then reused for the rest of the run.
     */
    private static QAPropertyWidgetFactory _instance = null;
    private HashMap<String, QAPropertyWidget> widgets; // FIXME: seems unused
    
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static QAPropertyWidgetFactory getInstance() {
        if (_instance == null)
            _instance = new QAPropertyWidgetFactory();
        return _instance;
    }
    
    /**
     * Takes the property, the SWT parent composite, the style bits and the translator, and passes
     * all four unchanged to the chosen widget constructor. A null prop throws NullPointerException
     * at the first getClass call.
     */
    public QAPropertyWidget createEditor(QAProperty prop, Composite parent, int widgetStyle, ITranslator tr) throws CoreException {
        // Each test uses equals on Class objects, not instanceof, so a subclass of a listed type
        // matches no branch and reaches the exception. Because at most one exact class can match,
        // the order of the branches does not change the result.
        if (prop.getClass().equals(QAPropertyBool.class)) {
            return new QAPropertyBoolWidget((QAPropertyBool)prop, parent, widgetStyle, tr);
        } else if (prop.getClass().equals(QAPropertyYesNo.class)) {
            return new QAPropertyBoolWidget((QAPropertyYesNo)prop, parent, widgetStyle, tr);
        } else if (prop.getClass().equals(QAPropertyInt.class)) {
            return new QAPropertyIntWidget((QAPropertyInt)prop, parent, widgetStyle, tr);
        } else if (prop.getClass().equals(QAPropertyLineEdit.class)) {
            return new QAPropertyLineEditWidget((QAPropertyLineEdit)prop, parent, widgetStyle, tr);
        } else if (prop.getClass().equals(QAPropertyListBox.class)) {
            return new QAPropertyListBoxWidget((QAPropertyListBox)prop, parent, widgetStyle, tr);
        } else if (prop.getClass().equals(QAPropertyPathBox.class)) {
            return new QAPropertyPathBoxWidget((QAPropertyPathBox)prop, parent, widgetStyle, tr);
        } else if (prop.getClass().equals(QAPropertyPathItem.class)) {
            return new QAPropertyPathItemWidget((QAPropertyPathItem)prop, parent, widgetStyle, tr);
        } else if (prop.getClass().equals(QAPropertyMapTableString.class)) {
            return new QAPropertyTableStringWidget((QAPropertyMapTableString)prop, parent, widgetStyle, tr);
        } else if (prop.getClass().equals(QAPropertyComboInt.class)) {
            return new QAPropertyComboIntWidget((QAPropertyComboInt)prop, parent, widgetStyle, tr);
        } else if (prop.getClass().equals(QAPropertyComboString.class)){
        	return new QAPropertyComboStringWidget((QAPropertyComboString)prop, parent, widgetStyle, tr);
        } else if (prop.getClass().equals(QAPropertyMapMisra.class)){
            return new QAMisraConfWidget((QAPropertyMapMisra)prop, parent, widgetStyle, tr);
        } else if (prop.getClass().equals(QAPropertyMapBuildOption.class)){
        	return new QAPropertyBuildOptionWidget((QAPropertyMapBuildOption)prop, parent, widgetStyle, tr);
        } else if (prop.getClass().equals(QAPropertyMapTargetPackage.class)){
            return new QAPropertyComboStringWidget((QAPropertyMapTargetPackage)prop, parent, widgetStyle, tr);
        } else if (prop.getClass().equals(QAPropertyMapYesNo.class)) {
            return new QAPropertyBoolWidget((QAPropertyMapYesNo)prop, parent, widgetStyle, tr);
        } else if (prop.getClass().equals(QAPropertyMapComboInt.class)) {
            return new QAPropertyComboIntWidget((QAPropertyMapComboInt)prop, parent, widgetStyle, tr);
        } else if (prop.getClass().equals(QAPropertyMapInt.class)) {
            return new QAPropertyIntWidget((QAPropertyMapInt)prop, parent, widgetStyle, tr);
        } else if (prop.getClass().equals(QAPropertyMapLineEdit.class)) {
            return new QAPropertyLineEditWidget((QAPropertyMapLineEdit)prop, parent, widgetStyle, tr);
        } else if (prop.getClass().equals(QAPropertyMapListBox.class)) {
            return new QAPropertyListBoxWidget((QAPropertyMapListBox)prop, parent, widgetStyle, tr);
        } else if (prop.getClass().equals(QAPropertyMapComboString.class)) {
            return new QAPropertyComboStringWidget((QAPropertyMapComboString)prop, parent, widgetStyle, tr);
        } else if (prop.getClass().equals(QASettingsLoader.QAStPropertyMapPathBox.class)) {
            return new QAPropertyPathBoxWidget((QASettingsLoader.QAStPropertyMapPathBox)prop, parent, widgetStyle, tr);
        } else if (prop.getClass().equals(QASettingsLoader.QAStPropertyMapPathItem.class)) {
            return new QAPropertyPathItemWidget((QASettingsLoader.QAStPropertyMapPathItem)prop, parent, widgetStyle, tr);
        } else {
            // The ERROR status is tagged with this plugin's ID, and its message is filled in with
            // the fully qualified class name of the unmatched property.
            throw new CoreException(new Status(IStatus.ERROR, TestRTUICommonPlugin.PLUGIN_ID, NLS.bind(MSG.UNKNOWN_PROPERTY_CLASS, prop.getClass().getName())));
        }
    }
    
}
