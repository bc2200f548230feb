/*
 * Replaces Robolectric's showDialog(int, Bundle) for every Activity in the tests. It reuses the
 * dialog already cached for the id in ShadowActivity's private map. Otherwise it builds one
 * through the activity's two-argument onCreateDialog, prepares it and caches it. Either way it
 * then records the id as last shown and shows the dialog.
 */
package com.renvotor.ask.android;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric's showDialog asks only onCreateDialog(int); Android asks onCreateDialog(int, Bundle), whose
 * default hands on to the one-argument form. The app's screens override the two-argument form, so this
 * shadow (named in robolectric.properties) asks that one, as Android does, and keeps Robolectric's cache.
 */
@Implements(Activity.class)
public class DialogShadowActivity extends ShadowActivity {

    @RealObject
    private Activity real;

    @Implementation
    @Override
    @SuppressWarnings("unchecked")
    protected boolean showDialog(int id, Bundle args) {
        try {
            Field cache = ShadowActivity.class.getDeclaredField("dialogForId");
            cache.setAccessible(true);
            // The map belongs to ShadowActivity and is read by reflection, so lookups through the
            // shadow also see dialogs created here.
            Map<Integer, Dialog> dialogs = (Map<Integer, Dialog>) cache.get(this);
            Dialog dialog = dialogs.get(id);
            if (dialog == null) {
                Method create = Activity.class.getDeclaredMethod("onCreateDialog", int.class, Bundle.class);
                create.setAccessible(true);
                dialog = (Dialog) create.invoke(real, id, args);
                // A null from onCreateDialog means the id has no dialog, so nothing is cached or
                // shown and false is returned.
                if (dialog == null) {
                    return false;
                }
                // onPrepareDialog runs only on this first creation; a cached dialog is shown again
                // as it was left.
                Method prepare = Activity.class.getDeclaredMethod("onPrepareDialog", int.class, Dialog.class, Bundle.class);
                prepare.setAccessible(true);
                prepare.invoke(real, id, dialog, args);
                dialogs.put(id, dialog);
            }
            Field last = ShadowActivity.class.getDeclaredField("lastShownDialogId");
            last.setAccessible(true);
            last.set(this, id);
            dialog.show();
            return true;
        } catch (ReflectiveOperationException e) {
            // A missing private field or method turns into an unchecked failure of the calling
            // test.
            throw new IllegalStateException(e);
        }
    }
}
