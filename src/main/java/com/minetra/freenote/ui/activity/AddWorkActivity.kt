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

import kotlinx.android.synthetic.main.activity_add_work.*

/**
 * desc :任务添加页
 */

class AddWorkActivity : BaseActivity() {


    // The years run from 2019 to next year; in 2024 that is seven labels, "2019年" to "2025年".
    private var mYearList = (2019..DateUtil.year + 1).mapTo(ArrayList<String>()) { "${it}年" }
    private var mMonthList = ArrayList<String>()
    private var mDayList = ArrayList<String>()
    private var mHourList = ArrayList<String>()
    private var mMinuteList = ArrayList<String>()
    // Holds the ADD_TYPE extra. It decides whether the content field is shown, whether content is
    // required, and whether content is saved.
    private var mEdittype = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_work)
        initIntent()
        initVisible()
        initDate()
        initWheel()
        initListener()
        showKeyboard()
    }

    private fun showKeyboard() {
         // The request is posted 200 ms later, so it runs after onCreate has returned.
         mEtTodoTitle.postDelayed({
             val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
             inputManager.showSoftInput(mEtTodoTitle, 0)
        }, 200)
    }

    private fun initIntent() {
        mEdittype = intent.getStringExtra(AppConstant.ADD_TYPE)
    }

    private fun initVisible() {
        if (mEdittype == AppConstant.ADD_TYPE_TODO){
            mEtTodoContent.visibility = View.GONE
        }
    }

    private fun initListener() {
        mIvBaseDelete.setOnClickListener {
            finish()
        }

        mLlEditTodoDate.setOnClickListener {
            // Tapping the date row shows or hides the wheels.
            if (mWheelTime.visibility == View.VISIBLE){
                mWheelTime.visibility = View.GONE
            }else {
                mWheelTime.visibility = View.VISIBLE
            }
        }

        mTvTodoSend.setOnClickListener {
            saveNewTodo()
        }

    }

    private fun initDate() {
        mTvTodoDate.text = DateUtil.getCurrentDateStr(DateUtil.FORMAT_TYPE_1)
        // Maps 1 to Sunday through 7 to Saturday; any other value leaves the weekday text
        // unchanged.
        when(DateUtil.week){
            1 -> mTvTodoWeek.text = "周日"
            2 -> mTvTodoWeek.text = "周一"
            3 -> mTvTodoWeek.text = "周二"
            4 -> mTvTodoWeek.text = "周三"
            5 -> mTvTodoWeek.text = "周四"
            6 -> mTvTodoWeek.text = "周五"
            7 -> mTvTodoWeek.text = "周六"
        }

        for (month in 1..12) {
          mMonthList.add("${month}月")
        }
        // Starts with the days of the current month; the month listener rebuilds this list to 31,
        // 30, 29 or 28 entries.
        for (day in 1..DateUtil.dateToMonthDays(mTvTodoDate.text.toString(), DateUtil.FORMAT_TYPE_1)) {
            mDayList.add("${day}日")
        }

        for (hour in 0..23) {
            mHourList.add("${hour}时")
        }

        for (minute in 0..59) {
           mMinuteList.add("${minute}分")
        }

    }

    private fun initWheel() {

        mPvYear.setData(mYearList)
        mPvMonth.setData(mMonthList)
        mPvDay.setData(mDayList)
        mPvHour.setData(mHourList)
        mPvMinute.setData(mMinuteList)

        // Each wheel starts on the current value. If indexOf returns -1, for a year before 2019,
        // that -1 is passed straight to setChecked.
        mPvYear.setChecked(mYearList.indexOf("${DateUtil.year}年"))
        mPvMonth.setChecked(mMonthList.indexOf("${DateUtil.month}月"))
        mPvDay.setChecked(mDayList.indexOf("${DateUtil.day}日"))
        mPvHour.setChecked(mHourList.indexOf("${DateUtil.hour}时"))
        mPvMinute.setChecked(mMinuteList.indexOf("${DateUtil.minute}分"))


        mPvYear.setOnPickerScrollListener { dateChanged() }

        mPvMonth.setOnPickerScrollListener {
            // Positions are zero-based: 0 is January, 3 is April, and 1 is February, which gets 29
            // days in a leap year of the year wheel, else 28.
            when(mPvMonth.currentPosition){
                0,2,4,6,7,9,11 -> {
                    mDayList.clear()
                    for (day in 1..31) {
                        mDayList.add("${day}日")
                    }
                }
                3,5,8,10 -> {
                    mDayList.clear()
                    for (day in 1..30) {
                        mDayList.add("${day}日")
                    }
                }
                1 -> {
                    mDayList.clear()
                    for (day in 1..DateUtil.dateToMonthDays(mYearList[mPvYear.currentPosition] + "2月", "yyyy年M月")) {
                        mDayList.add("${day}日")
                    }
                }
            }
            mPvDay.setData(mDayList)
            // This keeps the day index inside the rebuilt list. From day 31 (position 30), moving
            // to April leaves 30 entries, so position 29, "30日", is checked. dateChanged then
            // indexes mDayList safely.
            if (mPvDay.currentPosition >= mDayList.size){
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

    private fun dateChanged() {
        // Joins the five labels, for example "2024年2月29日9时5分", then parses the result with
        // FORMAT_TYPE_3.
        val date = "${mYearList[mPvYear.currentPosition]}${mMonthList[mPvMonth.currentPosition]}${mDayList[mPvDay.currentPosition]}${mHourList[mPvHour.currentPosition]}${mMinuteList[mPvMinute.currentPosition]}"
        val dateResult = DateUtil.string2Date(date,DateUtil.FORMAT_TYPE_3)
        // The date text is the single source that saveNewTodo parses on save.
        mTvTodoDate.text = DateUtil.date2String(dateResult,DateUtil.FORMAT_TYPE_1)
        mTvTodoWeek.text = DateUtil.dateToWeek(date,DateUtil.FORMAT_TYPE_3)
    }

    private fun saveNewTodo(){

        val title = mEtTodoTitle.text.trim().toString()
        val content = mEtTodoContent.text.trim().toString()
        // A title is required for every type; content is also required for work and free entries.
        if (title.isEmpty()) {
            ToastUtil.toast(this, "标题不能为空")
        } else {
            if ((mEdittype == AppConstant.ADD_TYPE_WORK || mEdittype == AppConstant.ADD_TYPE_FREE) && content.isEmpty()){
                ToastUtil.toast(this,"内容不能为空")
            } else {
                val todoBean = TodoBean()
                todoBean.time = DateUtil.currentTimeMillis()
                todoBean.title = title
                todoBean.type = mEdittype
                todoBean.isDone = false
                // This overwrites the current time set above, so the stored time is the picked
                // date parsed from the FORMAT_TYPE_1 text.
                todoBean.time = DateUtil.string2Long(mTvTodoDate.text.toString(),DateUtil.FORMAT_TYPE_1)
                if (mEdittype == AppConstant.ADD_TYPE_WORK || mEdittype == AppConstant.ADD_TYPE_FREE){
                    todoBean.content = content
                }
                DBRepository.getDaoSession().insert(todoBean)
                // The shared flag is raised only after a successful insert.
                AppConstant.IS_UPDATE = true
                finish()
            }
        }
    }
}
