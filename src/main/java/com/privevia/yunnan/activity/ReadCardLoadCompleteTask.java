package com.privevia.yunnan.activity;

class ReadCardLoadCompleteTask implements Runnable {
    final ReadCardLoadTask task;

    ReadCardLoadCompleteTask(ReadCardLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ReadCardActivity.showCardInfo(task.activity, task.activity.card);
        ReadCardActivity.showRecords(task.activity, task.activity.records);
    }
}
