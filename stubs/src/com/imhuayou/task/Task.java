// Stand-in for the com.imhuayou.task executor library (not served): runs doInBackground on the
// given executor, then onPostExecute with its result on the main thread.
package com.imhuayou.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public abstract class Task<Params, Progress, Result> {

    private TaskPriority priority = TaskPriority.UI_NORMAL;

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    public void setPriority(TaskPriority priority) {
        this.priority = priority;
    }

    @SafeVarargs
    public final void executeOnExecutor(Executor executor, final Params... params) {
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            final Result result = doInBackground(params);
            handler.post(() -> onPostExecute(result));
        });
    }
}
