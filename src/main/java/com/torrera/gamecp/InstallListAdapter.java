/*
 * Binds each installed package name to a row showing its icon, label and name, looked up through
 * KWGameManager. The start button launches that package through LaunchActivity.start4Cp. The
 * delete button uninstalls it and, only on success, drops it from the adapter's own list and
 * refreshes the view.
 */
package com.torrera.gamecp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.ixvozo.kwgame.LaunchActivity;
import com.ixvozo.kwgame.manager.KWGameManager;

import java.util.List;

public class InstallListAdapter extends BaseSimpleListAdapter<String, InstallListAdapter.Holder> {
    public InstallListAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    protected void bindView(int position, Holder viewHolder, View convertView, final String bean) {
        // The getPackageInfo result is used without a check, so the package must still be known to
        // the manager when the row is bound.
        PackageInfo packageInfo = KWGameManager.getInstance().getPackageInfo(bean);
        Drawable icon = packageInfo.applicationInfo.loadIcon(mContext.getPackageManager());
        CharSequence label = packageInfo.applicationInfo.loadLabel(mContext.getPackageManager());
        viewHolder.icon.setImageDrawable(icon);
        viewHolder.tv.setText(label);
        viewHolder.pkgTv.setText(bean);
        viewHolder.start.setOnClickListener(view -> LaunchActivity.start4Cp(mContext, bean));
        viewHolder.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // If uninstallKWGame throws, the row stays and the toast shows the exception
                    // message.
                    KWGameManager.getInstance().uninstallKWGame(mContext, bean);
                    // Removes by value rather than by position: the first equal package name goes,
                    // even if positions shifted since this row was bound.
                    mInfos.remove(bean);
                    notifyDataSetChanged();
                    ToastUtils.show("卸载成功");
                } catch (Exception e) {
                    ToastUtils.show("卸载失败:" + e.getMessage());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_install;
    }

    @Override
    public Holder getHolder(View convertView) {
        return new Holder(convertView);
    }

    /**
     * Finds the five row views once per inflated row, so rebinding a recycled row skips the
     * lookups.
     */
    public class Holder extends BaseViewHolder {
        public Holder(View itemView) {
            super(itemView);
            start = (TextView) itemView.findViewById(R.id.start_tv);
            deleteTv = (TextView) itemView.findViewById(R.id.delete_tv);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            tv = (TextView) itemView.findViewById(R.id.name_tv);
            pkgTv = (TextView) itemView.findViewById(R.id.pkg_tv);
        }

        TextView start, deleteTv;
        ImageView icon;
        TextView tv, pkgTv;

    }
}
