/*
 * Binds each Goods in the adapter's items to a mall row showing image, name, price, a
 * position-based border and a sold-out mark. Clicks go through ItemAdapter.bindItemClick to the
 * OnItemEventListener given at construction.
 */
package com.renvotor.ask.android.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatro.lib.image.ImageHelper;
import com.sollatro.lib.listener.ItemAdapter;
import com.sollatro.lib.listener.ItemInfo;
import com.sollatro.lib.listener.OnItemEventListener;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.model.Goods;

import java.util.List;

class MallAdapter extends ItemAdapter {

    final MallActivity activity;

    public MallAdapter(MallActivity activity, Context context, OnItemEventListener listener, List<Goods> items) {
        super(context, listener, items);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Goods entity = (Goods) items.get(position);
        View v;
        if (convertView == null) {
            // A recycled row is reused as it is, so every view below is set again for the new
            // item.
            v = inflater.inflate(R.layout.a_mall_item, null);
        } else {
            v = convertView;
        }
        ImageView imageView = (ImageView) v.findViewById(R.id.imageView);
        TextView nameTxt = (TextView) v.findViewById(R.id.nameTxt);
        TextView countTxt = (TextView) v.findViewById(R.id.moneyTxt);

        ImageHelper.displayImageWithPlaceholder(entity.imageUrl, imageView, R.drawable.a_category_default);
        nameTxt.setText(entity.name);
        countTxt.setText(entity.count + "");

        v.findViewById(R.id.mall_top_bg).setBackgroundResource(activity.getBorder(position));
        // Both branches set visibility because a reused row may still show the mark from a
        // sold-out item.
        if (entity.soldOut == 1) {
            v.findViewById(R.id.noMallImg).setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.noMallImg).setVisibility(View.GONE);
        }

        // A new ItemInfo is created per bind, so clicks report this row's current position.
        bindItemClick(v, new ItemInfo(position));
        return v;
    }

}
