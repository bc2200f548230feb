/*
 * Holds one task row for DoTaskAdapter: text, image, progress against total, reward, and a type
 * code that picks the button behaviour; hasChildren starts true.
 */
package com.renvotor.ask.android.ui;

class DoTaskItem {

    final DoTaskActivity activity;

    DoTaskItem(DoTaskActivity activity) {
        this.activity = activity;
        hasChildren = true;
    }

    public String desc;// 任务描述
    public String imageUrl;
    public int progress;// 任务进度
    public int total;// 任务总
    public String title;
    public boolean hasChildren;

    public int reward;// 奖励
    public int type;
}
