package com.minetra.freenote.ui.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minetra.freenote.R
import com.minetra.freenote.base.BaseRecyclerViewAdapter
import com.minetra.freenote.bean.MessageTImeEvent
import com.minetra.freenote.bean.TodoBean
import com.minetra.freenote.constant.AppConstant
import com.minetra.freenote.db.DBRepository
import com.minetra.freenote.ui.activity.EditWorkActivity
import com.minetra.freenote.ui.view.SwipeLayout
import com.minetra.freenote.ui.view.SwipeLayoutManager
import com.minetra.freenote.utils.DateUtil

import kotlinx.android.synthetic.main.rc_work_item.view.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor

class WorkListAdapter(mContext: Context) :
        BaseRecyclerViewAdapter<TodoBean, WorkListAdapter.HomeViewHolder>(mContext) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.rc_work_item, parent,
                false)
        return HomeViewHolder(view)
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val todoBean = mDataList[position]
        val date = DateUtil.long2String(todoBean.time, DateUtil.FORMAT_TYPE_4)
        // Splits the FORMAT_TYPE_4 string on "-": the first piece, with the weekday appended,
        // becomes the date text and the second becomes the time text.
        val timeArray = date.split("-")
        val weekString = DateUtil.long2String(todoBean.time, DateUtil.FORMAT_TYPE_3)
        val week = DateUtil.dateToWeek(weekString, DateUtil.FORMAT_TYPE_3)
        val dateFirst = timeArray[0] + (" " + week)
        var time2 = timeArray[1]

        // An item counts as timed out once its time lies more than 20 minutes in the past
        todoBean.isTimeOut = DateUtil.currentTimeMillis() - todoBean.time > 20 * 60 * 1000
        // Writes the recomputed flag back on every bind. For example, an item 30 minutes in the
        // past gives 1,800,000 ms, which is more than 1,200,000, so it is stored as timed out.
        DBRepository.getDaoSession().todoBeanDao.update(todoBean)

        // Both branches set every color and the icon because holders are recycled, and a reused
        // row would otherwise keep the previous item's styling.
        if (mDataList[position].isTimeOut) {
            holder.itemView.mTvWorkItemTitle.textColor = mContext.resources.getColor(R.color.picker_line_color)
            holder.itemView.mTvWorkItemTime.textColor = mContext.resources.getColor(R.color.picker_line_color)
            holder.itemView.mTvWorkItemDate.textColor = mContext.resources.getColor(R.color.picker_line_color)
            holder.itemView.mWorkTopLine.backgroundColor = mContext.resources.getColor(R.color.picker_line_color)
            holder.itemView.mWorkBottomLine.backgroundColor = mContext.resources.getColor(R.color.picker_line_color)
            holder.itemView.mWorkIv.imageResource = R.mipmap.icon_edit_none
        } else {
            holder.itemView.mTvWorkItemTitle.textColor = mContext.resources.getColor(R.color.color_todo_tv)
            holder.itemView.mTvWorkItemTime.textColor = mContext.resources.getColor(R.color.colorWork)
            holder.itemView.mTvWorkItemDate.textColor = mContext.resources.getColor(R.color.colorTodo)
            holder.itemView.mWorkTopLine.backgroundColor = mContext.resources.getColor(R.color.colorTodo)
            holder.itemView.mWorkBottomLine.backgroundColor = mContext.resources.getColor(R.color.colorTodo)
            holder.itemView.mWorkIv.imageResource = R.mipmap.icon_edit_f
        }

        // The lambda captures this bind's position; notifyDataSetChanged rebinds every row, so
        // each row gets a listener with its new position after a removal.
        holder.itemView.mIvWorkSwrapDelete.setOnClickListener({
            DBRepository.getDaoSession().todoBeanDao.delete(todoBean)
            mDataList.removeAt(position)
            notifyDataSetChanged()
            EventBus.getDefault().post(MessageTImeEvent(""))
            SwipeLayoutManager.getInstance().closeOpenInstance()
            // Reports true only when the last item was removed, and false otherwise.
            if (mDataList.size == 0) {
                mOnDeleteChangedListener.onDelete(true)
            } else {
                mOnDeleteChangedListener.onDelete(false)
            }

        })
        holder.itemView.mTvWorkItemTime.text = time2
        holder.itemView.mTvWorkItemTitle.text = mDataList[position].title
        holder.itemView.mTvWorkItemDate.text = dateFirst

        holder.itemView.mSwpMenuWork.setOnSwipeLayoutClickListener({
            val intent = Intent(mContext, EditWorkActivity::class.java)
            intent.putExtra(AppConstant.EDIT_TYPE, AppConstant.EDIT_TYPE_WORK)
            intent.putExtra(AppConstant.EDIT_TODOBEAN, mDataList[position])
            mContext.startActivity(intent)
        })
    }

    /**
     * Adds nothing to the base holder; the row's views are reached through the synthetic accessors
     * on itemView.
     */
    class HomeViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView)

    /**
     * Called after each deletion with whether the list has become empty.
     */
    interface OnDeleteChangedListener {
        fun onDelete(isEmpty: Boolean)
    }

    fun setOnDeleteChangedListener(onDeleteChangedListener: OnDeleteChangedListener) {
        mOnDeleteChangedListener = onDeleteChangedListener
    }

    /**
     * lateinit, so a delete click before setOnDeleteChangedListener is called throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mOnDeleteChangedListener: OnDeleteChangedListener

}
