/*
 * Builds a to-do entry from a title field and five scrolling wheels for year, month, day, hour and
 * minute. onCreate runs setup in a fixed order: the intent sets the to-do type, initDate fills the
 * label lists and the date preview, and initWheel hands those lists to the pickers and selects the
 * current time before any listener is attached. Each wheel scroll rebuilds the date and weekday
 * preview from the selected labels, and saving reads the time back out of that preview text, so
 * the preview is the state shared between picking and storing.
 */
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
import com.minetra.freenote.utils.DateUtil
import com.minetra.freenote.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_add_todo.*

class AddTodoActivity : BaseActivity() {
    // Year labels run from 2019 through next year; for example, in 2020 the list is 2019年, 2020年,
    // 2021年.
    private val mYearList = (2019..DateUtil.year + 1).mapTo(ArrayList<String>()) { "${it}年" }

    private val mMonthList = ArrayList<String>()

    // The month listener rebuilds this list in place, and the day wheel shows this same list, so
    // its size must fit the selected month before dateChanged indexes into it.
    private var mDayList = ArrayList<String>()

    private val mHourList = ArrayList<String>()

    private val mMinuteList = ArrayList<String>()

    private var mEdittype = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_todo)
        initIntent()
        initDate()
        initWheel()
        initListener()
        showKeyboard()
    }

    //弹出软件盘
    private fun showKeyboard() {
        // Posted with a 200 ms delay rather than called directly, so the request reaches the input
        // method after the views have been laid out.
        mEtTodoTitle.postDelayed({
            val mInputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            mInputMethodManager.showSoftInput(mEtTodoTitle, 0)
        }, 200)
    }

    private fun initIntent() {
        // The caller must supply the ADD_TYPE extra, because the non-null assertion throws if it
        // is absent.
        mEdittype = intent.getStringExtra(AppConstant.ADD_TYPE)!!
    }

    private fun initListener() {
        //关闭(后退)todo编辑Activity
        mIvBaseDelete.setOnClickListener { finish() }
        mLlEditTodoDate.setOnClickListener {
            //点击后出现或消失 时间选择的滚轮
            if (mWheelTime.visibility == View.VISIBLE) {
                mWheelTime.visibility = View.GONE
            } else {
                mWheelTime.visibility = View.VISIBLE
            }
        }
        //发送Todo
        mTvTodoSend.setOnClickListener { saveNewTodo() }
    }

    //初始化默认时间:当前
    //初始化周预览、日期预览
    private fun initDate() {
        mTvTodoDate.text = DateUtil.getCurrentDateStr(DateUtil.FORMAT_TYPE_1)
        // Values 1 through 7 map to Sunday through Saturday, and any other value leaves the week
        // label unchanged.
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
        // Data is set before the setChecked calls below, because their indexes refer to these
        // lists.
        mPvYear.setData(mYearList)
        mPvMonth.setData(mMonthList)
        mPvDay.setData(mDayList)
        mPvHour.setData(mHourList)
        mPvMinute.setData(mMinuteList)

        // Every current value has an entry: the years run to next year and the days to the end of
        // this month.
        mPvYear.setChecked(mYearList.indexOf("${DateUtil.year}年"))
        mPvMonth.setChecked(mMonthList.indexOf("${DateUtil.month}月"))
        mPvDay.setChecked(mDayList.indexOf("${DateUtil.day}日"))
        mPvHour.setChecked(mHourList.indexOf("${DateUtil.hour}时"))
        mPvMinute.setChecked(mMinuteList.indexOf("${DateUtil.minute}分"))

        mPvYear.setOnPickerScrollListener { dateChanged() }
        mPvMonth.setOnPickerScrollListener {

            // Positions are zero-based, so 0 is January and 1 is February. February gets 29 days in
            // a leap year of the year wheel, else 28.
            when (mPvMonth.currentPosition) {
                0, 2, 4, 6, 7, 9, 11 -> {
                    mDayList.clear()
                    for (i in 1..31) {
                        mDayList.add("$i" + "日")
                    }
                }
                1 -> {
                    mDayList.clear()
                    for (i in 1..DateUtil.dateToMonthDays(mYearList[mPvYear.currentPosition] + "2月", "yyyy年M月")) {
                        mDayList.add("$i" + "日")
                    }
                }
                3, 5, 8, 10 -> {
                    mDayList.clear()
                    for (i in 1..30) {
                        mDayList.add("$i" + "日")
                    }
                }
            }
            // The same list object is passed again after being cleared and refilled, so the wheel
            // picks up the new length.
            mPvDay.setData(mDayList)

            // Keeps the day in range when the month gets shorter: if day 31 (position 30) is
            // selected and the month changes to April, the list has 30 entries, position 30 is out
            // of range, and the wheel moves to position 29, which is 30日.
            if (mPvDay.currentPosition >= mDayList.size) {
                mPvDay.setChecked(mDayList.size - 1)
            } else {
                mPvDay.setChecked(mPvDay.currentPosition)
            }
            dateChanged()
        }
        mPvDay.setOnPickerScrollListener { dateChanged() }
        mPvHour.setOnPickerScrollListener { dateChanged() }
        mPvMinute.setOnPickerScrollListener { dateChanged() }
    }

    // Joins the five selected labels with no separators, for example 2020年3月5日14时7分, and relies on
    // FORMAT_TYPE_3 parsing that layout. The parsed date is rewritten in FORMAT_TYPE_1 for the
    // preview, and the weekday is taken from the same joined string.
    private fun dateChanged() {
        val date =
                mYearList[mPvYear.currentPosition] + mMonthList[mPvMonth.currentPosition] +
                        mDayList[mPvDay.currentPosition] + mHourList[mPvHour.currentPosition] +
                        mMinuteList[mPvMinute.currentPosition]

        val dateResult = DateUtil.string2Date(date, DateUtil.FORMAT_TYPE_3)

        mTvTodoDate.text = DateUtil.date2String(dateResult, DateUtil.FORMAT_TYPE_1)
        mTvTodoWeek.text = DateUtil.dateToWeek(date, DateUtil.FORMAT_TYPE_3)
    }

    //保存新的todo
    private fun saveNewTodo() {
        // Surrounding whitespace is trimmed, so a title made only of spaces counts as empty and
        // nothing is saved.
        val title = mEtTodoTitle.text.toString().trim()
        if (title.isEmpty()) {
            ToastUtil.toast(this, "标题不能为空")
        } else {
            val mTodoBean = TodoBean()
            mTodoBean.time = DateUtil.currentTimeMillis()
            mTodoBean.title = title
            mTodoBean.type = mEdittype
            mTodoBean.isDone = false
            // The stored time is parsed back from the preview text, so it keeps only the fields
            // that FORMAT_TYPE_1 shows.
            mTodoBean.time = DateUtil.string2Long(mTvTodoDate.text.toString(), DateUtil.FORMAT_TYPE_1)

            DBRepository.getDaoSession().insert(mTodoBean)
            // Raises the shared update flag once the row is inserted and before the activity
            // closes.
            AppConstant.IS_UPDATE = true
            finish()
        }
    }
}
