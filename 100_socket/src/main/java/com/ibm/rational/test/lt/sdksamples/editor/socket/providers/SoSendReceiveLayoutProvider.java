package com.ibm.rational.test.lt.sdksamples.editor.socket.providers;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.common.test.editor.framework.kernel.util.StyledTextNavigationTarget;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.sdksamples.editor.socket.ISoFieldNames;
import com.ibm.rational.test.lt.sdksamples.editor.socket.ui.SoSendDcExtender;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketRecv;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketSend;
import com.ibm.rational.test.lt.testeditor.common.ExtendedStyledText;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;

/**
 * Details layout provider for SocketSend and SocketRecv
 * Manages the Text field for SocketSend Send Or Receive payload
 */
public class SoSendReceiveLayoutProvider extends SocketSampleLayoutProvider implements ISoFieldNames {

    String m_labelText = null;

    @Override
    public void setSelection(Object action) {
        // The label is chosen only on the first selection, so a later selection of the other type
        // keeps the first label ("Send" or "Receive").
        if (m_labelText == null) {
            boolean bIsSend = action instanceof SocketSend;
            m_labelText = bIsSend ? "Send &payload:" : "Receive &payload:";
        }
        super.setSelection(action);
    }

    /**
     * Text control showing the payload; for SocketSend it is wrapped by an extended styled text.
     */
    private StyledText m_txtPayload;
    ExtendedStyledText m_ext;
    @Override
    public boolean layoutControls(CBActionElement action) {
        setLayout(getDetails(), 1);
        
        //label
        getFactory().createLabel(getDetails(), m_labelText);

        //text
        m_txtPayload = displayTextValue(getDetails(), "_FIELD_PAYLOAD", getPayload(), 8389186);

        // The extender exists only for SocketSend. For SocketRecv m_ext stays null, and
        // refreshControls falls back to plain display.
        if (getSelection() instanceof SocketSend) 
            m_ext = new SoSendDcExtender(this, (SocketSend)getSelection(), m_txtPayload);
        
        setGridData_Fill(m_txtPayload);
        LoadTestWidgetFactory.setCtrlWidth(m_txtPayload, 50, 5);
        
        return true;
    }

    /** The payload may come from one of two objects - Send or Recv... */
    private String getPayload() {
        if (getSelection() instanceof SocketSend)
            return ((SocketSend)getSelection()).getPayload();
        // Any selection that is not a SocketSend is cast to SocketRecv, so any other element type
        // throws ClassCastException.
        return ((SocketRecv)getSelection()).getPayload();
    }
    
    /**
     * Refreshes the payload text from the model.
     */
    @Override
    public boolean refreshControls(CBActionElement action) {
        // m_ext is non-null only when a SocketSend was selected at layout time, which is what
        // makes the cast below hold.
        if (null != m_ext) {
            /*
             * If we don't remove the modify listener, when setText() is called
             * the modifyText of this class is also called, and it doesn't make
             * sense.
             */
            m_txtPayload.removeModifyListener(this);
            m_ext.setText(getPayload(), (SocketSend)getSelection());
            m_txtPayload.addModifyListener(this);
        }
        else {
             displayTextValue(null, "_FIELD_PAYLOAD", getPayload(), 0);
        }
        return true;
    }

    /**
     * Copy the edited text back into the payload of the selected element.
     */
    @Override
    public void modifyText(ModifyEvent e) {
        if (getSelection() instanceof SocketSend) 
            ((SocketSend)getSelection()).setPayload(m_txtPayload.getText());
        else
            ((SocketRecv)getSelection()).setPayload(m_txtPayload.getText());
        // The payload is copied into the model before super.modifyText runs, so the superclass
        // handling sees the edited value.
        super.modifyText(e);
    }



    /**
     * Navigate to text selection if possible.
     */
    @Override
    public boolean navigateTo(ITargetDescriptor target) { 
        StyledTextNavigationTarget nav = new StyledTextNavigationTarget();
        // Navigation needs the secondary target to be a Substituter; any other target,
        // or none, is passed to the superclass.
        if (!(target.getSecondaryTarget() instanceof Substituter))
            return super.navigateTo(target);
        Substituter sub = (Substituter) target.getSecondaryTarget();

        // The UI offset and length are used, so the focus range refers to positions in the
        // displayed text.
        nav.setFocus(m_txtPayload, sub.getUIOffset(), sub.getUILength());
        return true;
    }
}
