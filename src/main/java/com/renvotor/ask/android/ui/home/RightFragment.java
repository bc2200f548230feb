package com.renvotor.ask.android.ui.home;

import android.support.v4.app.Fragment;

/**
 * Holds MainActivity's right_frame. The right menu is never enabled, so it shows no view.
 */
public class RightFragment extends Fragment {
}
