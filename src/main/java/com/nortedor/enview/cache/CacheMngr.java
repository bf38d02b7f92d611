package com.nortedor.enview.cache;

import java.util.Map;

/**
 * A cache that can be invalidated, whole or by command, on this machine and across the cluster.
 */
public interface CacheMngr {

	/** Hands the command to the machines of the cluster (when portal.cluster.autoSync is on). */
	void syncCache(Map paramMap);

	int getInvalidateCode();

	/** The "action" code of the commands this cache takes. */
	int getInvalidateOneCode();

	void invalidateCache();

	void invalidateCache(Map cmd);
}
