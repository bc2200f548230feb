/*
 * Holds one level entry parsed by LevelCallback: name, level, icons for reached and unreached
 * states, and a current-grade flag.
 */
package com.renvotor.ask.android.ui;

class LevelItem {

    final LevelActivity activity;

    LevelItem(LevelActivity activity) {
        this.activity = activity;
    }

    public String name;// 等级名称
    public String level;// 等级
    public String imageUrl;// 等级图标地址
    public String unImageUrl;// 未达到的图标
    public int isCurrentGrade;// 是否当前等级
}
