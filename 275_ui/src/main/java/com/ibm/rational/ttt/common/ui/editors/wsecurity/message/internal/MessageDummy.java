/*
 * Defines a notification that is never shown; its isVisible call prints the model's WS-Policy tree
 * to standard output each time a policy and a policy model are present. tracePolicy resets a
 * shared indent counter and walks the tree recursively through tracePolicyComponent, printing one
 * line per component.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.message.internal;

import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessage;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.PolicyNotificationModel;

import org.apache.neethi.All;
import org.apache.neethi.ExactlyOne;
import org.apache.neethi.Policy;
import org.apache.neethi.PolicyComponent;
import org.apache.neethi.PolicyReference;
import org.apache.ws.secpolicy.model.SignedEncryptedParts;
import org.apache.ws.secpolicy.model.SymmetricBinding;
import org.eclipse.ui.forms.IMessage;

public class MessageDummy extends ModelBasedMessage<PolicyNotificationModel> {


	public MessageDummy(ModelBasedMessageManager<PolicyNotificationModel> messageManager, String symbol) {
		super(messageManager, symbol);
	}

	@Override
	public String getMessage(PolicyNotificationModel model) {
		// Returns the inherited symbol field as the text, although the message is never visible.
		return symbol;
	}
	
	@Override
	public int getMessageSeverity(PolicyNotificationModel model) {		
		return IMessage.INFORMATION;
	}
	

	
	@Override
	public boolean isVisible(PolicyNotificationModel model) {
		if (model.getPolicy()==null) return false;
		if (model.getPolicyMdl()==null) return false;
		
		tracePolicy(model.getPolicy());
		
		// Always hidden; printing the trace is the only effect.
		return false;
	}	
	
	
	/**
	 * Nesting depth shared by every instance and call. tracePolicy resets it to zero, and the
	 * container branches raise it before visiting their children and lower it afterwards.
	 */
	private static int indent = 0;
	
	public static void tracePolicy(Policy policy) {
	    indent = 0;
	    System.out.println("---------------"); //$NON-NLS-1$
	    tracePolicyComponent(policy);
	}
    /**
     * Prints two spaces per nesting level, then the component's simple class name and a detail
     * that depends on its type. For example, a Policy holding an ExactlyOne that holds an All
     * prints "Policy <id> <name>", then "  ExactlyOne", then "    All".
     */
    public static void tracePolicyComponent(PolicyComponent currentPolicyComponent) {
        
        for (int i=0; i<indent;i++) {
        	System.out.print("  "); //$NON-NLS-1$
        }
        
        System.out.print(currentPolicyComponent.getClass().getSimpleName()); 

        if (currentPolicyComponent instanceof PolicyReference) {
            PolicyReference policyReference = (PolicyReference)currentPolicyComponent;
            System.out.println(" " + policyReference.getURI()); //$NON-NLS-1$
        } else if (currentPolicyComponent instanceof ExactlyOne) {
            ExactlyOne exactlyOne = (ExactlyOne)currentPolicyComponent;
            System.out.println();
    		indent++;
            for (PolicyComponent policyComponent : exactlyOne.getPolicyComponents()) {
            	tracePolicyComponent(policyComponent);
            }
    		indent--;
        } else if (currentPolicyComponent instanceof Policy) {
            Policy policy = (Policy)currentPolicyComponent;
            System.out.println(" " + policy.getId() + " " + policy.getName()); //$NON-NLS-1$ //$NON-NLS-2$
    		indent++;
            for (PolicyComponent policyComponent : policy.getPolicyComponents()) {
            	tracePolicyComponent(policyComponent);
            }
    		indent--;
        } else if (currentPolicyComponent instanceof All) {
        	All all = (All)currentPolicyComponent;
            System.out.println();
    		indent++;
            for (PolicyComponent policyComponent : all.getPolicyComponents()) {
            	tracePolicyComponent(policyComponent);
            }
    		indent--;
        } else if (currentPolicyComponent instanceof SignedEncryptedParts) {
        	SignedEncryptedParts signedEncryptedParts = (SignedEncryptedParts)currentPolicyComponent;
            System.out.println(signedEncryptedParts.isSignedParts()?" SignedPart":" EncryptedPart");             //$NON-NLS-1$ //$NON-NLS-2$
        } else if (currentPolicyComponent instanceof SymmetricBinding) {
        	SymmetricBinding binding = (SymmetricBinding)currentPolicyComponent;
            System.out.println(" "+"...");             //$NON-NLS-1$ //$NON-NLS-2$
        } else {
            System.out.println(" ???");             //$NON-NLS-1$       	
        }
        
	}  
	

}
