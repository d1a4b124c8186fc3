/*
 * Async task that holds its target only through a weak reference. The final AsyncTask hooks fetch
 * the target, skip work or delivery when it is gone, and otherwise pass it to the target-taking
 * overloads that subclasses implement.
 */
package com.velbera.yfhyd.task;

import android.app.Activity;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * 弱引用目标（通常是 Activity）的异步任务：目标已回收或 Activity 正在关闭时不再回调。
 */
public abstract class WeakAsyncTask<Params, Progress, Result, WeakTarget> extends AsyncTask<Params, Progress, Result> {

    protected WeakReference<WeakTarget> mTarget;

    public WeakAsyncTask(WeakTarget target) {
        mTarget = new WeakReference<WeakTarget>(target);
    }

    @Override
    protected final Result doInBackground(Params... params) {
        WeakTarget target = mTarget.get();
        if (target == null) {
            // A collected target yields a null result, and onPostExecute then skips delivery as
            // well.
            return null;
        }
        return doInBackground(target, params);
    }

    @Override
    protected final void onPostExecute(Result result) {
        WeakTarget target = mTarget.get();
        if (target == null) {
            return;
        }
        // An Activity that is still reachable but finishing is treated as gone.
        if (target instanceof Activity && ((Activity) target).isFinishing()) {
            return;
        }
        onPostExecute(target, result);
    }

    protected abstract Result doInBackground(WeakTarget target, Params... params);

    /**
     * Optional for subclasses; the default does nothing.
     */
    protected void onPostExecute(WeakTarget target, Result result) {
    }
}
