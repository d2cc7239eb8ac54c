package com.minetra.freenote.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.minetra.freenote.R
import com.minetra.freenote.base.BaseActivity
import com.minetra.freenote.bean.TodoBean
import com.minetra.freenote.constant.AppConstant
import com.minetra.freenote.db.DBRepository
import com.minetra.freenote.ui.view.PickerView
import com.minetra.freenote.utils.DateUtil
import com.minetra.freenote.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_add_free.*

import java.util.ArrayList

class AddFreeActivity : BaseActivity() {
    /**
     * Runs from 2019 through next year; if DateUtil.year is 2024, the list holds the seven labels
     * 2019年 through 2025年.
     */
    private var mYearList: ArrayList<String> = (2019..DateUtil.year + 1).mapTo(ArrayList()) { "${it}年" }
    private var mMonthList = ArrayList<String>()
    private var mDayList = ArrayList<String>()
    private var mHourList = ArrayList<String>()
    private var mMinuteList = ArrayList<String>()
    /**
     * Type tag passed in under AppConstant.ADD_TYPE and copied onto the new note's type.
     */
    private var mEdittype = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_add_free)
        initIntent()
        initDate()
        initWheel()
        initListener()
        showKeyboard()
    }

    private fun showKeyboard() {
        // The 200 ms delay lets the request run after the screen is laid out; a call made straight
        // from onCreate can be ignored.
        mEtTodoTitle.postDelayed({
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(mEtTodoTitle, 0)
        }, 200)
    }

    private fun initIntent() {
        mEdittype = intent.getStringExtra(AppConstant.ADD_TYPE)
    }

    private fun initListener() {
        mIvBaseDelete.setOnClickListener {
            finish()
        }
        mLlEditTodoDate.setOnClickListener {
            if (mWheelTime.visibility == View.VISIBLE)
                mWheelTime.visibility = View.GONE
            else
                mWheelTime.visibility = View.VISIBLE
        }
        mTvTodoSend.setOnClickListener {
            saveNewTodo()
        }
    }

    private fun initDate() {
        mTvTodoDate.text = DateUtil.getCurrentDateStr(DateUtil.FORMAT_TYPE_1)
        // The code maps 1 to Sunday through 7 to Saturday.
        when (DateUtil.week) {
            1 -> mTvTodoWeek.text = "周日"
            2 -> mTvTodoWeek.text = "周一"
            3 -> mTvTodoWeek.text = "周二"
            4 -> mTvTodoWeek.text = "周三"
            5 -> mTvTodoWeek.text = "周四"
            6 -> mTvTodoWeek.text = "周五"
            7 -> mTvTodoWeek.text = "周六"
        }
        for (i in 1..12) {
            mMonthList.add("$i" + "月")
        }
        // The day count comes from the month of the date text set just above, e.g. 28 entries in
        // February of a non-leap year.
        for (i in 1..DateUtil.dateToMonthDays(mTvTodoDate.text.toString(), DateUtil.FORMAT_TYPE_1)) {
            mDayList.add("$i" + "日")
        }
        for (i in 0..23) {
            mHourList.add("$i" + "时")
        }
        for (i in 0..59) {
            mMinuteList.add("$i" + "分")
        }
    }

    private fun initWheel() {
        mPvYear.setData(mYearList)
        mPvMonth.setData(mMonthList)
        mPvDay.setData(mDayList)
        mPvHour.setData(mHourList)
        mPvMinute.setData(mMinuteList)
        // Each wheel is set to now by finding its label text; indexOf gives -1 when no label
        // matches.
        mPvYear.setChecked(mYearList.indexOf("${DateUtil.year}年"))
        mPvMonth.setChecked(mMonthList.indexOf("${DateUtil.month}月"))
        mPvDay.setChecked(mDayList.indexOf("${DateUtil.day}日"))
        mPvHour.setChecked(mHourList.indexOf("${DateUtil.hour}时"))
        mPvMinute.setChecked(mMinuteList.indexOf("${DateUtil.minute}分"))
        mPvYear.setOnPickerScrollListener {
            dateChanged()
        }
        mPvMonth.setOnPickerScrollListener {
            // rebuild the day list for the length of the selected month
            when (mPvMonth.getCurrentPosition()) {
                1 -> {
                    mDayList.clear()
                    for (i in 1..DateUtil.dateToMonthDays(mYearList[mPvYear.getCurrentPosition()] + "2月", "yyyy年M月")) {
                        mDayList.add("$i" + "日")
                    }
                }
                3, 5, 8, 10 -> {
                    mDayList.clear()
                    for (i in 1..30) {
                        mDayList.add("$i" + "日")
                    }
                }
                0, 2, 4, 6, 7, 9, 11 -> {
                    mDayList.clear()
                    for (i in 1..31) {
                        mDayList.add("$i" + "日")
                    }
                }
            }
            mPvDay.setData(mDayList)
            // Clamps a selection that no longer fits: 31日 (index 30) becomes 30日 (index 29) when
            // April is picked.
            if (mPvDay.getCurrentPosition() >= mDayList.size) {
                mPvDay.setChecked(mDayList.size - 1)
            } else {
                mPvDay.setChecked(mPvDay.getCurrentPosition())
            }
            // The month change can move the day, so the text is rebuilt only after clamping.
            dateChanged()
        }
        mPvDay.setOnPickerScrollListener {
            dateChanged()
        }
        mPvHour.setOnPickerScrollListener {
            dateChanged()
        }
        mPvMinute.setOnPickerScrollListener {
            dateChanged()
        }
    }

    private fun dateChanged() {
        // Joins the selected labels, e.g. 2024年3月5日9时7分, which is then parsed with FORMAT_TYPE_3.
        val pvDateString: String = "${mYearList[mPvYear.getCurrentPosition()]}${mMonthList[mPvMonth.getCurrentPosition()]}${mDayList[mPvDay.getCurrentPosition()]}${mHourList[mPvHour.getCurrentPosition()]}${mMinuteList[mPvMinute.getCurrentPosition()]}"
        val datePvDate = DateUtil.string2Date(pvDateString, DateUtil.FORMAT_TYPE_3)
        mTvTodoDate.text = DateUtil.date2String(datePvDate, DateUtil.FORMAT_TYPE_1)
        mTvTodoWeek.text = DateUtil.dateToWeek(pvDateString, DateUtil.FORMAT_TYPE_3)
    }

    private fun saveNewTodo() {
        val todoStr = mEtTodoTitle.text.toString().trim()
        // A title that is empty after trimming saves nothing and only shows a toast.
        if (todoStr.isEmpty()) {
            ToastUtil.toast(this, "标题不能为空")
        } else {
            var todoBean=TodoBean()
            todoBean.time=DateUtil.currentTimeMillis()
            todoBean.title=todoStr
            todoBean.type=mEdittype
            todoBean.isDone=false
            // The stored time is parsed from the shown date text, so it keeps only what
            // FORMAT_TYPE_1 holds.
            todoBean.time=DateUtil.string2Long(mTvTodoDate.text.toString(), DateUtil.FORMAT_TYPE_1)
            DBRepository.getDaoSession().insert(todoBean)
            // Raises the shared flag so other screens can see that a note was added.
            AppConstant.IS_UPDATE = true
            finish()
        }
    }

}
