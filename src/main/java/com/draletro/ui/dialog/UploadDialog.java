/*
 * Builds a dialog whose content view is the upload layout, inflated from the resource set chosen
 * by ResourceManager2. It reads ResourceManager2's static fields in the constructor, so
 * ResourceManager2.init must have run before the dialog is created.
 */
package com.draletro.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.draletro.ui.resource.ResourceManager2;

public final class UploadDialog extends Dialog {

    public UploadDialog(Context context, int themeResId) {
        super(context, themeResId);
        inflateLayout();
    }

    public final void inflateLayout() {
        Context context = ResourceManager2.themeContext == null
                ? ResourceManager2.context
                : ResourceManager2.themeContext;
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout id is looked up in customResources when it is set, else in appResources, and
        // res makes the same choice, so the id is read back from the table that produced it; the
        // custom package name is used when it is non-empty.
        int layoutId = ResourceManager2.getId("lp_dialog_upload", "layout",
                TextUtils.isEmpty(ResourceManager2.customPackageName) ?
                        ResourceManager2.packageName : ResourceManager2.customPackageName);
        Resources res = ResourceManager2.customResources == null
                ? ResourceManager2.appResources
                : ResourceManager2.customResources;
        setContentView(inflater.inflate(res.getLayout(layoutId), null));
    }
}
