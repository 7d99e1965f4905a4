/*
 * Builds full and short display names for TN3270 model elements by filling a translation pattern
 * from ModelTn3270PresentationUtils with arguments chosen by element type. Tester actions use the
 * connection endpoint, the screen description or the user action's key text. Verification points
 * use their VP parameters. The short form also adds a prefix for an unknown connection or for a
 * connection past the first position. With no pattern or no arguments, a fallback text with the
 * element appended is returned.
 */
package com.ibm.rational.test.lt.tn3270.core.model.util;

import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.util.IModelObjectNameProvider;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270AbstractVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270TesterAction;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270UserAction;

import java.text.MessageFormat;

import org.eclipse.emf.ecore.EObject;

/**
 * TN3270 ModelObjectNameProvider implementation.
 * 
 */
public class Tn3270ModelObjectNameProvider implements IModelObjectNameProvider {

	/**
	 * Support depends only on whether a full translation pattern exists for the element; the short
	 * pattern is not checked.
	 */
	public boolean isModelObjectSupported(EObject element) {
		if (ModelTn3270PresentationUtils.getTranslationFor(element) != null) {
			return true;
		}
		return false;
	}

	public String getModelObjectName(EObject element) {
	  String msg = ModelTn3270PresentationUtils.getTranslationFor(element);
	  
      Object[] args = null;
	  if (element instanceof Tn3270TesterAction) {
	    // A missing connection does not stop naming: the unknown-connection message takes the
	    // endpoint's place.
	    SckConnect connection =  ModelLookupUtils.getConnection(element);
	    String connectionString = (connection != null ? ModelPresentationUtils.getConnectionEndpoint(connection) : 
	            com.ibm.rational.test.lt.core.socket.model.util.Messages.UNKNOWN_CONNECTION);
	    
	    // The description becomes the second argument only when it is non-null, so the pattern
	    // gets one or two arguments.
	    if (element instanceof Tn3270Screen) {
	      Tn3270Screen screen = (Tn3270Screen) element;
	      if (screen.getDescription() != null) {
	        args = new Object[] { connectionString, screen.getDescription() };
	      } else {
	        args = new Object[] { connectionString };
	      }
	    } else if (element instanceof Tn3270UserAction) {
	      // The first byte of the first annotation is read as the AID key, so a user action with
	      // no annotations or an empty byte array throws here.
	      byte aid = (((Tn3270UserAction) element).getDatas().get(0)).getBytes()[0];
	      String userActionParam = ModelTn3270PresentationUtils.getUserActionKeyText(aid);
	      args = new Object[] { userActionParam };
	    } else {
	      args = new Object[] { connectionString };
	    }

	  } else if (element instanceof Tn3270AbstractVP) {
	    args = ModelTn3270PresentationUtils.getVPParams((Tn3270AbstractVP) element);
	  } 

	  // Elements that are neither tester actions nor verification points leave args null and get
	  // the fallback text, as does an element with no translation.
	  if(msg != null && args != null) {
	      return MessageFormat.format(msg, args);
	  } else {
	      return ("L\ufffd mon gars, il te manque une translation... "+element);
	  }
	  
	}
	
	
	public String getShortModelObjectName(EObject element) {
	    String msg = ModelTn3270PresentationUtils.getShortTranslationFor(element);
	    Object[] args = null;
	    
	    if (element instanceof Tn3270TesterAction) {
	      SckConnect connection =  ModelLookupUtils.getConnection(element);
	      String connectionString = (connection != null ? ModelPresentationUtils.getConnectionEndpoint(connection) : 
	              com.ibm.rational.test.lt.core.socket.model.util.Messages.UNKNOWN_CONNECTION);

	      if (element instanceof Tn3270Screen) {
	        Tn3270Screen screen = (Tn3270Screen) element;
	        if (screen.getDescription() != null) {
	          args = new Object[] { screen.getDescription() };
	        } else {
	          // Unlike the full name, a screen's short name has no endpoint argument; with no
	          // description the argument array is empty.
	          args = new Object[] {};
	        }
	      }
	      else if (element instanceof Tn3270UserAction) {
	        byte aid = (((Tn3270UserAction) element).getDatas().get(0)).getBytes()[0];
	        String userActionParam = ModelTn3270PresentationUtils.getUserActionKeyText(aid);
	        args = new Object[] { userActionParam };
	      } else {
	        args = new Object[] { connectionString };
	      }
	      String positionPrefix=null;
	      // Position 1 gets no prefix, so the first connection's elements show bare short text,
	      // while position 2 gets SHORT_POSITION_PREFIX formatted with 2.
	      int position =  ModelLookupUtils.getConnectionPosition(connection);
	      if (connection==null) {
	        positionPrefix=com.ibm.rational.test.lt.core.socket.model.util.Messages.SHORT_UNKNOWN_CONNECTION;
	      }
	      else if (position>1) {
	        positionPrefix= MessageFormat.format(com.ibm.rational.test.lt.core.socket.model.util.Messages.SHORT_POSITION_PREFIX, position);
	      }
	      // With no prefix, this falls through to the unprefixed format below.
	      if (positionPrefix!= null && msg != null)
	      {
	        return positionPrefix+' '+MessageFormat.format(msg, args);
	      }
	    } else if (element instanceof Tn3270AbstractVP) {
	      // Verification points never get a position prefix.
	      args = ModelTn3270PresentationUtils.getVPParams((Tn3270AbstractVP) element);
	    } 

	    if(msg != null && args != null) {
	        return MessageFormat.format(msg, args);
	    } else {
	        return ("L\ufffd mon gars, il te manque une translation... "+element);
	    }
	    
	  }


}
