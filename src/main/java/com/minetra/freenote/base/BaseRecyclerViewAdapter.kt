/*
 * Generic RecyclerView adapter that keeps items in mDataList, which starts empty, plus an optional
 * item-click listener. onBindViewHolder does nothing, so subclasses bind rows themselves, and
 * getItemCount returns the current list size.
 */
package com.minetra.freenote.base

import android.content.Context
import android.support.v7.widget.RecyclerView

abstract class BaseRecyclerViewAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH> {
    var mContext: Context
    var mDataList: MutableList<T>
    constructor(mContext: Context) {
        this.mDataList = ArrayList()
        this.mContext = mContext
    }

    fun setDataList(dataList: MutableList<T>) {
        // Keeps a reference to the caller's list, so later changes to that list only show after
        // another notify call.
        this.mDataList = dataList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Null until one of the two setters runs, so getMItemClickListener can return null.
     */
    private var mItemClickListener: BaseRecyclerViewAdapter.OnItemClickListener<T>? = null


    interface OnItemClickListener<T> {
        fun onItemClick(itemData: T, position: Int)
    }


    fun setOnItemClickListener(listener: OnItemClickListener<T>) {
        mItemClickListener = listener
    }

    fun getMItemClickListener(): BaseRecyclerViewAdapter.OnItemClickListener<T>? {
        return mItemClickListener
    }

    fun setMItemClickListener(mItemClickListener: BaseRecyclerViewAdapter.OnItemClickListener<T>?) {
        this.mItemClickListener = mItemClickListener
    }
}
