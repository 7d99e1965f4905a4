package com.ibm.rational.ttt.common.protocols.ui.widget;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import org.eclipse.swt.custom.StyledText;

/** Makes the styled texts of the protocol editors' fields: an SWT styled text seen as an {@link IStyledText}. */
public class ScalableStyledTextFactory {

	/** @return the text itself when it is an IStyledText, else a view of it whose methods are the text's own */
	public static IStyledText toIStyledText(final StyledText text) {
		if (text instanceof IStyledText)
			return (IStyledText) text;
		return (IStyledText) Proxy.newProxyInstance(IStyledText.class.getClassLoader(), new Class<?>[] { IStyledText.class },
				(proxy, method, args) -> {
					if ((method.getName().equals("getStyledText") || method.getName().equals("getControl")) && method.getParameterCount() == 0) //$NON-NLS-1$ //$NON-NLS-2$
						return text;
					try {
						return StyledText.class.getMethod(method.getName(), method.getParameterTypes()).invoke(text, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
	}
}
