/*
 * Shared helpers for the board's value objects. They read the context and servlet paths from the
 * configuration, format numbers and dates, and phrase recent times as seconds, minutes or hours
 * ago. They also highlight a search key, escape markup and turn URLs into links. Each method
 * stands alone, and most give back null or "" for a null value.
 */
package com.nortedor.enboard.vo;

import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enview.Enview;
import com.nortedor.enview.multiresource.MultiResourceBundle;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The board's value objects: the paths of their links and the formatting of their values.
 */
public class BaseVO {

	/**
	 * A URL is an http, https or ftp scheme followed by characters up to a blank, angle bracket or
	 * quote.
	 */
	private static final Pattern URL_PATTERN = Pattern.compile("(https?|ftp)://[^\\s<>\"']+");

	public String getContextPath() {
		// Falls back to "" when the setting is absent.
		return Enview.getConfiguration().getString("portal.context.path", "");
	}

	public String getServletPath() {
		return Enview.getConfiguration().getString("portal.servlet.path", "");
	}

	/** A number with thousands separators. */
	public String number2StringF(long value) {
		// A new format is made on each call, so none is shared between threads. For example,
		// 1234567 gives "1,234,567".
		return new DecimalFormat("#,##0").format(value);
	}

	public String getDatimPF(Date value) {
		return value == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(value);
	}

	public String getDatePF(Date value) {
		return value == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(value);
	}

	/** Within a day told as seconds, minutes or hours ago, older as its date. */
	public String getSmartDatimSF(Date value, MultiResourceBundle mrBun) {
		if (value == null)
			return "";
		long seconds = (System.currentTimeMillis() - value.getTime()) / 1000;
		// Future times, and times a full day (86400 seconds) or more ago, show as the date.
		if (seconds < 0 || seconds >= 86400)
			return getDatePF(value);
		if (seconds < 60)
			return mrBun.getMessage("eb.title.smart.seconds", new Object[] { String.valueOf(seconds) });
		// Integer division truncates, so 150 seconds reads as 2 minutes and 7300 seconds as 2
		// hours.
		if (seconds < 3600)
			return mrBun.getMessage("eb.title.smart.minutes", new Object[] { String.valueOf(seconds / 60) });
		return mrBun.getMessage("eb.title.smart.hours", new Object[] { String.valueOf(seconds / 3600) });
	}

	/** Marks each occurrence of key in text (case ignored), outside of tags. */
	public String getHighLight(String key, String text) {
		if (ValidateUtil.isEmpty(key) || text == null)
			return text;
		// Quoting makes the key's regex characters literal. The lookahead skips a match followed
		// by '>' with no '<' before it, which keeps matches inside a tag unmarked.
		Matcher m = Pattern.compile("(" + Pattern.quote(key) + ")(?![^<]*>)",
				Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(text);
		// $1 keeps the text's own case.
		return m.replaceAll("<span class='highlight'>$1</span>");
	}

	public String validate(String value) {
		return value == null ? "" : value;
	}

	public String validate(String value, String defaultValue) {
		// Unlike the one-argument form, a blank value also takes the default.
		return ValidateUtil.isEmpty(value) ? defaultValue : value;
	}

	/** Shows markup as text. */
	public String filterTag(String value) {
		if (value == null)
			return null;
		// & goes first; otherwise the & of the entities added below would be escaped again.
		value = replace(value, "&", "&amp;");
		value = replace(value, "<", "&lt;");
		value = replace(value, ">", "&gt;");
		value = replace(value, "\"", "&quot;");
		return replace(value, "'", "&#39;");
	}

	/** Links the URLs of a text. */
	public String makeLink(String value) {
		if (value == null)
			return null;
		Matcher m = URL_PATTERN.matcher(value);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String url = m.group();
			// quoteReplacement keeps any $ or \ in the URL literal.
			m.appendReplacement(sb, Matcher.quoteReplacement("<a href='" + url + "' target='_blank'>" + url + "</a>"));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	public String replace(String value, String from, String to) {
		return value == null ? null : value.replace(from, to);
	}
}
