// Stand-in for MVCHelper's com.shizhefei.mvc.IDataAdapter (not served by any registry).
// Receives the loaded data on the main thread (isRefresh: replace, else append).
package com.shizhefei.mvc;

public interface IDataAdapter<DATA> {
    void notifyDataChanged(DATA data, boolean isRefresh);

    DATA getData();

    boolean isEmpty();
}
