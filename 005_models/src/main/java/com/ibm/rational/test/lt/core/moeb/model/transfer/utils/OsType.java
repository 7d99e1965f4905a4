package com.ibm.rational.test.lt.core.moeb.model.transfer.utils;

/** The system of a device or an application, as the transfer objects name it. */
public enum OsType {
	Unknown, Android, iOS, WebUI, Windows, AppiumAndroid, AppiumIOS
}
