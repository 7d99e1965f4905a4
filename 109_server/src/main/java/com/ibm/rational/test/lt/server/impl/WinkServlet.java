/*
 * Builds a JAX-RS Application for an Apache Wink RestServlet from an Eclipse extension element.
 * load turns "class" children into classes loaded through the contributing bundle and "singleton"
 * children into instances created by the extension registry. The constructor stores the result,
 * and getApplication returns it when Wink asks.
 */
package com.ibm.rational.test.lt.server.impl;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.core.Application;

import org.apache.wink.server.internal.servlet.RestServlet;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class WinkServlet extends RestServlet {

	private static final long serialVersionUID = -1280279990581784558L;
	private static final String ELEM_CLASS = "class";
	private static final String ELEM_SINGLETON = "singleton";
	private static final String ATTR_CLASS = "class";
	
	private final WinkApplication application;
	
	/**
	 * The contributor name is used as the bundle's symbolic name when looking up the bundle.
	 */
	private static Bundle getDeclaringBundle(IConfigurationElement element) {
		IContributor contributor = element.getContributor();
		String id = contributor.getName();
		return Platform.getBundle(id);
	}
	
	public static WinkApplication load(IConfigurationElement element) {
		Bundle bundle = getDeclaringBundle(element);
		HashSet<Class<?>> classes = null;
		HashSet<Object> singletons = null;
		// Children with any other name are ignored.
		for (IConfigurationElement child : element.getChildren()) {			
			if(ELEM_CLASS.equals(child.getName())) {
				if(classes == null) {
					classes = new HashSet<Class<?>>();
				}
				try {
					Class<?> clazz = bundle.loadClass(child.getAttribute(ATTR_CLASS));
					classes.add(clazz);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			} else if(ELEM_SINGLETON.equals(child.getName())) {
				if(singletons == null) {
					singletons = new HashSet<Object>();
				}
				try {
					Object singleton = child.createExecutableExtension(ATTR_CLASS);
					singletons.add(singleton);
				} catch (CoreException e) {
					e.printStackTrace();
				}
			}
		}
		// Empty sets stand in for categories with no children, so getClasses and getSingletons
		// never return null.
		return new WinkApplication(classes != null? classes : Collections.<Class<?>> emptySet(),
				singletons != null? singletons : Collections.<Object> emptySet());
	}
	
	public WinkServlet(WinkApplication application) {
		super();
		this.application = application;
	}
	
	/**
	 * Returns the application built by load instead of instantiating one from servlet
	 * configuration.
	 */
	protected javax.ws.rs.core.Application getApplication() throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		return application;
	}
	
	/**
	 * Holds the two sets exactly as given by load and returns them unchanged.
	 */
	private static class WinkApplication extends javax.ws.rs.core.Application {
		private final Set<Class<?>> classes;
		private final Set<Object> singletons;
		
		public WinkApplication(Set<Class<?>> classes, Set<Object> singletons) {
			super();
			this.classes = classes;
			this.singletons = singletons;
		}

		@Override
		public Set<Class<?>> getClasses() {
			return classes;
		}
		
		@Override
		public Set<Object> getSingletons() {
			return singletons;
		}
		
	}

}
