/*
 * Builds the editor details form for a secure upgrade action: endpoint reference, recorded
 * negotiation time, think time, an SSL/TLS group with protocol choice and per-protocol cipher
 * suite fields, and a server certificate group. createControl keeps the protocol selection field
 * and a stacked set of preselected cipher suite fields. onProtocolChanged brings the cipher suite
 * field matching the protocol index to the top of the stack. updateFromModel refreshes the
 * protocol field and then calls onProtocolChanged, so the visible cipher suite panel follows the
 * model. createControl must run before either method, since it assigns the fields they use.
 */
package com.ibm.rational.test.lt.ui.socket.layout;

import com.ibm.rational.common.test.editor.framework.extensions.IntegerAttributeField;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.LogConstants;
import com.ibm.rational.test.lt.ui.socket.layout.field.EncryptionProtocolSelectionField;
import com.ibm.rational.test.lt.ui.socket.layout.field.PreselectedCipherSuiteField;
import com.ibm.rational.test.lt.ui.socket.layout.field.SecureUpgradeTimeoutField;

import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;

public class SckLayoutSecureUpgrade extends SckLayoutConnectedAction {
    
    /**
     * Its current index picks which preselected cipher suite field is shown.
     */
    private EncryptionProtocolSelectionField protocolSelectionField;
    /**
     * Parent whose layout is a StackLayout (cast in onProtocolChanged); it holds one child per
     * protocol.
     */
    private Composite preselectedCipherSuiteParent;
    /**
     * Indexed by the protocol selection index.
     */
    private PreselectedCipherSuiteField[] preselectedCipherSuiteFields;

    //$JL-UI_ON_MAIN$
    //$JL-EXC$
    @Override
    protected boolean createControl() {
        try {
            // Details area laid out in two columns.
            setLayout(getDetails(), 2);
            
            // create the endpoint
            createEndpointReference(Messages.SECURE_UPGRADE_TAB_ENDPOINT);

            // recorded time and think time
            LayoutUtils.createRecordedNegotiationTime(this, getDetails(), Messages.SECURE_UPGRADE_TAB_RECORDED_NEGOTIATION_TIME);
            LayoutUtils.createThinkTime(this, getDetails(), Messages.SECURE_UPGRADE_TAB_THINKTIME);

            // Allow the user to choose the SSL/TLS protocol detail: the protocol
            Object[] objects = LayoutUtils.createSecureProtocolDetailsGroup(this,Messages.SECURE_UPGRADE_TAB_SSL_TLS_GROUP,Messages.SECURE_UPGRADE_TAB_PROTOCOL, 
                    ModelPresentationUtils.getSupportedProtocols(),
                      new String[] { Messages.SECURE_UPGRADE_TAB_SSL_V3,
                                     Messages.SECURE_UPGRADE_TAB_TLS_V1,
                                     Messages.SECURE_UPGRADE_TAB_TLS_V11,
                                     Messages.SECURE_UPGRADE_TAB_TLS_V12
                      },
                      Messages.SECURE_UPGRADE_TAB_RECORDED_CIPHER_SUITE, Messages.SECURE_UPGRADE_TAB_CIPHER_SUITE, Messages.SECURE_UPGRADE_TAB_AUTO_SELECT_CIPHER_SUITE );
            // The helper returns its widgets in a fixed order: protocol field at 0, stack parent
            // at 1, cipher suite field array at 2; a wrong cast throws and is caught below.
            protocolSelectionField = (EncryptionProtocolSelectionField)objects[0];
            preselectedCipherSuiteParent = (Composite)objects[1];
            preselectedCipherSuiteFields = (PreselectedCipherSuiteField[])objects[2];

            LayoutUtils.createSecureServerGroup(this, Messages.SECURE_UPGRADE_TAB_SERVER_CERTIFICATE_GROUP, Messages.SECURE_UPGRADE_TAB_SERVER_CERTIFICATE_CHAIN);
            
            return true;
        } catch (Exception e) {
            // Any failure while building is logged and reported by returning false.
            Log.log(Activator.getDefault(), LogConstants.RPKH0040E_EXCEPTION_CREATE_CONTROL, e);
        }
        return false;	
    }
    
    @Override
    public IntegerAttributeField createTimeoutField(StyledText description) {
        // Supplies the timeout field for this layout as a secure upgrade specific field bound to
        // it.
        return new SecureUpgradeTimeoutField(this, description);
    }

    @Override
    protected void updateFromModel() {
        super.updateFromModel();
        // Refresh the protocol field first so getCurrentIndex reflects the model before the stack
        // is switched.
        protocolSelectionField.modelElementChanged(false);
        onProtocolChanged(protocolSelectionField.getCurrentIndex());
    }

    @Override
    public boolean navigateTo(ITargetDescriptor targetDescriptor) {
        return super.navigateTo(targetDescriptor);
    }
    
    /**
     * newIndex must lie within preselectedCipherSuiteFields, or the array access throws; for
     * example index 2 shows the third field.
     */
    public void onProtocolChanged(final int newIndex) {
        StackLayout stackLayout = (StackLayout)preselectedCipherSuiteParent.getLayout();
        stackLayout.topControl = preselectedCipherSuiteFields[newIndex].getControl();
        // Re-layout is needed for the StackLayout to display the new top control.
        preselectedCipherSuiteParent.layout();        
    }
}
