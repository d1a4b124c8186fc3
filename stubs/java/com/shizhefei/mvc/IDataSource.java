// Stand-in for MVCHelper's com.shizhefei.mvc.IDataSource (not served by any registry).
// Loads the data; MVCHelper calls refresh()/loadMore() off the main thread.
package com.shizhefei.mvc;

public interface IDataSource<DATA> {
    DATA refresh() throws Exception;

    DATA loadMore() throws Exception;

    boolean hasMore();
}
