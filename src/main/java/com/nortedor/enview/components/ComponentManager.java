package com.nortedor.enview.components;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Hands out the portal's components by name, built from one Spring XML file.
 */
public class ComponentManager {

	private final ClassPathXmlApplicationContext context;

	public ComponentManager(String configLocation) {
		this.context = new ClassPathXmlApplicationContext(new String[] { configLocation }, false);
	}

	public void start() {
		context.refresh();
	}

	public Object getComponent(String name) {
		return context.getBean(name);
	}
}
