/*
 * Returns the tapped grid position to the calling activity. It puts the position under
 * "extra_first" in a result intent, sets RESULT_OK, finishes, and applies the exit animation.
 */
package com.renvotor.ask.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvotor.ask.android.R;

class ImageGridClickListener implements AdapterView.OnItemClickListener {

    final ImageGridViewActivity activity;

    ImageGridClickListener(ImageGridViewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("extra_first", position);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        // Called right after finish so that these animations replace the default close transition.
        activity.overridePendingTransition(R.anim.hold_anim, R.anim.dialog_exit_anim);
    }
}
