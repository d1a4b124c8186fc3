/*
 * Holds one shared pair of flags, a pending app update and an unread message, and calls every
 * registered listener whenever either flag is set. Callers get the shared object from getInstance,
 * register callbacks, and read hasUndoThing to learn whether either flag is raised.
 */
package com.fenbetor.ylzpayment.app.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录app是否存在未做处理的事项
 */
public class AppData {
	private static AppData appData = null;
	private List<DataChangedListener> dataChangedListenerList = new ArrayList<DataChangedListener>();// 数据更改后事件监听
	private boolean hasNewVerson = false;// 有新版本可更新
	private boolean hasNewMsg = false;// 有新消息未读

	private AppData() {

	}

	/**
	 * Creates the shared object on the first call; later calls return that same object.
	 */
	public static AppData getInstance() {
		if (appData == null) {
			appData = new AppData();
		}
		return appData;
	}

	/**
	 * 是否有未做处理的事项:
	 * 
	 * 1、新版本更新 2、新消息未读
	 */
	public boolean hasUndoThing() {
		return hasNewVerson || hasNewMsg;
	}

	public boolean isHasNewVerson() {
		return hasNewVerson;
	}

	public boolean isHasNewMsg() {
		return hasNewMsg;
	}

	public void setHasNewVerson(boolean hasNewVerson) {
		this.hasNewVerson = hasNewVerson;
		// Listeners are called on every set, even when the value did not change.
		doDataChange();
	}

	public void setHasNewMsg(boolean hasNewMsg) {
		this.hasNewMsg = hasNewMsg;
		doDataChange();
	}

	public void doDataChange() {
		for (DataChangedListener l : dataChangedListenerList) {
			l.onChanged();
		}
	}

	public List<DataChangedListener> getDataChangedListener() {
		return dataChangedListenerList;
	}

	public void setDataChangedListener(DataChangedListener changedListener) {
		// Appends rather than replaces, so passing the same listener twice makes it run twice per
		// change.
		this.dataChangedListenerList.add(changedListener);
	}

	public static interface DataChangedListener {
		public void onChanged();
	}
}
