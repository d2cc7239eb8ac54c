package com.minetra.freenote.ui.activity

import android.os.Bundle
import android.view.View

import com.minetra.freenote.R
import com.minetra.freenote.base.BaseActivity
import com.minetra.freenote.bean.TodoBean
import com.minetra.freenote.constant.AppConstant
import com.minetra.freenote.db.DBRepository
import com.minetra.freenote.utils.DateUtil
import com.minetra.freenote.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_edit_free.*

// 编辑 自由笔记
class EditFreeActivity : BaseActivity() {

    // Year labels run from 2019 to the year after the current one, so a current year of 2024 gives
    // "2019年" through "2025年".
    private val mYearList: ArrayList<String> = (2019..DateUtil.year + 1).mapTo(ArrayList()) { "${it}年" }
    private val mMonthList: ArrayList<String> = arrayListOf()
    private var mDayList: ArrayList<String> = arrayListOf()
    private val mHourList: ArrayList<String> = arrayListOf()
    private val mMinuteList: ArrayList<String> = arrayListOf()

    private var mEdittype: String = ""
    private lateinit var mTodoBean: TodoBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_free)

        // Clears the update type on entry, so closing without saving leaves it as none; only
        // saveNewTodo sets it to the free type.
        AppConstant.IS_UPDATE_TYPE = AppConstant.UPDATE_TYPE_NONE

        initIntent()
        initDate()
        initWheel()
        initListener()
    }

    private fun initIntent() {
        // The double-bang throws if the launching intent has no EDIT_TYPE extra.
        mEdittype = intent.getStringExtra(AppConstant.EDIT_TYPE)!!
        mTodoBean = intent.getParcelableExtra(AppConstant.EDIT_TODOBEAN) as TodoBean
    }

    private fun initListener() {
        // 关闭
        mIvEditWorkDelete.setOnClickListener { finish() }
        // 日期滑轮显示
        mLlEditWorkDate.setOnClickListener {
            if (mWheelWorkTime.visibility == View.VISIBLE) {
                mWheelWorkTime.visibility = View.GONE
            } else {
                mWheelWorkTime.visibility = View.VISIBLE
            }
        }
        // 提交
        mTvWorkSend.setOnClickListener { saveNewTodo() }
    }

    private fun initDate() {
        mEtWorkTitle.setText(mTodoBean.title)
        val currenttimer = DateUtil.long2String(mTodoBean.time, DateUtil.FORMAT_TYPE_1)
        // 设置日期
        mTvEditWorkDate.text = currenttimer
        // 设置星期
        mTvEditWorkWeek.text = DateUtil.dateToWeek(currenttimer, DateUtil.FORMAT_TYPE_1)
        for (i:Int in 1..12) mMonthList.add("${i}月")
        // The first day list matches the length of the stored date's month; the month picker
        // listener rebuilds it later.
        for (i:Int in 1..DateUtil.dateToMonthDays(currenttimer, DateUtil.FORMAT_TYPE_1)) mDayList.add("${i}日")
        for (i:Int in 0..23) mHourList.add("${i}时")
        for (i:Int in 0..59) mMinuteList.add("${i}分")
    }

    private fun initWheel() {
        val curr = DateUtil.long2Date(mTodoBean.time, DateUtil.FORMAT_TYPE_1)
        val currenttimer = DateUtil.long2String(mTodoBean.time, DateUtil.FORMAT_TYPE_1)
        //设置数据源
        mPvYear.setData(mYearList)
        mPvMonth.setData(mMonthList)
        mPvDay.setData(mDayList)
        mPvHour.setData(mHourList)
        mPvMinute.setData(mMinuteList)
        //设置选中位置
        mPvYear.setChecked(mYearList.indexOf("${DateUtil.dateToYear(currenttimer, DateUtil.FORMAT_TYPE_1)}年"))
        // Date.month is zero-based, so a March date gives 2 and selects "3月"; hours and minutes
        // are unpadded, matching labels such as "7分".
        mPvMonth.setChecked(mMonthList.indexOf("${curr!!.month + 1}月"))
        mPvDay.setChecked(mDayList.indexOf("${DateUtil.dateToDay(currenttimer, DateUtil.FORMAT_TYPE_1)}日"))
        mPvHour.setChecked(mHourList.indexOf("${curr.hours}时"))
        mPvMinute.setChecked(mMinuteList.indexOf("${curr.minutes}分"))

        mPvYear.setOnPickerScrollListener { dateChanged() }
        // 月份变化时按当月天数重建日期列表
        mPvMonth.setOnPickerScrollListener {
            // Positions are zero-based, so 0 is January: 0, 2, 4, 6, 7, 9 and 11 are the 31-day
            // months, 1 is February, and the rest have 30 days.
            when (mPvMonth.getCurrentPosition()) {
                0, 2, 4, 6, 7, 9, 11 -> {
                    mDayList.clear()
                    for (i:Int in 1..31) mDayList.add("${i}日")
                }
                1 -> {
                    mDayList.clear()
                    // February's length comes from parsing a string such as "2024年2月" against the
                    // pattern "yyyy年M月" for the selected year.
                    for (i:Int in 1..DateUtil.dateToMonthDays(mYearList[mPvYear.getCurrentPosition()] + "2月", "yyyy年M月")) mDayList.add("${i}日")
                }
                3, 5, 8, 10 -> {
                    mDayList.clear()
                    for (i:Int in 1..30) mDayList.add("${i}日")
                }
            }
            mPvDay.setData(mDayList)
            // Keeps the day selection in range, so day 31 at position 30 becomes position 29 when
            // April's 30 entries load.
            if (mPvDay.getCurrentPosition() >= mDayList.size) mPvDay.setChecked(mDayList.size - 1)
            else mPvDay.setChecked(mPvDay.getCurrentPosition())
            dateChanged()
        }
        mPvDay.setOnPickerScrollListener { dateChanged() }
        mPvHour.setOnPickerScrollListener { dateChanged() }
        mPvMinute.setOnPickerScrollListener { dateChanged() }
    }

    private fun dateChanged() {
        val year = mYearList[mPvYear.getCurrentPosition()]
        val month = mMonthList[mPvMonth.getCurrentPosition()]
        val day = mDayList[mPvDay.getCurrentPosition()]
        val hour = mHourList[mPvHour.getCurrentPosition()]
        val minute = mMinuteList[mPvMinute.getCurrentPosition()]
        // Joins the selected labels into one string such as "2024年3月5日9时7分", which is then parsed
        // with FORMAT_TYPE_3.
        val date = (year + month + day + hour + minute)
        val dateResult = DateUtil.string2Date(date, DateUtil.FORMAT_TYPE_3)
        mTvEditWorkDate.text = DateUtil.date2String(dateResult, DateUtil.FORMAT_TYPE_1)
        mTvEditWorkWeek.text = DateUtil.dateToWeek(date, DateUtil.FORMAT_TYPE_3)
    }

    // 保存Todo数据
    private fun saveNewTodo() {
        val title = mEtWorkTitle.text.toString().trim()
        if (title.isEmpty()) {
            ToastUtil.toast(this, "标题不能为空")
            return
        }
        mTodoBean.title = title
        // The saved time comes from the displayed date text, not the pickers, so that text must
        // stay in FORMAT_TYPE_1 as dateChanged writes it.
        mTodoBean.time = DateUtil.string2Long(mTvEditWorkDate.text.toString(), DateUtil.FORMAT_TYPE_1)
        DBRepository.getDaoSession().update(mTodoBean)
        // Marks that a free note was updated, replacing the cleared values set in onCreate.
        AppConstant.IS_UPDATE = true
        AppConstant.IS_UPDATE_TYPE = AppConstant.UPDATE_TYPE_FREE
        finish()
    }
}
