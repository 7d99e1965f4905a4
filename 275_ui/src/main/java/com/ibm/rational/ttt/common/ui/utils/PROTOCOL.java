package com.ibm.rational.ttt.common.ui.utils;

/**
 * The transport protocols of the web-service tools; JMS comes in its JBoss and WebSphere forms.
 */
public enum PROTOCOL
{
	HTTP, JMS, JMS_JBOSS, JMS_WEBSHPERE, MQ, MQN, DOTNET
}
