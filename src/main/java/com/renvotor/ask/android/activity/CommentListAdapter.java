package com.renvotor.ask.android.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sollatro.lib.listener.ItemAdapter;
import com.sollatro.lib.listener.OnItemEventListener;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.model.Comment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Adapter for comment rows. Each row shows a running number, the commenter's first and last name,
 * the score, a date and the comment's content.
 */
class CommentListAdapter extends ItemAdapter{

    final CommentListActivity activity;

	public CommentListAdapter(CommentListActivity activity,Context ctx, OnItemEventListener onItemEventListener,
                              List list) {
		super(ctx, onItemEventListener, list);
        this.activity = activity;
	}

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Comment item = (Comment) items.get(position);
        // Rows are inflated once and then reused. Every field is set below, so a recycled row
        // keeps no old values.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.comment_list_item, null);
        }

        TextView studentUserName = (TextView) convertView
                .findViewById(R.id.studentName2);
        RatingBar ratingBar = (RatingBar) convertView.findViewById(R.id.reviewScore2);
        TextView studentTimeStamp = (TextView) convertView.findViewById(R.id.reviewTime2);
        TextView studentReview = (TextView) convertView.findViewById(R.id.reviewContent2);
        // Numbering starts at 1. Position 0 shows "1." followed by first and last name joined
        // by a space.
        studentUserName.setText((position+1) +"."+ item.firstName + " " + item.lastName);

        ratingBar.setRating(item.score);

        // createTime is read as epoch milliseconds and shown as two-digit month and day and a
        // four-digit year.
        studentTimeStamp.setText(new SimpleDateFormat("MM/dd/yyyy").format(new Date(item.createTime)).toString());

        studentReview.setText(item.content);


        return convertView;

    }
}
