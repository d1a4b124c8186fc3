// Stand-in for MVCHelper's com.shizhefei.mvc.IDataCacheLoader (not served by any registry).
// A data source that can also give cached data before the first refresh (null: no cache).
package com.shizhefei.mvc;

public interface IDataCacheLoader<DATA> {
    DATA loadCache(boolean isEmpty);
}
