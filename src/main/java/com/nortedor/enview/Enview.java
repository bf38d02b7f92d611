package com.nortedor.enview;

import com.nortedor.enview.administration.PortalConfiguration;
import com.nortedor.enview.components.ComponentManager;
import com.nortedor.enview.sso.UserDomain;

/**
 * The portal's entry point: its settings and the components built from them.
 */
public class Enview {

	private static PortalConfiguration configuration;
	private static ComponentManager componentManager;

	public static synchronized PortalConfiguration getConfiguration() {
		if (configuration == null) {
			configuration = new PortalConfiguration("enview.properties");
		}
		return configuration;
	}

	/**
	 * The manager is known before its components are built, so that a component may look up
	 * another one while it is being created.
	 */
	public static synchronized ComponentManager getComponentManager() {
		if (componentManager == null) {
			componentManager = new ComponentManager("applicationContext.xml");
			componentManager.start();
		}
		return componentManager;
	}

	public static UserDomain getUserDomain() {
		return UserDomain.getCurrent();
	}
}
