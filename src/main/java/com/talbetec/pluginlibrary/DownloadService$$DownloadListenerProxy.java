/*
 * Receives Aria's running and complete events for download tasks and forwards them to the
 * DownloadService that was handed to setListener. Before forwarding, each event looks up a set of
 * task keys under its own name in keyMapping. When there is no set for that name, every task is
 * passed on; otherwise only tasks whose key is in the set are passed on.
 */
package com.talbetec.pluginlibrary;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 针对比如下载这样的耗时操作，多种状态的回调
 */
public final class DownloadService$$DownloadListenerProxy extends AbsSchedulerListener<DownloadTask, AbsNormalEntity> {
  /**
   * Set only by setListener, which must run before any task callback, since both callbacks call
   * methods on it without a null check.
   */
  private DownloadService obj;

  private Map<String, Set<String>> keyMapping = new HashMap<>();

  @Override
  public void onTaskRunning(DownloadTask task) {
    // A null set means this event has no key filter, so the else branch forwards the task
    // unconditionally.
    Set<String> keys = keyMapping.get("running");
    if (keys != null) {
      if (keys.contains(task.getKey())) obj.running(task);
    } else {
      obj.running(task);
    }
  }

  @Override
  public void onTaskComplete(DownloadTask task) {
    Set<String> keys = keyMapping.get("taskComplete");
    if (keys != null) {
      if (keys.contains(task.getKey())) obj.taskComplete(task);
    } else {
      obj.taskComplete(task);
    }
  }

  @Override
  public void setListener(Object obj) {
    this.obj = ((DownloadService) obj);
  }
}
