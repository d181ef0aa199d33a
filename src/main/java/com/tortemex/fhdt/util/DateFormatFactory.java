/*
 * Gives each thread its own yyyy-MM-dd formatter, because a SimpleDateFormat must not be shared
 * between threads.
 */
package com.tortemex.fhdt.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 每个线程一个日期格式（按天比较、显示日期）
 */
final class DateFormatFactory extends ThreadLocal<SimpleDateFormat> {

	@Override
	protected SimpleDateFormat initialValue() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	}
}
