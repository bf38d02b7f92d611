/*
 * Stand-in for the portal's cluster control, which hands a command to every machine of the cluster
 * and which can't be had here: the command is applied to this machine alone. Each cache manager
 * (CacheMngr component) whose getInvalidateOneCode() equals the command's "action" invalidates by
 * the command, and one result comes back, for this machine.
 */
package com.nortedor.enview.util;

import com.nortedor.enview.Enview;
import com.nortedor.enview.cache.CacheMngr;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class SystemUtil implements ApplicationContextAware {

	private ApplicationContext context;

	public static SystemUtil getInstance() {
		return (SystemUtil) Enview.getComponentManager().getComponent("com.nortedor.enview.util.SystemUtil");
	}

	@Override
	public void setApplicationContext(ApplicationContext context) {
		this.context = context;
	}

	/** Runs the command here; a List of one Map with "systemKey" (this machine) and "result". */
	public List execute(Map paramMap) {
		int invalidated = 0;
		for (Iterator it = context.getBeansOfType(CacheMngr.class).values().iterator(); it.hasNext();) {
			CacheMngr cacheMngr = (CacheMngr) it.next();
			if (String.valueOf(cacheMngr.getInvalidateOneCode()).equals(paramMap.get("action"))) {
				cacheMngr.invalidateCache(paramMap);
				invalidated++;
			}
		}
		Map result = new HashMap();
		try {
			result.put("systemKey", InetAddress.getLocalHost().getHostAddress());
		} catch (UnknownHostException e) {
			result.put("systemKey", "localhost");
		}
		result.put("result", "invalidated " + invalidated);
		List resultList = new ArrayList();
		resultList.add(result);
		return resultList;
	}
}
