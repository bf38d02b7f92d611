package com.nortedor.enboard.util;

import com.nortedor.enview.Enview;

import javax.servlet.http.HttpServletRequest;

public class Constants {

	/** The upload root, from the settings. */
	public static String getUploadPath(HttpServletRequest request) {
		return Enview.getConfiguration().getString("portal.upload.path");
	}
}
