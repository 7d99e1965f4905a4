/*
 * Declares the metadata of the socket test model: its name and namespace URI, a numeric id for
 * each classifier, and a getter for each class, attribute, reference and enum. ModelFactoryImpl
 * switches on these ids to build elements and to parse enum values, and it looks the package up in
 * the EMF registry by eNS_URI. Literals repeats the getters as constants, each read through
 * eINSTANCE.
 */
package com.ibm.rational.test.lt.core.socket.model;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The socket test model: connections, the sends, receives and closes on them, their secure upgrades,
 * the verification points of the received data and the client processes that a recording saw.
 */
public interface ModelPackage extends EPackage {

	String eNAME = "model"; //$NON-NLS-1$

	/**
	 * Key under which ModelFactoryImpl.init looks for an already registered package in
	 * EPackage.Registry; models saved under another URI would not resolve to this package.
	 */
	String eNS_URI = "com.ibm.rational.test.lt.core.socket.model"; //$NON-NLS-1$

	/**
	 * Prefix for the namespace when models are serialized; here it equals the URI.
	 */
	String eNS_PREFIX = "com.ibm.rational.test.lt.core.socket.model"; //$NON-NLS-1$

	/**
	 * Created once, on first use of this interface, by ModelPackageImpl.init; every Literals
	 * constant is read through it.
	 */
	ModelPackage eINSTANCE = com.ibm.rational.test.lt.core.socket.model.impl.ModelPackageImpl.init();

	/**
	 * In EMF a classifier's id is its index in the package's classifier list, so these numbers
	 * must stay distinct and follow that order; ModelFactoryImpl.create and createFromString
	 * switch on them.
	 */
	int SCK_TEST_ELEMENT = 0;

	/**
	 * Ids missing from ModelFactoryImpl.create's switch, such as this one, make create throw
	 * IllegalArgumentException; createElement skips abstract classes before it reaches create.
	 */
	int SCK_TESTER_ACTION = 1;

	int SCK_ENCODING_PROVIDER = 2;

	/**
	 * 3 is the first id that create builds; ids 4 to 6 (connected action, data host, packet) are
	 * rejected by create, and sends, receives, closes and upgrades follow as 7 to 10.
	 */
	int SCK_CONNECT = 3;

	int SCK_CONNECTED_ACTION = 4;

	int SCK_DATA_HOST = 5;

	int SCK_PACKET = 6;

	int SCK_SEND = 7;

	int SCK_RECEIVE = 8;

	int SCK_CLOSE = 9;

	int SCK_SECURE_UPGRADE = 10;

	/**
	 * 11 is the verification point base, which create rejects; it builds only the three
	 * verification points 12 to 14.
	 */
	int SCK_ABSTRACT_VP = 11;

	int SCK_CONTENT_VP = 12;

	int SCK_SIZE_VP = 13;

	int SCK_CUSTOM_VP = 14;

	/**
	 * 15 is the last class id; the ids from 16 up belong to enums, which createFromString handles
	 * instead of create.
	 */
	int SCK_CLIENT_PROCESS = 15;

	/**
	 * Enum ids 16 to 18: createFromString uses them to turn a saved literal into SckReceivePolicy,
	 * SckSizeVPOperator or SckContentVPOperator, giving null for an unknown literal.
	 */
	int SCK_RECEIVE_POLICY = 16;

	int SCK_SIZE_VPOPERATOR = 17;

	int SCK_CONTENT_VPOPERATOR = 18;

	/**
	 * One EClass per class, each followed by the EAttribute or EReference of each feature that the
	 * class itself declares; features of a supertype are reached through the supertype's own
	 * getters.
	 */
	EClass getSckTestElement();

	EClass getSckTesterAction();

	/**
	 * Every tester action inherits think time: connects directly, and sends, receives, closes and
	 * upgrades through the connected action, so all of them share this one attribute object.
	 */
	EAttribute getSckTesterAction_ThinkTime();

	/**
	 * Encoding features are shared by connects and by data hosts, that is sends, receives and
	 * content verification points.
	 */
	EClass getSckEncodingProvider();

	EAttribute getSckEncodingProvider_Encoding();

	EAttribute getSckEncodingProvider_OverrideEncoding();

	EClass getSckConnect();

	EAttribute getSckConnect_HostName();

	EAttribute getSckConnect_IpAddress();

	EAttribute getSckConnect_Port();

	EAttribute getSckConnect_Family();

	EAttribute getSckConnect_SymbolicName();

	EAttribute getSckConnect_Handle();

	EAttribute getSckConnect_ProcessID();

	EAttribute getSckConnect_ConnectionTime();

