/*
 * Holds the shared state of every WebSocket request and response, built on the behavior model's
 * element container. It keeps no fields of its own: each accessor passes a ModelPackage feature
 * literal to the base class's reflective eGet or eSet. It then casts the result to the Java type
 * matching the Ecore type that ModelPackageImpl gives that attribute. Subclasses only override
 * eStaticClass, so all eight concrete kinds inherit these twenty attributes.
 */
package com.ibm.rational.test.lt.core.websocket.model.impl;

import com.ibm.rational.test.common.models.behavior.impl.CBElementContainerImpl;
import com.ibm.rational.test.lt.core.websocket.model.ModelPackage;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketElement;

import org.eclipse.emf.ecore.EClass;

/**
 * Abstract, so only the request and response subclasses are created.
 */
public abstract class WebSocketElementImpl extends CBElementContainerImpl implements WebSocketElement {

	protected WebSocketElementImpl() {
		super();
	}

	/**
	 * Returns the base element class. Each subclass overrides this with its own class, which lets
	 * the reflective calls find both the attributes declared here and those the subclass inherits.
	 */
	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.WEB_SOCKET_ELEMENT;
	}

	/**
	 * The true argument asks for proxy resolution, which has no effect on plain attributes. The
	 * cast unboxes a Long because channelId is typed ELong.
	 */
	public long getChannelId() {
		return (Long) eGet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__CHANNEL_ID, true);
	}

	/**
	 * The long is boxed to a Long for eSet, and every primitive setter below boxes its value the
	 * same way.
	 */
	public void setChannelId(long value) {
		eSet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__CHANNEL_ID, value);
	}

	public long getStartTime() {
		return (Long) eGet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__START_TIME, true);
	}

	public void setStartTime(long value) {
		eSet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__START_TIME, value);
	}

	public long getEndTime() {
		return (Long) eGet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__END_TIME, true);
	}

	public void setEndTime(long value) {
		eSet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__END_TIME, value);
	}

	public long getThinkTimeDuration() {
		return (Long) eGet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__THINK_TIME_DURATION, true);
	}

	public void setThinkTimeDuration(long value) {
		eSet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__THINK_TIME_DURATION, value);
	}

	public boolean isThinkTimeActivated() {
		return (Boolean) eGet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__THINK_TIME_ACTIVATED, true);
	}

	public void setThinkTimeActivated(boolean value) {
		eSet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__THINK_TIME_ACTIVATED, value);
	}

	public long getTimeoutDuration() {
		return (Long) eGet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__TIMEOUT_DURATION, true);
	}

	public void setTimeoutDuration(long value) {
		eSet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__TIMEOUT_DURATION, value);
	}

	public boolean isTimeoutActivated() {
		return (Boolean) eGet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__TIMEOUT_ACTIVATED, true);
	}

	public void setTimeoutActivated(boolean value) {
		eSet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__TIMEOUT_ACTIVATED, value);
	}

	/**
	 * packetTicket is an EInt, so the reflective value is an Integer. Changing its type in
	 * ModelPackageImpl without changing this cast makes the first read throw ClassCastException.
	 */
	public int getPacketTicket() {
		return (Integer) eGet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__PACKET_TICKET, true);
	}

	public void setPacketTicket(int value) {
		eSet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__PACKET_TICKET, value);
	}

	public boolean isRsv1() {
		return (Boolean) eGet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__RSV1, true);
	}

	public void setRsv1(boolean value) {
		eSet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__RSV1, value);
	}

	public boolean isRsv2() {
		return (Boolean) eGet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__RSV2, true);
	}

	public void setRsv2(boolean value) {
		eSet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__RSV2, value);
	}

	public boolean isRsv3() {
		return (Boolean) eGet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__RSV3, true);
	}

	public void setRsv3(boolean value) {
		eSet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__RSV3, value);
	}

	/**
	 * String attributes have no default literal in the package, and nothing here turns an unset
	 * value into an empty string.
	 */
	public String getWebSocketExtensions() {
		return (String) eGet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__WEB_SOCKET_EXTENSIONS, true);
	}

	public void setWebSocketExtensions(String value) {
		eSet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__WEB_SOCKET_EXTENSIONS, value);
	}

	/**
	 * headerCode is an EByte, so the value comes back as a Byte and unboxes to a byte in the range
	 * -128 to 127.
	 */
	public byte getHeaderCode() {
		return (Byte) eGet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__HEADER_CODE, true);
	}

	public void setHeaderCode(byte value) {
		eSet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__HEADER_CODE, value);
	}

	/**
	 * textFormat decides which payload WebSocketUtil.getContentSize measures. When true, it counts
	 * textData in UTF-8 bytes, so "héllo" gives 6; when false, it Base64-decodes binaryData.
	 */
	public boolean isTextFormat() {
		return (Boolean) eGet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__TEXT_FORMAT, true);
	}

	public void setTextFormat(boolean value) {
		eSet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__TEXT_FORMAT, value);
	}

	public String getTextData() {
		return (String) eGet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__TEXT_DATA, true);
	}

	public void setTextData(String value) {
		eSet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__TEXT_DATA, value);
	}

	public String getBinaryData() {
		return (String) eGet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__BINARY_DATA, true);
	}

	public void setBinaryData(String value) {
		eSet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__BINARY_DATA, value);
	}

	public String getConnectionInfo() {
		return (String) eGet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__CONNECTION_INFO, true);
	}

	public void setConnectionInfo(String value) {
		eSet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__CONNECTION_INFO, value);
	}

	public boolean isFinalMessage() {
		return (Boolean) eGet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__FINAL_MESSAGE, true);
	}

	public void setFinalMessage(boolean value) {
		eSet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__FINAL_MESSAGE, value);
	}

	public boolean isContinue() {
		return (Boolean) eGet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__CONTINUE, true);
	}

	public void setContinue(boolean value) {
		eSet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__CONTINUE, value);
	}

	/**
	 * dummy is the last own attribute: index 19 and feature id 25 in ModelPackageImpl.
	 */
	public boolean isDummy() {
		return (Boolean) eGet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__DUMMY, true);
	}

	public void setDummy(boolean value) {
		eSet(ModelPackage.Literals.WEB_SOCKET_ELEMENT__DUMMY, value);
	}
}
