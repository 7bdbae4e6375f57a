/*
 * Posted to the UI thread after ReadCardLoadTask fills the activity's card and records. It shows
 * the card first, then the records.
 */
package com.privevia.yunnan.activity;

class ReadCardLoadCompleteTask implements Runnable {
    final ReadCardLoadTask task;

    ReadCardLoadCompleteTask(ReadCardLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.showCardInfo(task.activity.card);
        task.activity.showRecords(task.activity.records);
    }
}