	EAttribute getSckConnect_Timeout();

	EAttribute getSckConnect_UseExisting();

	EAttribute getSckConnect_Rank();

	/**
	 * A reference to an SckClientProcess element, not a copy of its values.
	 */
	EReference getSckConnect_ClientProcess();

	EClass getSckConnectedAction();

	/**
	 * Reference from each send, receive, close or upgrade back to the SckConnect it acts on.
	 */
	EReference getSckConnectedAction_Connection();

	EAttribute getSckConnectedAction_Handle();

	EClass getSckDataHost();

	/**
	 * Reference to the LTAnnotation that holds the bytes of a send, receive or content
	 * verification point.
	 */
	EReference getSckDataHost_Data();

	EClass getSckPacket();

	EClass getSckSend();

	EAttribute getSckSend_UseCustom();

	EAttribute getSckSend_CustomClassName();

	EClass getSckReceive();

	/**
	 * Typed by the SckReceivePolicy enum; ModelFactoryImpl.convertToString stores its value as the
	 * literal string and createFromString reads it back.
	 */
	EAttribute getSckReceive_Policy();

	EAttribute getSckReceive_ExpectedSize();

	EAttribute getSckReceive_StringToMatch();

	EAttribute getSckReceive_RegularExpression();

	EAttribute getSckReceive_InactivityThreshold();

	EAttribute getSckReceive_CustomClassName();

	EAttribute getSckReceive_Timeout();

	EAttribute getSckReceive_EndTimeout();

	EAttribute getSckReceive_AcceptsEmptyResponse();

	/**
	 * Many-valued reference: SckReceive.getVerificationPoints returns it as an EList and has no
	 * setter.
	 */
	EReference getSckReceive_VerificationPoints();

	EClass getSckClose();

	EClass getSckSecureUpgrade();

	EAttribute getSckSecureUpgrade_NegotiationTimeout();

	EAttribute getSckSecureUpgrade_RecordedAuthType();

	EAttribute getSckSecureUpgrade_RecordedCipherSuite();

	EAttribute getSckSecureUpgrade_RecordedNegotiationTime();

	/**
	 * Held as a reference to an LTAnnotation, like the data of a data host, rather than as a
	 * string attribute.
	 */
	EReference getSckSecureUpgrade_ServerCertificateChain();

	EAttribute getSckSecureUpgrade_AlwaysTrustServer();

	EAttribute getSckSecureUpgrade_CheckHostName();

	EAttribute getSckSecureUpgrade_CheckSignature();

	EAttribute getSckSecureUpgrade_CheckTrusted();

	EAttribute getSckSecureUpgrade_CheckValidity();

	EAttribute getSckSecureUpgrade_AutoSelectCipherSuite();

	EAttribute getSckSecureUpgrade_ClientAuthenticationRequired();

	EAttribute getSckSecureUpgrade_PreselectedCipherSuite();

	EAttribute getSckSecureUpgrade_Protocol();

	EClass getSckAbstractVP();

	EClass getSckContentVP();

	EAttribute getSckContentVP_Operator();

	EClass getSckSizeVP();

	EAttribute getSckSizeVP_Operator();

	EAttribute getSckSizeVP_ExpectedSize();

	EClass getSckCustomVP();

	EAttribute getSckCustomVP_CustomClassName();

	EClass getSckClientProcess();

	EAttribute getSckClientProcess_Executable();

	EAttribute getSckClientProcess_CommandLineArguments();

	EAttribute getSckClientProcess_WorkingDirectory();

	EAttribute getSckClientProcess_ProcessID();

	EAttribute getSckClientProcess_StartDate();

	/**
	 * The EEnums whose ids ModelFactoryImpl.createFromString switches on.
	 */
	EEnum getSckReceivePolicy();

	EEnum getSckSizeVPOperator();

	EEnum getSckContentVPOperator();

	/**
	 * The factory paired with this package; ModelFactoryImpl.getModelPackage goes the other way.
	 */
	ModelFactory getModelFactory();

	/** The meta objects of the model, for reflective access. */
	interface Literals {

		/**
		 * Each constant is read from eINSTANCE when Literals is first loaded, so it holds the same
		 * meta object as the matching getter of the package.
		 */
		EClass SCK_TEST_ELEMENT = eINSTANCE.getSckTestElement();

		EClass SCK_TESTER_ACTION = eINSTANCE.getSckTesterAction();

		EAttribute SCK_TESTER_ACTION__THINK_TIME = eINSTANCE.getSckTesterAction_ThinkTime();

		EClass SCK_ENCODING_PROVIDER = eINSTANCE.getSckEncodingProvider();

