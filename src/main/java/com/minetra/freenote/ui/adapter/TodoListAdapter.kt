/*
 * Binds to-do records into swipeable list rows and writes each change back to the database as it
 * happens. Every bind recomputes the timed-out flag, saves it and colors the row from it. It also
 * wires a delete button, a done checkbox and a row tap. Delete and checkbox changes update the
 * shared mDataList and the database, then post a MessageTImeEvent. After a delete, the registered
 * OnDeleteChangedListener learns whether the list is now empty.
 */
package com.minetra.freenote.ui.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.minetra.freenote.R
import com.minetra.freenote.base.BaseRecyclerViewAdapter
import com.minetra.freenote.bean.MessageTImeEvent
import com.minetra.freenote.bean.TodoBean
import com.minetra.freenote.constant.AppConstant
import com.minetra.freenote.db.DBRepository
import com.minetra.freenote.ui.activity.EditTodoActivity
import com.minetra.freenote.ui.view.SwipeLayout
import com.minetra.freenote.ui.view.SwipeLayoutManager
import com.minetra.freenote.utils.DateUtil
import com.minetra.freenote.utils.TextSpanUtil
import kotlinx.android.synthetic.main.rc_todo_item.view.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor

class TodoListAdapter(mContext: Context) : BaseRecyclerViewAdapter<TodoBean, TodoListAdapter.HomeViewHolder>(mContext) {
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeViewHolder {
    var view = LayoutInflater.from(mContext).inflate(R.layout.rc_todo_item, parent, false)
    return HomeViewHolder(view)
  }

  override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
    super.onBindViewHolder(holder, position)


    val date = DateUtil.long2String(mDataList.get(position).time, DateUtil.FORMAT_TYPE_4)

    // Index 0 becomes the date shown with the weekday and index 1 the time, so a formatted string
    // without "-" would make get(1) throw.
    val timeArray = date.split("-")
    val week = DateUtil.dateToWeek(DateUtil.long2String(mDataList.get(position).time, DateUtil.FORMAT_TYPE_3), DateUtil.FORMAT_TYPE_3)
    val dateFirst = timeArray.get(0) + " " + week
    val time = timeArray.get(1)

    // An item counts as timed out once its time is more than 20 minutes past
    mDataList.get(position).isTimeOut = DateUtil.currentTimeMillis() - mDataList.get(position).time > (1000 * 60 * 20)
    // The flag is saved on every bind, so scrolling writes each bound row to the database; an item
    // due at 10:00 turns timed out just after 10:20.
    DBRepository.getDaoSession().getTodoBeanDao().update(mDataList.get(position))

    // Both branches set all six views, because a recycled holder still carries the previous row's
    // colors and icon.
    if (mDataList.get(position).isTimeOut) {
      holder.itemView.mTvTodoItemTitle.textColor = mContext.resources.getColor(R.color.picker_line_color)
      holder.itemView.mTvTodoItemTime.textColor = mContext.resources.getColor(R.color.picker_line_color)
      holder.itemView.mTvTodoItemDate.textColor = mContext.resources.getColor(R.color.picker_line_color)
      holder.itemView.mViewTopLine.backgroundColor = mContext.resources.getColor(R.color.picker_line_color)
      holder.itemView.mViewBottomLine.backgroundColor = mContext.resources.getColor(R.color.picker_line_color)
      holder.itemView.mViewIv.imageResource=R.mipmap.icon_edit_none
    } else {
      holder.itemView.mTvTodoItemTitle.textColor = mContext.resources.getColor(R.color.color_todo_tv)
      holder.itemView.mTvTodoItemTime.textColor = mContext.resources.getColor(R.color.colorTodo)
      holder.itemView.mTvTodoItemDate.textColor = mContext.resources.getColor(R.color.colorTodo)
      holder.itemView.mViewTopLine.backgroundColor = mContext.resources.getColor(R.color.colorTodo)
      holder.itemView.mViewBottomLine.backgroundColor = mContext.resources.getColor(R.color.colorTodo)
      holder.itemView.mViewIv.imageResource=R.mipmap.icon_edit_f
    }



