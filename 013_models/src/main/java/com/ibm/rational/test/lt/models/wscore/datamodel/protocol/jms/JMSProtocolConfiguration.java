package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.BasicAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;

import org.eclipse.emf.common.util.EList;

/**
 * The features here map to JmsPackage ids 0 (destination style) through 10 (connector
 * information). The package declares a feature count of 11, so adding a feature means updating
 * both the ids and that count.
 */
public interface JMSProtocolConfiguration extends ProtocolConfiguration
{
	  /**
	   * Destination style values for a JMS topic or a queue. They are lowercase, so a string
	   * comparison against them is case sensitive.
	   */
	  String TOPIC = "topic"; //$NON-NLS-1$
	  String QUEUE = "queue"; //$NON-NLS-1$
	  
	  /**
	   * Returns the value of the '<em><b>Destination Style</b></em>' attribute.
	   *
	   */
	  String getDestinationStyle();

	  /**
	   * Sets the value of the '<em>Destination Style</em>' attribute.
	   */
	  void setDestinationStyle(String value);

	  /**
	   * Returns the value of the '<em><b>End Point Adress</b></em>' attribute.
	   */
	  String getEndPointAdress();

	  /**
	   * Sets the value of the '<em>End Point Adress</em>' attribute.
	   *
	   */
	  void setEndPointAdress(String value);
	  
		/**
		 * Returns the value of the '<em><b>
		 * Use Basic Authentication</b></em>' attribute.
		 * @return the value of the '<em>Use Basic Authentication</em>' attribute.
		 * @see #setUseBasicAuth(boolean)
		 */
	  boolean isUseBasicAuth();

	  /**
	   * Sets the value of the '<em>Use Basic Authentication</em>' attribute.
	   *
	   */
	  void setUseBasicAuth(boolean value);
	  
		/**
		 * Returns the value of the '<em><b>
		 * Use Custom Adapter</b></em>' attribute.
		 * @return the value of the '<em>Use Custom Adapter</em>' attribute.
		 * @see #setUseCustomAdapter(boolean)
		 */
	  boolean isUseCustomAdapter();

	  /**
	   * Sets the value of the '<em>Use Custom Adapter</em>' attribute.
	   *
	   */
	  void setUseCustomAdapter(boolean value);
	  
	  /**
	   * Returns the value of the '<em><b>Adapter Class Name</b></em>' attribute.
	   */
	  String getAdapterClassName();

	  /**
	   * Sets the value of the '<em>Adapter Class Name</em>' attribute.
	   *
	   */
	  void setAdapterClassName(String value);
	  
		/**
		 * Returns the value of the '<em><b>
		 * Use TextMessage</b></em>' attribute.
		 * @return the value of the '<em>Use Text Message</em>' attribute.
		 * @see #setUseTextMessage(boolean)
		 */
	  boolean isUseTextMessage();

	  /**
	   * Sets the value of the '<em>Use Text Message</em>' attribute.
	   *
	   */
	  void setUseTextMessage(boolean value);
	  
		/**
		 * Returns the value of the '<em><b>
		 * Use Temporary Object</b></em>' attribute.
		 * @return the value of the '<em>Use Temporary Object</em>' attribute.
		 * @see #setUseTemporaryObject(boolean)
		 */
	  boolean isUseTemporaryObject();

	  /**
	   * Sets the value of the '<em>Use Temporary Object</em>' attribute.
	   *
	   */
	  void setUseTemporaryObject(boolean value);

	  /**
	   * Returns the value of the '<em><b>ReceptionPointAddress</b></em>' attribute.
	   */
	  String getReceptionPointAddress();

	  /**
	   * Sets the value of the '<em>ReceptionPointAddress</em>' attribute.
	   *
	   */
	  void setReceptionPointAddress(String value);
	  
	  /**
	   * Returns the value of the '<em><b>Basic Authentification</b></em>' reference.
	   */
	  BasicAuthentification getBasicAuthentification();

	  /**
	   * Sets the value of the '<em>Basic Authentification</em>' reference.
	   *
	   */
	  void setBasicAuthentification(BasicAuthentification value);

	    /**
	     * Reference list with feature id 9 in JmsPackage; its raw EList type does not fix the
	     * element class.
	     */
	    EList getContextFactoryInformation();
	  
	    /**
	     * Last feature, id 10; this is why the feature count is 11.
	     */
	    EList getConnectorInformation();
	  
}