		EAttribute SCK_ENCODING_PROVIDER__ENCODING = eINSTANCE.getSckEncodingProvider_Encoding();

		EAttribute SCK_ENCODING_PROVIDER__OVERRIDE_ENCODING = eINSTANCE.getSckEncodingProvider_OverrideEncoding();

		/**
		 * Features of the connect follow its class; the inherited think time and encoding features
		 * sit with their own classes above.
		 */
		EClass SCK_CONNECT = eINSTANCE.getSckConnect();

		EAttribute SCK_CONNECT__HOST_NAME = eINSTANCE.getSckConnect_HostName();

		EAttribute SCK_CONNECT__IP_ADDRESS = eINSTANCE.getSckConnect_IpAddress();

		EAttribute SCK_CONNECT__PORT = eINSTANCE.getSckConnect_Port();

		EAttribute SCK_CONNECT__FAMILY = eINSTANCE.getSckConnect_Family();

		EAttribute SCK_CONNECT__SYMBOLIC_NAME = eINSTANCE.getSckConnect_SymbolicName();

		EAttribute SCK_CONNECT__HANDLE = eINSTANCE.getSckConnect_Handle();

		EAttribute SCK_CONNECT__PROCESS_ID = eINSTANCE.getSckConnect_ProcessID();

		EAttribute SCK_CONNECT__CONNECTION_TIME = eINSTANCE.getSckConnect_ConnectionTime();

		EAttribute SCK_CONNECT__TIMEOUT = eINSTANCE.getSckConnect_Timeout();

		EAttribute SCK_CONNECT__USE_EXISTING = eINSTANCE.getSckConnect_UseExisting();

		EAttribute SCK_CONNECT__RANK = eINSTANCE.getSckConnect_Rank();

		EReference SCK_CONNECT__CLIENT_PROCESS = eINSTANCE.getSckConnect_ClientProcess();

		EClass SCK_CONNECTED_ACTION = eINSTANCE.getSckConnectedAction();

		EReference SCK_CONNECTED_ACTION__CONNECTION = eINSTANCE.getSckConnectedAction_Connection();

		EAttribute SCK_CONNECTED_ACTION__HANDLE = eINSTANCE.getSckConnectedAction_Handle();

		EClass SCK_DATA_HOST = eINSTANCE.getSckDataHost();

		EReference SCK_DATA_HOST__DATA = eINSTANCE.getSckDataHost_Data();

		EClass SCK_PACKET = eINSTANCE.getSckPacket();

		EClass SCK_SEND = eINSTANCE.getSckSend();

		EAttribute SCK_SEND__USE_CUSTOM = eINSTANCE.getSckSend_UseCustom();

		EAttribute SCK_SEND__CUSTOM_CLASS_NAME = eINSTANCE.getSckSend_CustomClassName();

		/**
		 * Receive class and its settings, the features with the most entries in the model.
		 */
		EClass SCK_RECEIVE = eINSTANCE.getSckReceive();

		EAttribute SCK_RECEIVE__POLICY = eINSTANCE.getSckReceive_Policy();

		EAttribute SCK_RECEIVE__EXPECTED_SIZE = eINSTANCE.getSckReceive_ExpectedSize();

		EAttribute SCK_RECEIVE__STRING_TO_MATCH = eINSTANCE.getSckReceive_StringToMatch();

		EAttribute SCK_RECEIVE__REGULAR_EXPRESSION = eINSTANCE.getSckReceive_RegularExpression();

		EAttribute SCK_RECEIVE__INACTIVITY_THRESHOLD = eINSTANCE.getSckReceive_InactivityThreshold();

		EAttribute SCK_RECEIVE__CUSTOM_CLASS_NAME = eINSTANCE.getSckReceive_CustomClassName();

		EAttribute SCK_RECEIVE__TIMEOUT = eINSTANCE.getSckReceive_Timeout();

		EAttribute SCK_RECEIVE__END_TIMEOUT = eINSTANCE.getSckReceive_EndTimeout();

		EAttribute SCK_RECEIVE__ACCEPTS_EMPTY_RESPONSE = eINSTANCE.getSckReceive_AcceptsEmptyResponse();

		EReference SCK_RECEIVE__VERIFICATION_POINTS = eINSTANCE.getSckReceive_VerificationPoints();

		EClass SCK_CLOSE = eINSTANCE.getSckClose();

		/**
		 * Upgrade class, followed by its recorded values and then its check and cipher choices.
		 */
		EClass SCK_SECURE_UPGRADE = eINSTANCE.getSckSecureUpgrade();

		EAttribute SCK_SECURE_UPGRADE__NEGOTIATION_TIMEOUT = eINSTANCE.getSckSecureUpgrade_NegotiationTimeout();

