package com.ibm.rational.test.lt.sdksamples.models.behavior.socket;

import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.common.LTElementModifier;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;

/**
 * 
 * The library protocol element used to send data over a socket connection.
 *
 */
public class SocketSend extends
/**
 * Requires several interfaces to make it work with the UI and code generation.
 */
LTBlockImpl implements SubstituterHost, LTElementModifier {
    /**
     * The identifier for the connection on which to send data.
     */
    static final String CONNECTION = "socketSendConneciton"; //$NON-NLS-1$
    /**
     * The timestamp when the data will be sent.
     */
    static final String TIMESTAMP = "socketSendTimestamp"; //$NON-NLS-1$
    /**
     * The data as a string payload to send.
     */
    static final String PAYLOAD = "socketSendPayload"; //$NON-NLS-1$
    int connection;
    long timestamp;
    String payload;
    EList substituters = null;

    /**
     * Creates an instance of the Send element.
     */
    public SocketSend() {
        // The type is the runtime class name, matching SocketFactory.SOCKET_SEND for factory
        // lookup.
        setType(this.getClass().getName());
    }

    /**
     * Returns the value of the <code>connection</code> property.
     * 
     * @return The value of the <code>connection</code> property.
     */
    public int getConnection() {
        return getIntProperty(CONNECTION);
    }

    /**
     * Sets the value of the <code>connection</code> property.
     * 
     * @param value The value for the <code>connection</code> property.
     */
    public void setConnection(int value) {
        setProperty(CONNECTION, value);
    }

    /**
     * Returns the value of the <code>payload</code> property.
     * 
     * @return The value of the <code>payload</code> property.
     */
    public String getPayload() {
        return getStringProperty(PAYLOAD);
    }

    /**
     * Sets the value of the <code>payload</code> property.
     * 
     * @param value The value for the <code>payload</code> property.
     */
    public void setPayload(String value) {
        setProperty(PAYLOAD, value);
    }

    /**
     * Returns the value of the <code>timestamp</code> property.
     * 
     * @return The value of the <code>timestamp</code> property.
     */
    public long getTimestamp() {
        return getLongProperty(TIMESTAMP);
    }

    /**
     * Sets the value of the <code>timestamp</code> property.
     * 
     * @param value The value for the <code>timestamp</code> property.
     */
    public void setTimestamp(long value) {
        setProperty(TIMESTAMP, value);
    }

    @Override
    public EList getSubstituters() {
        if (substituters == null) {
            // Created on first use and then reused. As a containment list, it makes this element
            // the container of each Substituter added to it.
            substituters = new EObjectContainmentEList(Substituter.class, this, 0);
        }
        return substituters;
    }

    public void substitutersToDisplay() {
    }

    @Override
    public String getAttributeValue(String attrName) {
        // The attribute name is ignored, so every attribute resolves to the payload.
        return getPayload();
    }

    @Override
    public String getCharset(String attrName) {
        // Always UTF-8, whatever attribute is asked about.
        return "UTF-8"; //$NON-NLS-1$
    }

    @Override
    protected void addReference(Notification notification) {
        // Adds the new value only if absent, so repeated notifications for one reference do not
        // duplicate it. The superclass still handles every notification.
        if (!getSubstituters().contains(notification.getNewValue())) {
            this.getSubstituters().add(notification.getNewValue());
        }
        super.addReference(notification);
    }

    @Override
    public EList eContents() {
        // Reports only the substituters as contents, so EMF traversal of this element sees them
        // and nothing else.
        return this.getSubstituters();
    }

    @Override
    public void modifyText(String propertyId, String type, String schemaName,
            String modificationText, int displayRefValCount) {
        // Text edits are delegated with this element as the target.
        LTTestUtil.modifyText(this, propertyId, type, schemaName, modificationText, displayRefValCount);
    }
}
