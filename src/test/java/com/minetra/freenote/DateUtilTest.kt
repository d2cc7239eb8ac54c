/*
 * Parses one unpadded FORMAT_TYPE_3 label and checks that the same instant prints consistently in
 * FORMAT_TYPE_1, FORMAT_TYPE_3 and FORMAT_TYPE_4, and that it parses back from FORMAT_TYPE_1. It
 * then checks the weekday, year and day lookups on labels of either format, with year and day
 * returned unpadded.
 */
package com.minetra.freenote

import com.minetra.freenote.utils.DateUtil
import com.minetra.freenote.utils.DateUtil.FORMAT_TYPE_1
import com.minetra.freenote.utils.DateUtil.FORMAT_TYPE_3
import com.minetra.freenote.utils.DateUtil.FORMAT_TYPE_4
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

/** The date rules that the wheels, editors and lists rest on. */
class DateUtilTest {
    @Test
    fun wheelLabelsParseAndRoundTripThroughListAndEditorFormats() {
        val date = DateUtil.string2Date("2020年3月15日9时5分", FORMAT_TYPE_3)
        val c = Calendar.getInstance().apply { time = date }
        // Calendar months count from 0, so March is 2, and the unpadded 9时5分 reads as 09:05.
        assertEquals(listOf(2020, 2, 15, 9, 5), listOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE).map { c.get(it) })
        val text = DateUtil.date2String(date, FORMAT_TYPE_1)
        assertEquals("2020年03月15日 09:05", text)
        assertEquals(date.time, DateUtil.string2Long(text, FORMAT_TYPE_1))
        assertEquals("2020年3月15日9时5分", DateUtil.long2String(date.time, FORMAT_TYPE_3))
        assertEquals(listOf("03月15日", "09:05"), DateUtil.long2String(date.time, FORMAT_TYPE_4).split("-"))
    }

    @Test
    fun weekdaysRunSundayToSaturdayAndYearAndDayAreUnpadded() {
        // 15 to 21 March 2020 run from Sunday to Saturday, so the seven labels come out in
        // Calendar week order.
        assertEquals(listOf("周日", "周一", "周二", "周三", "周四", "周五", "周六"),
            (15..21).map { DateUtil.dateToWeek("2020年3月${it}日9时5分", FORMAT_TYPE_3) })
        assertEquals("周三", DateUtil.dateToWeek("2020年03月18日 23:59", FORMAT_TYPE_1))
        assertEquals("2020", DateUtil.dateToYear("2020年03月05日 09:05", FORMAT_TYPE_1))
        assertEquals("5", DateUtil.dateToDay("2020年03月05日 09:05", FORMAT_TYPE_1))
    }
}
