/*
 * Wraps a spinner adapter so it can serve as a plain list adapter, as in the dialog built by
 * CustomAlertDialog. Every row is drawn with the wrapped adapter's drop-down view, while item, id,
 * count and observer calls pass straight through. A null wrapped adapter behaves as an empty list:
 * count 0, id -1, and null views and items.
 */
package com.calvodex.systemtools.common.custom_views

import android.database.DataSetObserver
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import android.widget.SpinnerAdapter

class DropDownAdapter(private val mAdapter: SpinnerAdapter?) : ListAdapter, SpinnerAdapter {

    override fun isEmpty(): Boolean {
        return count == 0
    }

    /**
     * Every row is reported clickable; the wrapped adapter's own enabled state is never consulted.
     */
    override fun areAllItemsEnabled(): Boolean {
        return true
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    /**
     * One view type fits, because getView returns a drop-down view for every row, so recycled
     * views always come from getDropDownView.
     */
    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun isEnabled(position: Int): Boolean {
        return true
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        return if (mAdapter == null) null else mAdapter.getDropDownView(position, convertView, parent)
    }

    override fun registerDataSetObserver(observer: DataSetObserver) {
        mAdapter?.registerDataSetObserver(observer)
    }

    override fun getItem(position: Int): Any? {
        return mAdapter?.getItem(position)
    }

    override fun getItemId(position: Int): Long {
        return mAdapter?.getItemId(position) ?: -1
    }

    /**
     * Stable ids are claimed only when an adapter is present and it claims them itself.
     */
    override fun hasStableIds(): Boolean {
        return mAdapter != null && mAdapter.hasStableIds()
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        return mAdapter?.getDropDownView(position, convertView, parent)
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver) {
        mAdapter?.unregisterDataSetObserver(observer)
    }

    override fun getCount(): Int {
        return mAdapter?.count ?: 0
    }
}
