/*
 * Shows a dialog that sends the user to an external web page and then closes both the dialog and
 * its host activity. init wires three things: the download button opens URL with an ACTION_VIEW
 * intent, one phrase in the content text is turned into a styled link, and the close icon
 * dismisses. Both buttons end in finish, so the host activity does not stay open once either is
 * used.
 */
package com.torrera.yuanshenmap.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.utils.LinkUtil;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;

public class HYKBDownLoadDialog extends BaseDialog {

    private static final String URL = "http://m.gamebox.example";

    @BindView(R.id.start_down)
    TextView startDown;
    @BindView(R.id.content_tv)
    TextView contentTv;

    @BindView(R.id.close_iv)
    ImageView close;

    public HYKBDownLoadDialog(Activity context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();

        startDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(URL);
                intent.setData(content_url);
                mActivity.startActivity(intent);
                // The dialog is dismissed before its activity is finished, so its window is closed
                // while the activity still exists.
                dismiss();
                mActivity.finish();
            }
        });

        Link link = LinkUtil.getDefaultLink("好游快爆app首页-工具箱-搜索“原神地图资源查询器”", mActivity.getResources().getColor(R.color.colorPrimary), new Link.OnClickListener() {
            @Override
            public void onClick(String clickedText) {
            }
        });

        // The link is matched against the text the layout already set, so the phrase must appear
        // word for word in that text to get styled.
        CharSequence charSequence = LinkBuilder.from(mActivity, contentTv.getText().toString())
                .addLink(link)
                .build();

        contentTv.setText(charSequence);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                mActivity.finish();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.down_hykb_dialog;
    }
}