    // The lambdas capture position at bind time; notifyDataSetChanged rebinds every row after
    // removeAt, so the captured positions match the shortened list again.
    holder.itemView.mIvSwrapDelete.setOnClickListener {
      DBRepository.getDaoSession().getTodoBeanDao().delete(mDataList.get(position))
      mDataList.removeAt(position)
      notifyDataSetChanged()
      EventBus.getDefault().post(MessageTImeEvent(""))
      SwipeLayoutManager.getInstance().closeOpenInstance()

      // This throws if setOnDeleteChangedListener was never called, since the listener field is
      // lateinit.
      if (mDataList.size == 0) {
        mOnDeleteChangedListener.onDelete(true)
      } else {
        mOnDeleteChangedListener.onDelete(false)
      }
    }

    // The listener is attached before isChecked is set below. A recycled row whose checked state
    // changes therefore fires it during binding, which rewrites the texts, saves the record and
    // posts an event.
    holder.itemView.mCheckBoxTodo.setOnCheckedChangeListener { buttonView, isChecked ->

      Log.e("isChecked", isChecked.toString())
      if (isChecked) {
        holder.itemView.mTvTodoItemTitle.text = TextSpanUtil.getToSpan(mDataList.get(position).title)
        holder.itemView.mTvTodoItemTime.text = TextSpanUtil.getToSpan(time)
        holder.itemView.mTvTodoItemDate.text = TextSpanUtil.getToSpan(dateFirst)

      } else {

        holder.itemView.mTvTodoItemTitle.text = mDataList.get(position).title
        holder.itemView.mTvTodoItemTime.text = time
        holder.itemView.mTvTodoItemDate.text = dateFirst

      }

      // Done state is saved immediately, and the same event as a deletion is posted.
      mDataList.get(position).isDone = isChecked
      DBRepository.getDaoSession().getTodoBeanDao().update(mDataList.get(position))
      EventBus.getDefault().post(MessageTImeEvent(""))
    }




    // The texts are set here as well, because the listener above does not fire when the checkbox
    // already holds this value.
    holder.itemView.mCheckBoxTodo.isChecked = mDataList.get(position).isDone
    if(holder.itemView.mCheckBoxTodo.isChecked){
      holder.itemView.mTvTodoItemTitle.text= TextSpanUtil.getToSpan(mDataList.get(position).title)
      holder.itemView.mTvTodoItemDate.text=TextSpanUtil.getToSpan(dateFirst)
      holder.itemView.mTvTodoItemTime.text=TextSpanUtil.getToSpan(time)
    }else{
      holder.itemView.mTvTodoItemTitle.text=mDataList.get(position).title
      holder.itemView.mTvTodoItemDate.text=dateFirst
      holder.itemView.mTvTodoItemTime.text=time
    }




    holder.itemView.mSwpMenuTodo.setOnSwipeLayoutClickListener(object : SwipeLayout.OnSwipeLayoutClickListener {
      override fun onClick() {
        val intent = Intent(mContext, EditTodoActivity::class.java)
        intent.putExtra(AppConstant.EDIT_TYPE, AppConstant.EDIT_TYPE_TODO)
        intent.putExtra(AppConstant.EDIT_TODOBEAN, mDataList.get(position))
        mContext.startActivity(intent)
      }

    })



  }

  class HomeViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView)


  /**
   * Set through setOnDeleteChangedListener and read only by the delete click handler.
   */
  lateinit var mOnDeleteChangedListener: OnDeleteChangedListener


  fun setOnDeleteChangedListener(onDeleteChangedListener: OnDeleteChangedListener) {
    mOnDeleteChangedListener = onDeleteChangedListener
  }

  /**
   * Called after every delete with true when no items remain and false otherwise.
   */
  interface OnDeleteChangedListener {
    fun onDelete(isEmpty: Boolean)
  }

}
