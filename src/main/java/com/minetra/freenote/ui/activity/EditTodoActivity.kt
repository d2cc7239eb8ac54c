package com.minetra.freenote.ui.activity

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import com.minetra.freenote.R
import com.minetra.freenote.base.BaseActivity
import com.minetra.freenote.bean.TodoBean
import com.minetra.freenote.constant.AppConstant
import com.minetra.freenote.db.DBRepository
import com.minetra.freenote.ui.view.PickerView
import com.minetra.freenote.utils.DateUtil
import com.minetra.freenote.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_edit_todo.*
import java.util.Date

class EditTodoActivity : BaseActivity() {

    /**
     * Year labels run from 2019 through DateUtil.year plus one, each suffixed with 年, e.g.
     * "2019年".
     */
    private val mYearList: ArrayList<String> = (2019..DateUtil.year + 1).mapTo(ArrayList()) { "${it}年" }
    private var mMonthList: ArrayList<String> = ArrayList()
    private var mDayList: ArrayList<String> = ArrayList()
    private var mHourList: ArrayList<String> = ArrayList()
    private var mMinuteList: ArrayList<String> = ArrayList()

    private lateinit var mTodoBean: TodoBean
    private var mEdittype: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_todo)
        AppConstant.IS_UPDATE_TYPE = AppConstant.UPDATE_TYPE_NONE
        // Order matters: initIntent sets the lateinit mTodoBean that initDate and initWheel read,
        // and initDate fills the label lists before initWheel hands them to the pickers.
        initIntent()
        initDate()
        initWheel()
        initListener()
    }

    private fun initIntent() {
        mEdittype = intent.getStringExtra(AppConstant.EDIT_TYPE)
        mTodoBean = intent.getParcelableExtra<Parcelable>(AppConstant.EDIT_TODOBEAN) as TodoBean
    }

    private fun initListener() {
        // Closes without touching the database or the update flags.
        mIvEditDelete.setOnClickListener { finish() }
        // Tapping the date row toggles the wheel panel between visible and gone.
        mLlEditDate.setOnClickListener {
            if (mWheelTime.visibility == View.VISIBLE) {
                mWheelTime.visibility = View.GONE
            } else {
                mWheelTime.visibility = View.VISIBLE
            }
        }

        mTvTodoSend.setOnClickListener { saveNewTodo() }
    }

    private fun initDate() {

        mEtTitle.setText(mTodoBean.title)
        val date: String = DateUtil.long2String(mTodoBean.time, DateUtil.FORMAT_TYPE_1)
        mTvEditDate.text = date
        mTvEditWeek.text = DateUtil.dateToWeek(date, DateUtil.FORMAT_TYPE_1)

        for (index in 1..12) {
            mMonthList.add("${index}月")
        }
        // The initial day labels cover as many days as DateUtil.dateToMonthDays returns for the
        // stored date.
        for (index in 1..DateUtil.dateToMonthDays(date, DateUtil.FORMAT_TYPE_1)) {
            mDayList.add("${index}日")
        }
        for (index in 0..23) {
            mHourList.add("${index}时")
        }
        for (index in 0..59) {
            mMinuteList.add("${index}分")
        }
    }

    private fun initWheel() {
        val date: Date? = DateUtil.long2Date(mTodoBean.time, DateUtil.FORMAT_TYPE_1)
        val dateStr: String = DateUtil.long2String(mTodoBean.time, DateUtil.FORMAT_TYPE_1)
        mPvYear.setData(mYearList)
        mPvMonth.setData(mMonthList)
        mPvDay.setData(mDayList)
        mPvHour.setData(mHourList)
        mPvMinute.setData(mMinuteList)

        mPvYear.setChecked(mYearList.indexOf("${DateUtil.dateToYear(dateStr, DateUtil.FORMAT_TYPE_1)}年"))
        // Date.month is zero-based, so a March time gives 2 + 1 and selects "3月".
        mPvMonth.setChecked(mMonthList.indexOf("${date!!.month + 1}月"))
        mPvDay.setChecked(mDayList.indexOf("${DateUtil.dateToDay(dateStr, DateUtil.FORMAT_TYPE_1)}日"))
        mPvHour.setChecked(mHourList.indexOf("${date.hours}时"))
        mPvMinute.setChecked(mMinuteList.indexOf("${date.minutes}分"))

        // 设置滚动监听器
        mPvYear.setOnPickerScrollListener(object : PickerView.OnPickerScrollListener {
            override fun onScrolled() {
                dateChanged()
            }
        })
        mPvMonth.setOnPickerScrollListener(object : PickerView.OnPickerScrollListener {
            override fun onScrolled() {
                run {
                    // Positions are the month minus one: 0, 2, 4, 6, 7, 9 and 11 are January,
                    // March, May, July, August, October and December, and 3, 5, 8 and 10 are the
                    // 30-day months.
                    when (mPvMonth.currentPosition) {
                        0, 2, 4, 6, 7, 9, 11 -> {
                            mDayList.clear()
                            for (index in 1..31) {
                                mDayList.add("${index}日")
                            }
                        }

                        1 -> {
                            mDayList.clear()
                            // For February the selected year label plus "2月" is parsed as yyyy年M月,
                            // e.g. "2020年2月", so the day count follows that year.
                            for (index in 1..DateUtil.dateToMonthDays(mYearList[mPvYear.currentPosition] + "2月", "yyyy年M月")) {
                                mDayList.add("${index}日")
                            }
                        }
                        3, 5, 8, 10 -> {
                            mDayList.clear()
                            for (index in 1..30) {
                                mDayList.add("${index}日")
                            }
                        }
                    }
                }

                mPvDay.setData(mDayList)
                // Keeps the day selection in range: day 31 (position 30) followed by a switch to
                // April leaves 30 labels, so position 29, the 30th, is selected.
                if (mPvDay.currentPosition >= mDayList.size) {
                    mPvDay.setChecked(mDayList.size - 1)
                } else {
                    mPvDay.setChecked(mPvDay.currentPosition)
                }
                dateChanged()
            }
        })
        mPvDay.setOnPickerScrollListener(object : PickerView.OnPickerScrollListener {
            override fun onScrolled() {
                dateChanged()
            }
        })
        mPvHour.setOnPickerScrollListener(object : PickerView.OnPickerScrollListener {
            override fun onScrolled() {
                dateChanged()
            }
        })
        mPvMinute.setOnPickerScrollListener(object : PickerView.OnPickerScrollListener {
            override fun onScrolled() {
                dateChanged()
            }
        })
    }

    private fun dateChanged() {
        // Joins the five selected labels, e.g. "2020年2月29日8时5分", which is parsed with
        // FORMAT_TYPE_3; the date label is then re-rendered in FORMAT_TYPE_1.
        val date = mYearList.get(mPvYear.currentPosition) +
                mMonthList.get(mPvMonth.currentPosition) +
                mDayList.get(mPvDay.currentPosition) + mHourList.get(mPvHour.currentPosition) +
                mMinuteList.get(mPvMinute.currentPosition)
        val dateResult: Date = DateUtil.string2Date(date, DateUtil.FORMAT_TYPE_3)

        mTvEditDate.text = DateUtil.date2String(dateResult, DateUtil.FORMAT_TYPE_1)
        mTvEditWeek.text = DateUtil.dateToWeek(date, DateUtil.FORMAT_TYPE_3)
    }

    private fun saveNewTodo() {
        // Whitespace-only titles count as empty and abort the save with a toast.
        var title: String = mEtTitle.text.trim().toString()
        if (title.isEmpty()) {
            ToastUtil.toast(this, "标题不能为空")
            return
        }

        mTodoBean.title = title
        // The time is taken from the displayed date text, which dateChanged keeps in step with the
        // wheels, not from the pickers directly.
        mTodoBean.time = DateUtil.string2Long(mTvEditDate.text.toString(), DateUtil.FORMAT_TYPE_1)
        DBRepository.getDaoSession().update(mTodoBean)

        // The flags are set before finish, so they are in place once this activity closes.
        AppConstant.IS_UPDATE = true
        AppConstant.IS_UPDATE_TYPE = AppConstant.UPDATE_TYPE_TODO
        finish()
    }
}
