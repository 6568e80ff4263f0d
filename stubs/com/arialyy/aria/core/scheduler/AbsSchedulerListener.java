// Stand-in for Aria's com.arialyy.aria.core.scheduler.AbsSchedulerListener: the base of the generated
// <class>$$DownloadListenerProxy classes, which Aria calls on the main thread for each task event.
package com.arialyy.aria.core.scheduler;

import com.arialyy.aria.core.inf.AbsNormalEntity;

public abstract class AbsSchedulerListener<TASK, ENTITY extends AbsNormalEntity> {
    public void onTaskRunning(TASK task) {
    }

    public void onTaskComplete(TASK task) {
    }

    /** Gives the proxy the registered object whose annotated methods it calls. */
    public abstract void setListener(Object obj);
}
