package com.ibm.rational.test.lt.sdksamples.models.behavior.socket;

import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;

/**
 * 
 * The library protocol element used to hold user code for the UI.
 *
 */
public class SocketUserCode extends
        LTBlockImpl {
    /**
     * The Java package name where the user code is located.
     */
    static final String PACKAGE_NAME = "socketUserCodePackageName"; //$NON-NLS-1$
    /**
     * The Java class name where the user code is located.
     */
    static final String CLASS_NAME = "socketUserCodeClassName"; //$NON-NLS-1$
    String packageName;
    String className;

    /**
     * Creates an instance of the UserCode element.
     */
    public SocketUserCode() {
        // The type is the runtime class name, which must equal SocketFactory.SOCKET_USER_CODE for
        // the factory to recreate this element.
        setType(this.getClass().getName());
    }

    /**
     * Returns the value of the <code>className</code> property.
     * 
     * @return The value of the <code>className</code> property.
     */
    public String getClassName() {
        // Class and package names are stored under separate keys, and nothing here joins them or
        // checks them as Java identifiers.
        return getStringProperty(CLASS_NAME);
    }

    /**
     * Sets the value of the <code>className</code> property.
     * 
     * @param value The value for the <code>className</code> property.
     */
    public void setClassName(String value) {
        setProperty(CLASS_NAME, value);
    }

    /**
     * Returns the value of the <code>packageName</code> property.
     * 
     * @return The value of the <code>packageName</code> property.
     */
    public String getPackageName() {
        return getStringProperty(PACKAGE_NAME);
    }

    /**
     * Sets the value of the <code>packageName</code> property.
     * 
     * @param value The value for the <code>packageName</code> property.
     */
    public void setPackageName(String value) {
        // This passes the value without a cast, which is the same call the other setters make,
        // since value is already a String.
        setProperty(PACKAGE_NAME, value);
    }
}
