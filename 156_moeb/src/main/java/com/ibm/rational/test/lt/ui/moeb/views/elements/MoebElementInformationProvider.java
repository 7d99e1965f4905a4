/*
 * Answers dynamic-finding queries about UI element objects by reading IMoebElement and
 * IMoebContainer models. These queries cover geometry, visibility, property values, type
 * compatibility, children and localized strings. Any object of another type gets a neutral answer:
 * 0, false, null or an empty array. The grammar given to the constructor decides once whether
 * visibility means reachable or visible. Type checks use a per-grammar solver that is fetched
 * lazily and cached. Localized strings are looked up for the application and locale given at
 * construction, falling back step by step to broader locales.
 */
package com.ibm.rational.test.lt.ui.moeb.views.elements;

import com.ibm.rational.test.lt.core.moeb.appl10n.LocalizedStringMap;
import com.ibm.rational.test.lt.core.moeb.grammar.elements.ITypeHierarchySolver;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.IUIGrammarProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceId;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebElement;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.core.moeb.dynamicfinding.IElementInformationProvider;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IImageProvider;

import java.util.Hashtable;
import java.util.Map;

public class MoebElementInformationProvider implements IElementInformationProvider
{
	/**
	 * Solvers keyed by grammar id; entries are added only by getTypeHierarchySolver.
	 */
	private Map<String, ITypeHierarchySolver> typeHierarchySolvers;
	/**
	 * Stays false when no provider is registered for the constructor's grammar id, so isVisible
	 * then uses plain visibility.
	 */
	private boolean useReachable;
	private String locale;
	private String appUID;

	public MoebElementInformationProvider(String grammarID, String appUID, String locale) {
		typeHierarchySolvers = new Hashtable<String, ITypeHierarchySolver>();
		IUIGrammarProvider grammarProvider = UIGrammarRegistry.getUIGrammarProvider(grammarID);
		if (grammarProvider != null) {
			useReachable = grammarProvider.useReachablePreferrablyToVisible();
		}
		this.locale = locale;
		this.appUID = appUID;
	}
	
	/** The finders that take a step's snapshot for image matchings; this provider matches none. */
	public MoebElementInformationProvider(String grammarID, String appUID, String locale, IImageProvider imageProvider) {
		this(grammarID, appUID, locale);
	}

	/**
	 * Each of the four geometry getters returns 0 for any object that is not an IMoebElement.
	 */
	public int getX(Object elem) {
		if (elem instanceof IMoebElement) {
			IMoebElement element = (IMoebElement) elem;
			return element.getGeometry().x;
		}
		return 0;
	}

	public int getY(Object elem) {
		if (elem instanceof IMoebElement) {
			IMoebElement element = (IMoebElement) elem;
			return element.getGeometry().y;
		}
		return 0;
	}

	public int getWidth(Object elem) {
		if (elem instanceof IMoebElement) {
			IMoebElement element = (IMoebElement) elem;
			return element.getGeometry().width;
		}
		return 0;
	}

	public int getHeight(Object elem) {
		if (elem instanceof IMoebElement) {
			IMoebElement element = (IMoebElement) elem;
			return element.getGeometry().height;
		}
		return 0;
	}

	public boolean isVisible(Object elem) {
		if (elem instanceof IMoebElement) {
			IMoebElement element = (IMoebElement) elem;
			return useReachable ? element.isReachable() : element.isVisible();
		}
		
		return false;
	}

	/**
	 * Looks up the element property named by id.name and returns its value as a string. It returns
	 * null for non-elements, for missing properties and for null values.
	 */
	public Object getIdentifiedByValue(Object elem, DeviceId id) {
		if (elem instanceof IMoebElement) {
			IMoebElement element = (IMoebElement) elem;
			IMoebProperty property = element.getProperty(id.name);
			if (property != null && property.getValue() != null)
				return property.getValue().toString();
		}
		return null;
	}

	/**
	 * The cache is filled only when a provider exists. An unknown grammar id therefore goes to the
	 * registry again on every call and yields null each time.
	 */
	private ITypeHierarchySolver getTypeHierarchySolver(String grammarId) {
		ITypeHierarchySolver typeHierarchySolver = typeHierarchySolvers.get(grammarId);
		if (typeHierarchySolver == null) {
			IUIGrammarProvider grammarProvider = UIGrammarRegistry.getUIGrammarProvider(grammarId);
			if (grammarProvider != null) {
				typeHierarchySolver = grammarProvider.getTypeHierarchySolver();
				typeHierarchySolvers.put(grammarId, typeHierarchySolver);
			}
		}
		return typeHierarchySolver;
	}
	
	public boolean isCompatibleWith(Object elem, String type) {
		if (elem instanceof IMoebElement) {
			IMoebElement element = (IMoebElement) elem;
			ITypeHierarchySolver solver = getTypeHierarchySolver(element.getGrammarId());
			// Without a solver the test is exact kind equality: a kind of Button matches Button
			// but does not match any broader type.
			return solver != null ? solver.isCompatibleWith(element, type) : element.getKind().equals(type);
		}
		
		return false;
	}

	/**
	 * Containers return their children as a new array; any other object returns an empty array.
	 */
	public Object[] getChildren(Object elem) {
		if (elem instanceof IMoebContainer) {
			IMoebContainer container = (IMoebContainer) elem;
			return container.getChildren().toArray();
		}
		return new Object[] {};
	}

	public void debug(String msg) {
		System.out.println(msg);
	}
	
	/**
	 * Lookups try the full locale, then the part before the first hyphen, then the empty-string
	 * locale. For fr-CA that is fr-CA, then fr, then the empty string. A locale with no hyphen, or
	 * one that starts with a hyphen, skips the middle step. If locale is null or no map is found
	 * at any step, the key itself is returned.
	 */
	public String getLocalizedStrings(String key) {
		if (locale != null) {
			LocalizedStringMap localizations = ApplicationManager.getApplicationLocalizations(appUID, locale);
			if (localizations == null) {
				// fall back to the language part of the locale, then to the default localization
				int hyphenPos = locale.indexOf('-');
				if (hyphenPos > 0) {
					localizations = ApplicationManager.getApplicationLocalizations(appUID, locale.substring(0, hyphenPos));
				}
				if (localizations == null) {
					localizations = ApplicationManager.getApplicationLocalizations(appUID, ""); //$NON-NLS-1$
				}
			}
			if (localizations != null) {
				return localizations.get(key);
			}
		}
		return key;
	}
}
