/*
 * Abstract BaseAdapter over a List whose subclasses supply only getView. The list may be null, in
 * which case getCount returns 0, getItem returns null, and remove or insert change nothing but
 * still notify. setList(List) keeps the caller's list itself, so remove and insert modify it in
 * place and it must be mutable.
 */
package com.zalvafen.smarthome.ui.sdkjd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public  abstract class ArrayListAdapter<T> extends BaseAdapter {
    protected final String  TAG         = getClass().getSimpleName();
    /**
     * 布局打气对象
     */
    protected LayoutInflater mInflater;

    /**
     * 上下文对象
     */
    protected Context        mContext;

    /**
     * 数据list
     */
    private List<T>          mList      = new ArrayList<>();

    /**
     * 构造方法
     *
     */
    public ArrayListAdapter(Context context, List<T> list) {
        super();
        // Replaces the initial empty ArrayList with the caller's reference, null included when
        // built through the one-argument constructor.
        mList = list;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public ArrayListAdapter(Context context) {
        this(context, null);
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * set Adapter.list
     *
     * @param list
     */
    public void setList(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * set Adapter.list
     *
     * @param paramArrayOfT
     */
    public void setList(T[] paramArrayOfT) {
        // Copies into a new ArrayList sized to the array, so later insert and remove work on a
        // mutable list.
        List<T> list = new ArrayList<T>(paramArrayOfT.length);
        for (T t : paramArrayOfT) {
            list.add(t);
        }
        setList(list);
    }

    /**
     * watch out when use this method, you must make sure your list data is
     * Writable
     */
    public void remove(T object) {
        if (mList != null) {
            mList.remove(object);
        }
        notifyDataSetChanged();
    }

    /**
     * watch out when use this method, you must make sure your list data is
     * Writable
     */
    public void insert(T object, int index) {
        if (mList != null) {
            // index must lie between 0 and the current size inclusive, or add throws
            // IndexOutOfBoundsException.
            mList.add(index, object);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    protected <V> V findViewById(View rootView, int id) {
        // Unchecked cast: the caller's target type decides V, and a mismatch fails with
        // ClassCastException where the result is assigned.
        return (V) rootView.findViewById(id);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