		EAttribute SCK_SECURE_UPGRADE__RECORDED_AUTH_TYPE = eINSTANCE.getSckSecureUpgrade_RecordedAuthType();

		EAttribute SCK_SECURE_UPGRADE__RECORDED_CIPHER_SUITE = eINSTANCE.getSckSecureUpgrade_RecordedCipherSuite();

		EAttribute SCK_SECURE_UPGRADE__RECORDED_NEGOTIATION_TIME = eINSTANCE.getSckSecureUpgrade_RecordedNegotiationTime();

		EReference SCK_SECURE_UPGRADE__SERVER_CERTIFICATE_CHAIN = eINSTANCE.getSckSecureUpgrade_ServerCertificateChain();

		EAttribute SCK_SECURE_UPGRADE__ALWAYS_TRUST_SERVER = eINSTANCE.getSckSecureUpgrade_AlwaysTrustServer();

		EAttribute SCK_SECURE_UPGRADE__CHECK_HOST_NAME = eINSTANCE.getSckSecureUpgrade_CheckHostName();

		EAttribute SCK_SECURE_UPGRADE__CHECK_SIGNATURE = eINSTANCE.getSckSecureUpgrade_CheckSignature();

		EAttribute SCK_SECURE_UPGRADE__CHECK_TRUSTED = eINSTANCE.getSckSecureUpgrade_CheckTrusted();

		EAttribute SCK_SECURE_UPGRADE__CHECK_VALIDITY = eINSTANCE.getSckSecureUpgrade_CheckValidity();

		EAttribute SCK_SECURE_UPGRADE__AUTO_SELECT_CIPHER_SUITE = eINSTANCE.getSckSecureUpgrade_AutoSelectCipherSuite();

		EAttribute SCK_SECURE_UPGRADE__CLIENT_AUTHENTICATION_REQUIRED = eINSTANCE.getSckSecureUpgrade_ClientAuthenticationRequired();

		EAttribute SCK_SECURE_UPGRADE__PRESELECTED_CIPHER_SUITE = eINSTANCE.getSckSecureUpgrade_PreselectedCipherSuite();

		EAttribute SCK_SECURE_UPGRADE__PROTOCOL = eINSTANCE.getSckSecureUpgrade_Protocol();

		EClass SCK_ABSTRACT_VP = eINSTANCE.getSckAbstractVP();

		EClass SCK_CONTENT_VP = eINSTANCE.getSckContentVP();

		EAttribute SCK_CONTENT_VP__OPERATOR = eINSTANCE.getSckContentVP_Operator();

		EClass SCK_SIZE_VP = eINSTANCE.getSckSizeVP();

		EAttribute SCK_SIZE_VP__OPERATOR = eINSTANCE.getSckSizeVP_Operator();

		EAttribute SCK_SIZE_VP__EXPECTED_SIZE = eINSTANCE.getSckSizeVP_ExpectedSize();

		EClass SCK_CUSTOM_VP = eINSTANCE.getSckCustomVP();

		EAttribute SCK_CUSTOM_VP__CUSTOM_CLASS_NAME = eINSTANCE.getSckCustomVP_CustomClassName();

		EClass SCK_CLIENT_PROCESS = eINSTANCE.getSckClientProcess();

		EAttribute SCK_CLIENT_PROCESS__EXECUTABLE = eINSTANCE.getSckClientProcess_Executable();

		EAttribute SCK_CLIENT_PROCESS__COMMAND_LINE_ARGUMENTS = eINSTANCE.getSckClientProcess_CommandLineArguments();

		EAttribute SCK_CLIENT_PROCESS__WORKING_DIRECTORY = eINSTANCE.getSckClientProcess_WorkingDirectory();

		EAttribute SCK_CLIENT_PROCESS__PROCESS_ID = eINSTANCE.getSckClientProcess_ProcessID();

		EAttribute SCK_CLIENT_PROCESS__START_DATE = eINSTANCE.getSckClientProcess_StartDate();

		/**
		 * Enum constants, the types of the receive policy and of the two verification point
		 * operators.
		 */
		EEnum SCK_RECEIVE_POLICY = eINSTANCE.getSckReceivePolicy();

		EEnum SCK_SIZE_VPOPERATOR = eINSTANCE.getSckSizeVPOperator();

		/**
		 * Last constant; a new classifier needs an id above, a getter and a constant here, and a
		 * case in ModelFactoryImpl when it is concrete or an enum.
		 */
		EEnum SCK_CONTENT_VPOPERATOR = eINSTANCE.getSckContentVPOperator();

	}
}
