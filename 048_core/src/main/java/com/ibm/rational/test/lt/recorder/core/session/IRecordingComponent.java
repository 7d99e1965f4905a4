package com.ibm.rational.test.lt.recorder.core.session;

import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.core.message.Message;

/**
 * Represents an session component that can be used to send control messages and retrieve
 * component properties.
 * <p>
 * Each component is associated with a recording session. The session to which a component
 * belongs can be used if any relation between components has to be established.
 * Components also have a type and nature determined by their name and type. The latter is useful
 * for non-generic components with known implementations. 
 * </p>
 * <p>
 * Components are receivers of messages of unknown classes that can be sent through the
 * <code>sendMessage</code> method.
 * </p>
 * @see IClient
 * @see IRecorder
 * @see Message
 */
public interface IRecordingComponent {
	
	/**
	 * Returns the tyoe identifier of this component.
	 */
	public String getType();
	
	/**
	 * Returns the name of this component.
	 * @see #getType()
	 */
	public String getName();
	
	/**
	 * Return the recording session to which this component belongs.
	 */
	public IRecordingSession getSession();
	
	/**
	 * Emit a Message to this component.
	 * <p>
	 * This method lets clients send free-form messages to a component. This message
	 * can be anything and will be received by way of the <code>IXListener.messageReceived(Object,Message)</code>
	 * method and probably processed by this component.
	 * </p>
	 * @see IRecorderComponentListener#messageReceived(Object, Message)
	 */
	public void sendMessage(Message message);
	
	/**
	 * Returns the value of a recorder work property.
	 * <p>
	 * This method returns the value of recorder specific properties such as the Agent connection port,
	 * proxied server port, ... This methods lets generic client request specific properties of this
	 * work as if this work was known.
	 * <p>
	 * @param propertyName the name of the property 
	 * @return the value of the property or <code>null</code> if the property has no value
	 * @throws UnsupportedPropertyException if the property name is not recognized by this work
	 */
	public Object getProperty(String propertyName) throws UnsupportedPropertyException;
	
	/**
	 * Sets the value of a component property.
	 * <p>Recorder properties can be fetch by using the
	 * <code>getProperty(String)</code> method. All recorder properties cannot be modified.</p> 
	 * @param propertyName the name of the property
	 * @param property the new value of the property
	 * @see #getProperty(String)
	 * @throws UnsupportedPropertyException if the property can't be processed by this work or if the type of the
	 * property is not supported
	 */
	public void setProperty(String propertyName, Object property) throws UnsupportedPropertyException;
	
}
