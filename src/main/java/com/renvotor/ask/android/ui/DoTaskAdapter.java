/*
 * Feeds DoTaskActivity's taskGroups list into an expandable list, one group per DoTaskItem with at
 * most one child row. Group rows show title, image, reward and a status text chosen by item type.
 * The child row shows the description and an action button whose label, colours and enabled state
 * depend on the type and on whether progress equals total. Clicks on that button are handled by
 * DoTaskButtonListener, which reaches the activity through this adapter's activity field.
 */
package com.renvotor.ask.android.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatro.lib.image.ImageHelper;
import com.renvotor.ask.android.R;

class DoTaskAdapter extends BaseExpandableListAdapter {

    /**
     * Every lookup indexes activity.taskGroups by group position, so the list held there is the
     * single source of rows.
     */
    final DoTaskActivity activity;
    LayoutInflater inflater;

    /**
     * The inflater comes from the second argument, while taskGroups and resources come from the
     * first.
     */
    public DoTaskAdapter(DoTaskActivity doTaskActivity, Activity activity) {
        this.activity = doTaskActivity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return activity.taskGroups.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // The child is looked up by group position alone, because each group has at most one
        // child.
        DoTaskItem item = (DoTaskItem) activity.taskGroups.get(groupPosition);

        // A reused row keeps its old label, colours and enabled state, so each type branch below
        // sets all four again; an item whose type is not 1 to 4 only gets its text, tag and
        // listener refreshed.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_children, null);
        }

        TextView text = (TextView) convertView.findViewById(R.id.second_textview);
        text.setText(item.desc);

        TextView goBtn = (TextView) convertView.findViewById(R.id.goBtn);
        // The tag carries the item so that DoTaskButtonListener can read the type on click.
        goBtn.setTag(item);
        goBtn.setOnClickListener(new DoTaskButtonListener(this));

        // Completion is exact equality: progress 3 of total 3 shows the completed label and a
        // disabled button, while progress 2 of 3 shows the active sign-in button.
        if (item.type == 1) {
            if (item.progress == item.total) {
                goBtn.setText("已完成");
                goBtn.setTextColor(activity.getResources().getColor(R.color.color_gray));
                goBtn.setBackgroundResource(R.drawable.btn_do_task_h);
                goBtn.setEnabled(false);
            } else {
                goBtn.setEnabled(true);
                goBtn.setTextColor(activity.getResources().getColor(R.color.dotask_btn_blue));
                goBtn.setBackgroundResource(R.drawable.btn_do_task);
                goBtn.setText("签到");
            }

        } else if (item.type == 2) {
            if (item.progress == item.total) {
                goBtn.setText("已完成");
                goBtn.setTextColor(activity.getResources().getColor(R.color.color_gray));
                goBtn.setBackgroundResource(R.drawable.btn_do_task_h);
                goBtn.setEnabled(true);
            } else {
                goBtn.setEnabled(true);
                goBtn.setText("前往");
                goBtn.setTextColor(activity.getResources().getColor(R.color.dotask_btn_blue));
                goBtn.setBackgroundResource(R.drawable.btn_do_task);
            }

        } else if (item.type == 3) {
            if (item.progress == item.total) {
                goBtn.setTextColor(activity.getResources().getColor(R.color.color_gray));
                goBtn.setBackgroundResource(R.drawable.btn_do_task_h);

                goBtn.setText("已完成");
                goBtn.setEnabled(false);
            } else {
                goBtn.setEnabled(true);
                goBtn.setText("签到");
                goBtn.setTextColor(activity.getResources().getColor(R.color.dotask_btn_blue));
                goBtn.setBackgroundResource(R.drawable.btn_do_task);
            }
        } else if (item.type == 4) {
            // Type 4 ignores progress, so its button is always active.
            goBtn.setText("前往");
            goBtn.setEnabled(true);
            goBtn.setTextColor(activity.getResources().getColor(R.color.dotask_btn_blue));
            goBtn.setBackgroundResource(R.drawable.btn_do_task);
        }


        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // hasChildren, which DoTaskItem's constructor sets to true, gives one child row; false
        // gives none, and getGroupView then uses the plain layout.
        DoTaskItem item = (DoTaskItem) activity.taskGroups.get(groupPosition);
        return item.hasChildren ? 1 : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return activity.taskGroups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return activity.taskGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v;
        DoTaskItem item = (DoTaskItem) activity.taskGroups.get(groupPosition);
        // A new view is inflated on every call and convertView is never reused, so no state from
        // an earlier row carries into this one.
        if (item.hasChildren) {
            v = inflater.inflate(R.layout.layout_parent2, null);

            TextView titleText = (TextView) v.findViewById(R.id.titleTxt);
            titleText.setText(item.title);

            ImageView imageView = (ImageView) v.findViewById(R.id.imageView);

            ImageHelper.displayImageWithPlaceholder(item.imageUrl, imageView, R.drawable.a_task_default_small);

            TextView moneyTextView = (TextView) v.findViewById(R.id.moneyTxt);
            moneyTextView.setText(item.reward + "");

            TextView statusView = (TextView) v.findViewById(R.id.statusTxt);
            ImageView arrowImg = (ImageView) v.findViewById(R.id.arrowImg);
            // The arrow follows the expanded state passed in by the list.
            if (isExpanded) {
                arrowImg.setImageResource(R.drawable.up1);
            } else {
                arrowImg.setImageResource(R.drawable.down1);
            }
            if (item.type == 1) {
                if (item.progress == item.total) {
                    statusView.setText("已完成");
                } else {
                    statusView.setText("未完成");
                }
            } else if (item.type == 2) {
                if (item.progress == item.total) {
                    statusView.setText("已完成");
                } else {
                    statusView.setText("未完成");
                }
            } else if (item.type == 3) {
                // Type 3 shows raw progress, e.g. progress 2 and total 5 give "2/5".
                statusView.setText(item.progress + "/" + item.total);
            } else if (item.type == 4) {
                // Type 4 shows no status text at all.
                statusView.setText("");
            }
        } else {
            // Items without children show only the title, with no image, reward or status.
            v = inflater.inflate(R.layout.layout_parent, null);
            TextView titleText = (TextView) v.findViewById(R.id.titleTxt);
            titleText.setText(item.title);
        }

        return v;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are the positions themselves, so they stay tied to an item only while taskGroups
        // keeps its order.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
