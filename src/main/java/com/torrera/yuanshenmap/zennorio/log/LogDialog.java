/*
 * Bottom dialog listing the log files found in the app's internal files directory. Picking one
 * dismisses the dialog and hands the file name to the ChooseListener, which LogActivity uses to
 * load the file.
 */
package com.torrera.yuanshenmap.zennorio.log;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.hjq.toast.ToastUtils;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.base.BaseSimpleListAdapter;
import com.torrera.yuanshenmap.dialog.BaseBottomDialog;

import java.util.ArrayList;
import java.util.List;

public class LogDialog extends BaseBottomDialog {

    @BindView(R.id.list_view)
    ListView mListView;

    public LogDialog(AppCompatActivity context) {
        super(context);
    }

    public void show(ChooseListener chooseListener){
        // list() can return null, which the else branch reports with a toast; a directory with no
        // log files gives an empty list instead.
        String[] strings = mActivity.getFilesDir().list();
        if(strings != null){
            List<String> logList = new ArrayList<>();
            for (int i = 0; i < strings.length; i++) {
                String string = strings[i];
                // Keeps names that contain ILOG_INFO_ anywhere, not only as a prefix.
                if(string.contains("ILOG_INFO_")){
                    logList.add(string);
                }
            }

            LogAdapter logAdapter = new LogAdapter(mActivity,logList);
            logAdapter.setOnItemClickListener(new BaseSimpleListAdapter.onItemClickListener<String>() {
                @Override
                public void onItemClick(String o, View itemView, int position) {
                    // The dialog is dismissed before the callback runs, so the listener works with
                    // it closed.
                    dismiss();
                    chooseListener.onChoose(o);
                }
            });
            mListView.setAdapter(logAdapter);
        }else{
            ToastUtils.show("当前无日志文件");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_log;
    }

    /**
     * Callback that receives the bare file name, not a full path.
     */
    public interface ChooseListener{
        void onChoose(String fileName);
    }

}
