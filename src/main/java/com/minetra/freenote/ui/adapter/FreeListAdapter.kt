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
import com.minetra.freenote.ui.activity.EditFreeActivity
import com.minetra.freenote.ui.view.SwipeLayout
import com.minetra.freenote.ui.view.SwipeLayoutManager
import com.minetra.freenote.utils.DateUtil

import kotlinx.android.synthetic.main.rc_free_item.view.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor

class FreeListAdapter(mContext: Context) : BaseRecyclerViewAdapter<TodoBean, FreeListAdapter.HomeViewHolder>(mContext) {
    /**
     * setOnDeleteChangedListener must be called before the first delete tap, because reading an
     * unset lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var mOnDeleteChangedListener: OnDeleteChangedListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.rc_free_item, parent, false)
        return HomeViewHolder(view)
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val todoBean = mDataList[position]
        //卡片上的日期显示
        val date = DateUtil.long2String(todoBean.time, DateUtil.FORMAT_TYPE_4)
        // The formatted date is split on "-": the first piece plus the weekday forms the date
        // label and the second piece is the time label, so the FORMAT_TYPE_4 output must contain a
        // "-".
        val timeArray = date.split("-")
        val weekString = DateUtil.long2String(todoBean.time, DateUtil.FORMAT_TYPE_3)
        // The weekday is obtained by formatting the time with FORMAT_TYPE_3 and parsing it back
        // with the same format.
        val week = DateUtil.dateToWeek(weekString, DateUtil.FORMAT_TYPE_3)
        val dateFirst = timeArray[0] + " " + week
        val time = timeArray[1]
        // 是否超时
        todoBean.setIsTimeOut((DateUtil.currentTimeMillis() - todoBean.time) > 1000 * 60 * 20)
        // The flag is written to the database on every bind, so the stored value reflects the last
        // time the card was shown.
        DBRepository.getDaoSession().todoBeanDao.update(todoBean)
        // Both branches set every styled view because holders are recycled, so grey colours would
        // otherwise carry over to a reused card.
        if (mDataList[position].isTimeOut){ //超时
            holder.itemView.mTvWorkItemTitle.textColor = mContext.resources.getColor(R.color.picker_line_color)
            holder.itemView.mTvWorkItemTime.textColor = mContext.resources.getColor(R.color.picker_line_color)
            holder.itemView.mTvWorkItemDate.textColor = mContext.resources.getColor(R.color.picker_line_color)
            holder.itemView.mWorkTopLine.backgroundColor = mContext.resources.getColor(R.color.picker_line_color)
            holder.itemView.mWorkBottomLine.backgroundColor = mContext.resources.getColor(R.color.picker_line_color)
            holder.itemView.mWorkIv.imageResource = R.mipmap.icon_edit_none
        }else{
            holder.itemView.mTvWorkItemTitle.textColor = mContext.resources.getColor(R.color.color_todo_tv)
            holder.itemView.mTvWorkItemTime.textColor = mContext.resources.getColor(R.color.colorWork)
            holder.itemView.mTvWorkItemDate.textColor = mContext.resources.getColor(R.color.colorTodo)
            holder.itemView.mWorkTopLine.backgroundColor = mContext.resources.getColor(R.color.colorTodo)
            holder.itemView.mWorkBottomLine.backgroundColor = mContext.resources.getColor(R.color.colorTodo)
            holder.itemView.mWorkIv.imageResource = R.mipmap.icon_edit_f
        }

        holder.itemView.mIvWorkSwrapDelete.setOnClickListener {
            // The database row is removed first, then the in-memory entry, and the list is
            // redrawn.
            DBRepository.getDaoSession().todoBeanDao.delete(todoBean)
            mDataList.removeAt(position)
            notifyDataSetChanged()
            EventBus.getDefault().post(MessageTImeEvent(""))
            // Closes whichever swipe layout is currently open, so no revealed delete button stays
            // on screen after the list changes.
            SwipeLayoutManager.getInstance().closeOpenInstance()
            if (mDataList.size == 0) {
                mOnDeleteChangedListener.onDelete(true)
            } else {
                mOnDeleteChangedListener.onDelete(false)
            }
        }

        holder.itemView.mTvWorkItemTime.text = time
        holder.itemView.mTvWorkItemTitle.text = todoBean.title
        holder.itemView.mTvWorkItemDate.text = dateFirst
        holder.itemView.mSwpMenuWork.setOnSwipeLayoutClickListener(object : SwipeLayout.OnSwipeLayoutClickListener {
            override fun onClick() {
                val intent = Intent(mContext, EditFreeActivity::class.java)
                intent.putExtra(AppConstant.EDIT_TYPE, AppConstant.EDIT_TYPE_WORK)
                intent.putExtra(AppConstant.EDIT_TODOBEAN, mDataList[position])
                mContext.startActivity(intent)
            }
        })

    }

    /**
     * The holder keeps no fields; views are reached through synthetic properties on itemView.
     */
    class HomeViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView)

    fun setOnDeleteChangedListener(onDeleteChangedListener: OnDeleteChangedListener) {
        mOnDeleteChangedListener = onDeleteChangedListener
    }

    interface OnDeleteChangedListener {
        fun onDelete(isEmpty: Boolean)
    }

}
