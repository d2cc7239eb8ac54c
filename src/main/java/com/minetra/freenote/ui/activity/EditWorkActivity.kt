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
import kotlinx.android.synthetic.main.activity_edit_work.*

class EditWorkActivity : BaseActivity() {
    // Read from the intent, shown in the fields, edited in place and passed to the DAO update.
    private lateinit var mTodoBean: TodoBean
    // Labels run from 2019 through DateUtil.year + 1, so a DateUtil.year of 2024 gives seven
    // entries, 2019年 to 2025年.
    private val mYearList: ArrayList<String> = (2019..DateUtil.year + 1).mapTo(ArrayList()) { "${it}年" }
    // Each wheel position indexes the matching list, so month position i means month i + 1.
    private val mMonthList: ArrayList<String> = arrayListOf()
    private val mDayList: ArrayList<String> = arrayListOf()
    private val mHourList: ArrayList<String> = arrayListOf()
    private val mMinuteList: ArrayList<String> = arrayListOf()
    // Decides whether the content field is shown and whether it must be filled before saving.
    private var mEdittype: String = ""

    // initIntent must run first because the later steps read mTodoBean. initDate fills the lists
    // that initWheel binds and preselects.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_work)
        // Cleared on open so that only a completed save sets an update type.
        AppConstant.IS_UPDATE_TYPE = AppConstant.UPDATE_TYPE_NONE
        initIntent()
        initVisible()
        initDate()
        initWheel()
        initListener()
    }

    private fun initIntent() {
        mEdittype = intent.getStringExtra(AppConstant.EDIT_TYPE)
        mTodoBean = intent.getParcelableExtra(AppConstant.EDIT_TODOBEAN)
    }

    private fun initVisible() {
        if (mEdittype == AppConstant.EDIT_TYPE_TODO) {
            mEtWorkContent.visibility = View.GONE
            mViewWorkLine.visibility = View.GONE
        }
    }

    private fun initListener() {
        // Closes without saving.
        mIvEditWorkDelete.setOnClickListener { finish() }
        mLlEditWorkDate.setOnClickListener {
            if (mWheelWorkTime.visibility == View.VISIBLE) {
                mWheelWorkTime.visibility = View.GONE
            } else {
                mWheelWorkTime.visibility = View.VISIBLE
            }
        }
        mTvWorkSend.setOnClickListener { saveNewTodo() }
    }

    private fun initDate() {
        mEtWorkTitle.setText(mTodoBean.title)
        mEtWorkContent.setText(mTodoBean.content)
        val date = DateUtil.long2String(mTodoBean.time, DateUtil.FORMAT_TYPE_1)
        mTvEditWorkDate.text = date
        mTvEditWorkWeek.text = DateUtil.dateToWeek(date, DateUtil.FORMAT_TYPE_1)
        for (i in 1..12) {
            mMonthList.add(i.toString() + "月")
        }
        // The first day list follows the length of the stored date's month; later month scrolls
        // rebuild it.
        for (i in 1..DateUtil.dateToMonthDays(date, DateUtil.FORMAT_TYPE_1)) {
            mDayList.add(i.toString() + "日")
        }
        for (i in 0..23) {
            mHourList.add(i.toString() + "时")
        }
        for (i in 0..59) {
            mMinuteList.add(i.toString() + "分")
        }
    }

    private fun initWheel() {
        val date = DateUtil.long2Date(mTodoBean.time, DateUtil.FORMAT_TYPE_1)
        val string = DateUtil.long2String(mTodoBean.time, DateUtil.FORMAT_TYPE_1)
        mPvYear.setData(this.mYearList)
        mPvMonth.setData(this.mMonthList)
        mPvDay.setData(this.mDayList)
        mPvHour.setData(this.mHourList)
        mPvMinute.setData(this.mMinuteList)
        mPvYear.setChecked(mYearList.indexOf(DateUtil.dateToYear(string, DateUtil.FORMAT_TYPE_1) + "年"))
        // Date.month counts from zero, so +1 matches the month labels.
        mPvMonth.setChecked(mMonthList.indexOf((date?.month!! + 1).toString() + "月"))
        mPvDay.setChecked(mDayList.indexOf(DateUtil.dateToDay(string, DateUtil.FORMAT_TYPE_1) + "日"))
        mPvHour.setChecked(this.mHourList.indexOf(date.hours.toString() + "时"))
        mPvMinute.setChecked(mMinuteList.indexOf(date.minutes.toString() + "分"))
        mPvYear.setOnPickerScrollListener {
            dateChanged()
        }
        // Rebuild the day list to match the length of the selected month
        mPvMonth.setOnPickerScrollListener {
            when (mPvMonth.getCurrentPosition()) {
                // Positions 0, 2, 4, 6, 7, 9 and 11 are January, March, May, July, August, October
                // and December.
                0, 2, 4, 6, 7, 9, 11 -> {
                    mDayList.clear()
                    for (i in 1..31) {
                        mDayList.add(i.toString() + "日")
                    }
                }
                1 -> {
                    mDayList.clear()
                    // February's length is taken from the selected year's label plus 2月, which
                    // lets a leap year give 29 days.
                    for (i in 1..DateUtil.dateToMonthDays(mYearList[mPvYear.getCurrentPosition()] + "2月", "yyyy年M月")) {
                        mDayList.add(i.toString() + "日")
                    }
                }
                3, 5, 8, 10 -> {
                    mDayList.clear()
                    for (i in 1..30) {
                        mDayList.add(i.toString() + "日")
                    }
                }
            }
            mPvDay.setData(this.mDayList)
            val day = mPvDay.getCurrentPosition()
            // Clamps the day, so 31日 (position 30) becomes 30日 (position 29) when the new month
            // has 30 days.
            if (day >= mDayList.size) {
                mPvDay.setChecked(mDayList.size - 1)
            } else {
                mPvDay.setChecked(mPvDay.getCurrentPosition())
            }
            dateChanged()
        }
        mPvDay.setOnPickerScrollListener { dateChanged() }
        mPvHour.setOnPickerScrollListener { dateChanged() }
        mPvMinute.setOnPickerScrollListener { dateChanged() }
    }

    private fun dateChanged() {
        // Joins the five selected labels into one string, which is parsed with FORMAT_TYPE_3 and
        // shown again as FORMAT_TYPE_1.
        val date = mYearList[mPvYear.getCurrentPosition()] + mMonthList[mPvMonth.getCurrentPosition()] + mDayList[mPvDay.getCurrentPosition()] + mHourList[mPvHour.getCurrentPosition()] + mMinuteList[mPvMinute.getCurrentPosition()]
        val dateResult = DateUtil.string2Date(date, DateUtil.FORMAT_TYPE_3)
        mTvEditWorkDate.text = DateUtil.date2String(dateResult, DateUtil.FORMAT_TYPE_1)
        mTvEditWorkWeek.text = DateUtil.dateToWeek(date, DateUtil.FORMAT_TYPE_3)
    }

    private fun saveNewTodo() {
        val todoTitle = mEtWorkTitle.text.toString().trim()
        val todoContent = mEtWorkContent.text.toString().trim()
        // A title is always required. Content is required only for the work type.
        if (todoTitle.isEmpty()) {
            ToastUtil.toast(this, "标题不能为空")
        } else if (mEdittype == AppConstant.EDIT_TYPE_WORK && todoContent.isEmpty()) {
            ToastUtil.toast(this, "内容不能为空")
        } else {
            mTodoBean.title = todoTitle
            // The wheels reach the bean only through this text, which dateChanged keeps up to
            // date.
            mTodoBean.time = DateUtil.string2Long(mTvEditWorkDate.text.toString(), DateUtil.FORMAT_TYPE_1)
            if (mEdittype == AppConstant.EDIT_TYPE_WORK) {
                mTodoBean.content = todoContent
            }
            // Updates the existing row through the same bean object that came from the intent.
            DBRepository.getDaoSession().update(mTodoBean)
            AppConstant.IS_UPDATE = true
            // Records which kind of entry changed, alongside IS_UPDATE, in the shared constants.
            AppConstant.IS_UPDATE_TYPE = if (mEdittype == AppConstant.EDIT_TYPE_TODO) AppConstant.UPDATE_TYPE_TODO else AppConstant.UPDATE_TYPE_WORK
            finish()
        }
    }
}
