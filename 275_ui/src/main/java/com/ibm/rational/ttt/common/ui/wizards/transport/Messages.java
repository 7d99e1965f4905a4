package com.ibm.rational.ttt.common.ui.wizards.transport;

import org.eclipse.osgi.util.NLS;

/**
 * Public static fields are filled by NLS from the properties bundle named below, matched by field
 * name, so renaming a field requires renaming its key.
 */
public class Messages extends NLS {

   /**
    * bundle name
    */
   private static final String BUNDLE_NAME                  = "com.ibm.rational.ttt.common.ui.wizards.transport.Messages"; //$NON-NLS-1$

   /**
    * Description of "Default" JNDI strategy in JMS configuration page.
    */
   public static String        CPE_ADD_JMS_DEFAULT_PROTOCOL_CONFIGURATION;

   /**
    * Description of "WebSphere" JNDI strategy in JMS configuration page.
    */
   public static String        CPE_ADD_JMS_WEBSPHERE_PROTOCOL_CONFIGURATION;

   /**
    * Description of "JBoss" JNDI strategy in JMS configuration page.
    */
   public static String        CPE_ADD_JMS_JBOSS_PROTOCOL_CONFIGURATION;

   /**
    * Description of .Net configuration
    */
   public static String        CPE_ADD_DOTNET_DEFAULT_PROTOCOL_CONFIGURATION;

   /**
    * Message label for Initial Context Factory
    */
   public static String        MSG_ENTER_INIT_FACTORY;

   /**
    * Message label for Provider URL
    */
   public static String        MSG_ENTER_PROVIDER_URL;

   /**
    * Message label for Queue Connection Factory
    */
   public static String        MSG_ENTER_QUEUECONNECTION_FACTORY;

   /**
    * label for new configuration
    */
   public static String        PROTO_CONF_LABEL;

   /**
    * label for new button
    */
   public static String        PROTO_CONF_NEW_BTN;

   /**
    * The override message description MQ information
    */
   public static String        OVERRIDE_MQ_MESSAGE_DESCRIPTION_INFO;

   /**
    * exception message in case of XSD parsing error
    */
   public static String XSDCP_SCHEMA_ERROR;
   
   /**
    * error dialog message when XSD load fails
    */
   public static String XSDCP_LOAD_ERROR_MSG;

   /**
    * label for xsd file
    */
   public static String CTW_XSDFILE;

   /**
    * label for browse button
    */
   public static String CTW_BROWSE;

   /**
    * label for loading schema
    */
   public static String XSDCP_LOADING_SCHEMA;

   /**
    * label for viewing namespace
    */
   public static String CTW_XSDNAMESPACE;

   /**
    * label for showing root element of xsd
    */
   public static String CTW_ROOTELEMENT;

   /**
    * label for showing derived type of xsd
    */
   public static String CTW_DERIVEDTYPE;

   /**
    * label for no schema element
    */
   public static String CTW_NOSCHEMA;

   /**
    * label for displaying xml root message
    */
   public static String CTW_XMLROOT_ERROR_DLG_MESSAGE;

   /**
    * error message when wizard is not complete
    */
   public static String CTW_INCOMPLETEPROTO_ERROR_MESSAGE;

   static {
      // Runs once when the class is first loaded; every field above must be declared before this
      // block is reached.
      NLS.initializeMessages(BUNDLE_NAME, Messages.class);
   }
}
