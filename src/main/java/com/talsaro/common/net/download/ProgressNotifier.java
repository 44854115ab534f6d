/*
 * Runnable that delivers one percent value to the task's progress listener; reportProgress posts
 * it only when a listener is set.
 */
package com.talsaro.common.net.download;

class ProgressNotifier implements Runnable
{
    final DownloadTask task;
    final int percent;

    ProgressNotifier(DownloadTask task,int percent)
    {
        this.task = task;
        this.percent = percent;
    }

    @Override
    public void run()
    {
        task.progressListener.onProgress(task, percent);
    }
}
