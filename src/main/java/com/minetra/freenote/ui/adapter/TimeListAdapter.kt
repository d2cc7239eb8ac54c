package com.minetra.freenote.ui.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.minetra.freenote.R
import com.minetra.freenote.bean.MessageFreeEvent
import com.minetra.freenote.bean.MessageTodoEvent
import com.minetra.freenote.bean.MessageWorkEvent
import com.minetra.freenote.bean.TodoBean
import com.minetra.freenote.constant.AppConstant
import com.minetra.freenote.db.DBRepository
import com.minetra.freenote.ui.activity.EditFreeActivity
import com.minetra.freenote.ui.activity.EditTodoActivity
import com.minetra.freenote.ui.activity.EditWorkActivity
import com.minetra.freenote.ui.view.SwipeLayout
import com.minetra.freenote.ui.view.SwipeLayoutManager
import com.minetra.freenote.utils.DateUtil
import com.minetra.freenote.utils.TextSpanUtil
import org.greenrobot.eventbus.EventBus

class TimeListAdapter(var mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Backing list for every position-based lookup; starts empty, so getItemCount is 0 until
     * setDataList is called.
     */
    var mDataList: MutableList<TodoBean> = mutableListOf()
    /**
     * Swaps in the given list by reference and redraws every row with notifyDataSetChanged, since
     * there is no diff against the old list.
     */
    fun setDataList(dataList: MutableList<TodoBean>) {
        this.mDataList = dataList
        notifyDataSetChanged()
    }

    /**
     * Maps the record's type to 1, 2 or 3; any other type falls through to the base adapter, which
     * returns 0, and onCreateViewHolder then builds a work-style row for it.
     */
    override fun getItemViewType(position: Int): Int {
        val todobean = mDataList[position]

        when (todobean.type) {
            AppConstant.ADD_TYPE_TODO -> {
                return TYPE_TODO
            }
            AppConstant.ADD_TYPE_WORK -> {
                return TYPE_WORK
            }
            AppConstant.ADD_TYPE_FREE -> {
                return TYPE_FREE
            }
        }
        return super.getItemViewType(position)
    }

    /**
     * Inflates the layout that matches the view type, attaching to parent only for layout params;
     * the else branch makes a WorkViewHolder, so type 0 from the fallback renders with
     * rc_work_item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_TODO -> {
                return TimeListAdapter.TodoViewHolder(
                    LayoutInflater.from(mContext)
                        .inflate(R.layout.rc_todo_item, parent, false)
                )
            }
            TYPE_WORK -> {
                return TimeListAdapter.WorkViewHolder(
                    LayoutInflater.from(mContext)
                        .inflate(R.layout.rc_work_item, parent, false)
                )
            }
            TYPE_FREE -> {
                return TimeListAdapter.FreeViewHolder(
                    LayoutInflater.from(mContext)
                        .inflate(R.layout.rc_free_item, parent, false)
                )
            }
            else -> {
                return TimeListAdapter.WorkViewHolder(
                    LayoutInflater.from(mContext)
                        .inflate(R.layout.rc_work_item, parent, false)
                )
            }
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Two formats are used: FORMAT_TYPE_4 yields the string split into date and time labels,
        // and FORMAT_TYPE_3 is formatted and parsed again only to find the weekday.
        var todoBean = mDataList[position]
        val time = todoBean.time
        val date = DateUtil.long2String(time, DateUtil.FORMAT_TYPE_4)
        // The formatted string must contain a '-' that splits a date part from a time part; a
        // missing '-' makes timeArray[1] throw IndexOutOfBoundsException.
        val timeArray = date.split("-")
        val week = DateUtil.dateToWeek(
            DateUtil.long2String(
                todoBean.time,
                DateUtil.FORMAT_TYPE_3
            ), DateUtil.FORMAT_TYPE_3
        )
        // For a formatted string of the form A-B, dateFirst becomes A, a space and the weekday,
        // and time2 becomes B; any text after a second '-' is dropped.
        val dateFirst = timeArray[0] + " " + week
        val time2 = timeArray[1]
        // More than 20 minutes past the item's time counts as timed out
        todoBean.isTimeOut = DateUtil.currentTimeMillis() - todoBean.time > 20 * 60 * 1000

        // Persists the freshly computed isTimeOut on every bind, even when it did not change; for
        // example an item 25 minutes old gives 1,500,000 ms, which exceeds 1,200,000, so it is
        // marked timed out, while exactly 20 minutes stays false because the comparison is strict.
        DBRepository.getDaoSession().todoBeanDao.update(todoBean)
        if (holder is TodoViewHolder) {
            // Timed-out rows are drawn entirely in picker_line_color with the icon_edit_none
            // image; both branches set every styled view, so a recycled row keeps nothing from its
            // previous item.
            if (todoBean.isTimeOut) {
                holder.itemView.findViewById<TextView>(R.id.mTvTodoItemTitle)
                    .setTextColor(mContext.resources.getColor(R.color.picker_line_color))
                holder.itemView.findViewById<TextView>(R.id.mTvTodoItemTime)
                    .setTextColor(mContext.resources.getColor(R.color.picker_line_color))
                holder.itemView.findViewById<TextView>(R.id.mTvTodoItemDate)
                    .setTextColor(mContext.resources.getColor(R.color.picker_line_color))
                holder.itemView.findViewById<View>(R.id.mViewTopLine)
                    .setBackgroundColor(mContext.resources.getColor(R.color.picker_line_color))
                holder.itemView.findViewById<View>(R.id.mViewBottomLine)
                    .setBackgroundColor(mContext.resources.getColor(R.color.picker_line_color))
                holder.itemView.findViewById<ImageView>(R.id.mViewIv)
                    .setImageResource(R.mipmap.icon_edit_none)
            } else {
                holder.itemView.findViewById<TextView>(R.id.mTvTodoItemTitle)
                    .setTextColor(mContext.resources.getColor(R.color.color_todo_tv))
                holder.itemView.findViewById<TextView>(R.id.mTvTodoItemTime)
                    .setTextColor(mContext.resources.getColor(R.color.colorTodo))
                holder.itemView.findViewById<TextView>(R.id.mTvTodoItemDate)
                    .setTextColor(mContext.resources.getColor(R.color.colorTodo))
                holder.itemView.findViewById<View>(R.id.mViewTopLine)
                    .setBackgroundColor(mContext.resources.getColor(R.color.colorTodo))
                holder.itemView.findViewById<View>(R.id.mViewBottomLine)
                    .setBackgroundColor(mContext.resources.getColor(R.color.colorTodo))
                holder.itemView.findViewById<ImageView>(R.id.mViewIv)
                    .setImageResource(R.mipmap.icon_edit_f)
            }
            holder.itemView.findViewById<TextView>(R.id.mIvSwrapDelete)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(it: View?) {
                        DBRepository.getDaoSession().todoBeanDao.delete(todoBean)
                        mDataList.removeAt(position)
                        notifyDataSetChanged()
                        EventBus.getDefault().post(MessageTodoEvent(""))
                        SwipeLayoutManager.getInstance().closeOpenInstance()
                        // The size is checked after removal, so deleting the last remaining item
                        // reports true; the call throws UninitializedPropertyAccessException if no
                        // listener was set.
                        if (mDataList.size == 0) {
                            mOnDeleteChangedListener.onDelete(true)

                        } else {
                            mOnDeleteChangedListener.onDelete(false)
                        }
                    }
                })
            holder.itemView.findViewById<CheckBox>(R.id.mCheckBoxTodo)
                .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                        Log.e("isChecked", isChecked.toString())
                        // Checked rows show title, time and date passed through
                        // TextSpanUtil.getToSpan, while unchecked rows show the plain strings.
                        if (isChecked) {
                            holder.itemView.findViewById<TextView>(R.id.mTvTodoItemTitle).text =
                                TextSpanUtil.getToSpan(todoBean.title)
                            holder.itemView.findViewById<TextView>(R.id.mTvTodoItemTime).text =
                                TextSpanUtil.getToSpan(time2)
                            holder.itemView.findViewById<TextView>(R.id.mTvTodoItemDate).text =
                                TextSpanUtil.getToSpan(dateFirst)

                        } else {
                            holder.itemView.findViewById<TextView>(R.id.mTvTodoItemTitle).text =
                                todoBean.title
                            holder.itemView.findViewById<TextView>(R.id.mTvTodoItemTime).text =
                                time2
                            holder.itemView.findViewById<TextView>(R.id.mTvTodoItemDate).text =
                                dateFirst

                        }
                        // Every toggle is saved straight to the database and announced with
                        // MessageTodoEvent so other screens can reload.
                        todoBean.isDone = isChecked
                        DBRepository.getDaoSession().todoBeanDao.update(todoBean)
                        EventBus.getDefault().post(MessageTodoEvent(""))
                    }
                })
            // Restores the saved done state; the text is set again just below because the listener
            // only runs when the state actually changes.
            holder.itemView.findViewById<CheckBox>(R.id.mCheckBoxTodo).isChecked = todoBean.isDone
            if (holder.itemView.findViewById<CheckBox>(R.id.mCheckBoxTodo).isChecked) {
                holder.itemView.findViewById<TextView>(R.id.mTvTodoItemTitle).text =
                    TextSpanUtil.getToSpan(todoBean.title)
                holder.itemView.findViewById<TextView>(R.id.mTvTodoItemDate).text =
                    TextSpanUtil.getToSpan(dateFirst)
                holder.itemView.findViewById<TextView>(R.id.mTvTodoItemTime).text =
                    TextSpanUtil.getToSpan(time2)
            } else {
                holder.itemView.findViewById<TextView>(R.id.mTvTodoItemTitle).text = todoBean.title
                holder.itemView.findViewById<TextView>(R.id.mTvTodoItemDate).text = dateFirst
                holder.itemView.findViewById<TextView>(R.id.mTvTodoItemTime).text = time2
            }

            holder.itemView.findViewById<SwipeLayout>(R.id.mSwpMenuTodo)
                .setOnSwipeLayoutClickListener(object : SwipeLayout.OnSwipeLayoutClickListener {
                    override fun onClick() {
                        var intent = Intent()
                        intent.setClass(mContext, EditTodoActivity::class.java)
                        intent.putExtra(AppConstant.EDIT_TYPE, AppConstant.EDIT_TYPE_TODO)
                        intent.putExtra(AppConstant.EDIT_TODOBEAN, todoBean)
                        mContext.startActivity(intent)
                    }

                })

        } else if (holder is WorkViewHolder) {

            // Work rows use the same grey styling when timed out; otherwise the time is drawn in
            // colorWork and the date and lines in colorTodo.
            if (todoBean.isTimeOut) {
                holder.itemView.findViewById<TextView>(R.id.mTvWorkItemTitle)
                    .setTextColor(mContext.resources.getColor(R.color.picker_line_color))
                holder.itemView.findViewById<TextView>(R.id.mTvWorkItemTime)
                    .setTextColor(mContext.resources.getColor(R.color.picker_line_color))
                holder.itemView.findViewById<TextView>(R.id.mTvWorkItemDate)
                    .setTextColor(mContext.resources.getColor(R.color.picker_line_color))
                holder.itemView.findViewById<View>(R.id.mWorkTopLine)
                    .setBackgroundColor(mContext.resources.getColor(R.color.picker_line_color))
                holder.itemView.findViewById<View>(R.id.mWorkBottomLine)
                    .setBackgroundColor(mContext.resources.getColor(R.color.picker_line_color))
                holder.itemView.findViewById<ImageView>(R.id.mWorkIv)
                    .setImageResource(R.mipmap.icon_edit_none)
            } else {
                holder.itemView.findViewById<TextView>(R.id.mTvWorkItemTitle)
                    .setTextColor(mContext.resources.getColor(R.color.color_todo_tv))
                holder.itemView.findViewById<TextView>(R.id.mTvWorkItemTime)
                    .setTextColor(mContext.resources.getColor(R.color.colorWork))
                holder.itemView.findViewById<TextView>(R.id.mTvWorkItemDate)
                    .setTextColor(mContext.resources.getColor(R.color.colorTodo))
                holder.itemView.findViewById<View>(R.id.mWorkTopLine)
                    .setBackgroundColor(mContext.resources.getColor(R.color.colorTodo))
                holder.itemView.findViewById<View>(R.id.mWorkBottomLine)
                    .setBackgroundColor(mContext.resources.getColor(R.color.colorTodo))
                holder.itemView.findViewById<ImageView>(R.id.mWorkIv)
                    .setImageResource(R.mipmap.icon_edit_f)
            }

            holder.itemView.findViewById<TextView>(R.id.mIvWorkSwrapDelete)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(it: View?) {
                        DBRepository.getDaoSession().todoBeanDao.delete(todoBean)
                        mDataList.removeAt(position)
                        notifyDataSetChanged()
                        EventBus.getDefault().post(MessageWorkEvent(""))
                        SwipeLayoutManager.getInstance().closeOpenInstance()
                        if (mDataList.size == 0) {
                            mOnDeleteChangedListener.onDelete(true)
                        } else {
                            mOnDeleteChangedListener.onDelete(false)
                        }
                    }
                })
            // Work rows have no done checkbox, so the text is always plain.
            holder.itemView.findViewById<TextView>(R.id.mTvWorkItemTime).text = time2
            holder.itemView.findViewById<TextView>(R.id.mTvWorkItemTitle).text =
                todoBean.title
            holder.itemView.findViewById<TextView>(R.id.mTvWorkItemDate).text = dateFirst
            holder.itemView.findViewById<SwipeLayout>(R.id.mSwpMenuWork)
                .setOnSwipeLayoutClickListener(object : SwipeLayout.OnSwipeLayoutClickListener {
                    override fun onClick() {
                        var intent = Intent()
                        intent.setClass(mContext, EditWorkActivity::class.java)
                        intent.putExtra(AppConstant.EDIT_TYPE, AppConstant.EDIT_TYPE_WORK)
                        intent.putExtra(AppConstant.EDIT_TODOBEAN, mDataList[position])
                        mContext.startActivity(intent)
                    }

                })
        } else if (holder is FreeViewHolder) {
            // Free rows are looked up by the work-row view ids, so rc_free_item must contain views
            // with these same ids for the lookups to find them.
            if (todoBean.isTimeOut) {
                holder.itemView.findViewById<TextView>(R.id.mTvWorkItemTitle)
                    .setTextColor(mContext.resources.getColor(R.color.picker_line_color))
                holder.itemView.findViewById<TextView>(R.id.mTvWorkItemTime)
                    .setTextColor(mContext.resources.getColor(R.color.picker_line_color))
                holder.itemView.findViewById<TextView>(R.id.mTvWorkItemDate)
                    .setTextColor(mContext.resources.getColor(R.color.picker_line_color))
                holder.itemView.findViewById<View>(R.id.mWorkTopLine)
                    .setBackgroundColor(mContext.resources.getColor(R.color.picker_line_color))
                holder.itemView.findViewById<View>(R.id.mWorkBottomLine)
                    .setBackgroundColor(mContext.resources.getColor(R.color.picker_line_color))
                holder.itemView.findViewById<ImageView>(R.id.mWorkIv)
                    .setImageResource(R.mipmap.icon_edit_none)
            } else {
                holder.itemView.findViewById<TextView>(R.id.mTvWorkItemTitle)
                    .setTextColor(mContext.resources.getColor(R.color.color_todo_tv))
                holder.itemView.findViewById<TextView>(R.id.mTvWorkItemTime)
                    .setTextColor(mContext.resources.getColor(R.color.colorWork))
                holder.itemView.findViewById<TextView>(R.id.mTvWorkItemDate)
                    .setTextColor(mContext.resources.getColor(R.color.colorTodo))
                holder.itemView.findViewById<View>(R.id.mWorkTopLine)
                    .setBackgroundColor(mContext.resources.getColor(R.color.colorTodo))
                holder.itemView.findViewById<View>(R.id.mWorkBottomLine)
                    .setBackgroundColor(mContext.resources.getColor(R.color.colorTodo))
                holder.itemView.findViewById<ImageView>(R.id.mWorkIv)
                    .setImageResource(R.mipmap.icon_edit_f)
            }

            // Delete sequence for free rows; it posts MessageFreeEvent after removing the record
            // and refreshing the list.
            holder.itemView.findViewById<TextView>(R.id.mIvWorkSwrapDelete)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(it: View?) {
                        DBRepository.getDaoSession().todoBeanDao.delete(todoBean)
                        mDataList.removeAt(position)
                        notifyDataSetChanged()
                        EventBus.getDefault().post(MessageFreeEvent(""))
                        SwipeLayoutManager.getInstance().closeOpenInstance()
                        if (mDataList.size == 0) {
                            mOnDeleteChangedListener.onDelete(true)
                        } else {
                            mOnDeleteChangedListener.onDelete(false)
                        }
                    }
                })
            // Free rows also show plain text, as work rows do.
            holder.itemView.findViewById<TextView>(R.id.mTvWorkItemTime).text = time2
            holder.itemView.findViewById<TextView>(R.id.mTvWorkItemTitle).text =
                todoBean.title
            holder.itemView.findViewById<TextView>(R.id.mTvWorkItemDate).text = dateFirst
            holder.itemView.findViewById<SwipeLayout>(R.id.mSwpMenuWork)
                .setOnSwipeLayoutClickListener(object : SwipeLayout.OnSwipeLayoutClickListener {
                    // Opens EditFreeActivity with EDIT_TYPE set to AppConstant.EDIT_TYPE_WORK and
                    // the item read from mDataList at the bound position when the tap happens.
                    override fun onClick() {
                        var intent = Intent()
                        intent.setClass(mContext, EditFreeActivity::class.java)
                        intent.putExtra(AppConstant.EDIT_TYPE, AppConstant.EDIT_TYPE_WORK)
                        intent.putExtra(AppConstant.EDIT_TODOBEAN, mDataList[position])
                        mContext.startActivity(intent)
                    }

                })
        }

    }

    /**
     * Follows the backing list directly, so removals made by the delete handlers are reflected
     * once notifyDataSetChanged runs.
     */
    override fun getItemCount(): Int {
        return mDataList.size

    }

    /**
     * The holders keep no view references; each bind looks up its views again with findViewById,
     * and the holder class alone selects the bind branch.
     */
    class TodoViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView)

    class WorkViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView)

    class FreeViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView)

    //region 外部删除后空
    lateinit var mOnDeleteChangedListener: OnDeleteChangedListener

    /**
     * Called after every delete with true when the list has just become empty and false otherwise.
     */
    interface OnDeleteChangedListener {
        fun onDelete(isEmpty: Boolean)
    }

    /**
     * Must be called before any delete tap, because the lateinit field it sets is read directly by
     * all three delete handlers.
     */
    fun setOnDeleteChangedListener(onDeleteChangedListener: OnDeleteChangedListener) {
        this.mOnDeleteChangedListener = onDeleteChangedListener
    }
    //endregion

    companion object {

        /**
         * Values 1 to 3 stay distinct from the 0 that the base getItemViewType returns for unknown
         * record types.
         */
        private val TYPE_TODO = 1
        private val TYPE_WORK = 2
        private val TYPE_FREE = 3

    }
}
