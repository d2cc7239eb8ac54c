/*
 * Converts between date strings, Date objects and millisecond times using the formats below, and
 * reads calendar fields from either the current time or a parsed string. Every conversion builds a
 * new formatter with the China locale, and the field helpers parse through string2Date.
 */
package com.minetra.freenote.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtil {
    const val FORMAT_TYPE_1 = "yyyy年MM月dd日 HH:mm"
    const val FORMAT_TYPE_2 = "yyyy年MM月dd日 "
    const val FORMAT_TYPE_3 = "yyyy年M月d日H时m分"
    /** Date part and time part split by the only "-". */
    const val FORMAT_TYPE_4 = "MM月dd日-HH:mm"

    /**
     * A new SimpleDateFormat is created for each call, so no formatter instance is shared between
     * threads.
     */
    private fun fmt(format: String) = SimpleDateFormat(format, Locale.CHINA)
    private fun now(field: Int) = Calendar.getInstance().get(field)
    private fun calendar(text: String, format: String) = Calendar.getInstance().apply { time = string2Date(text, format) }
    private fun get(text: String, format: String, field: Int) = calendar(text, format).get(field)

    val week get() = now(Calendar.DAY_OF_WEEK)
    val year get() = now(Calendar.YEAR)
    /**
     * Calendar.MONTH starts at 0, so 1 is added to give 1 to 12.
     */
    val month get() = now(Calendar.MONTH) + 1
    val day get() = now(Calendar.DAY_OF_MONTH)
    val hour get() = now(Calendar.HOUR_OF_DAY)
    val minute get() = now(Calendar.MINUTE)

    fun currentTimeMillis() = System.currentTimeMillis()

    fun getCurrentDateStr(format: String) = date2String(Date(), format)

    /**
     * Text that does not match the format makes parse throw a ParseException.
     */
    fun string2Date(text: String, format: String): Date = fmt(format).parse(text)!!

    fun date2String(date: Date, format: String): String = fmt(format).format(date)

    fun string2Long(text: String, format: String) = string2Date(text, format).time

    fun long2String(time: Long, format: String) = date2String(Date(time), format)

    /**
     * The round trip keeps only the fields the format contains. FORMAT_TYPE_2 gives midnight of
     * that day, and FORMAT_TYPE_4, which has no year, gives a date in 1970.
     */
    fun long2Date(time: Long, format: String): Date? = string2Date(long2String(time, format), format)

    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes the seven-character string,
     * whose first character is for Sunday.
     */
    fun dateToWeek(text: String, format: String) = "周" + "日一二三四五六"[get(text, format, Calendar.DAY_OF_WEEK) - 1]

    fun dateToYear(text: String, format: String) = get(text, format, Calendar.YEAR).toString()

    fun dateToDay(text: String, format: String) = get(text, format, Calendar.DAY_OF_MONTH).toString()

    /** Days in the month of the date in [text], 28 to 31. */
    fun dateToMonthDays(text: String, format: String) = calendar(text, format).getActualMaximum(Calendar.DAY_OF_MONTH)
}
