/*
 * Builds a terms dialog that cannot be cancelled and whose terms text can hold HTML anchors that
 * open in a browser when tapped. The constructor inflates the layout and finds its views right
 * away, so the chained setters work before the dialog is shown. onCreate then attaches that view
 * and sizes the window. setTermsText runs getClickableHtml, which pads anchors, finds them with
 * getUrlFromJDP, renders the HTML, and passes texts, spans and offsets to StringUtils to build the
 * final text.
 */
package com.torrera.yuanshenmap.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.utils.ScreenUtils;
import com.torrera.yuanshenmap.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TermsDialog extends Dialog {

    private TextView mTvTitle, mTvMsg, mTvOk, mTvCancel, mTvTerms;


    private View rootView;
    /**
     * Fraction of the screen width the dialog takes.
     */
    private float rw = 0.8f;

    public TermsDialog(Context context) {
        super(context, R.style.default_dialog_style);
        initView(context);
    }

    private void initView(Context context) {
        rootView = View.inflate(context, R.layout.dialog_terms, null);
        mTvTitle = rootView.findViewById(R.id.dialog_terms_tv_title);
        mTvMsg = rootView.findViewById(R.id.dialog_terms_tv_msg);
        mTvOk = rootView.findViewById(R.id.dialog_terms_tv_ok);
        mTvCancel = rootView.findViewById(R.id.dialog_terms_tv_cancel);
        mTvTerms = rootView.findViewById(R.id.dialog_terms_tv_terms_text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // With rw at 0.8, a screen 1080 pixels wide gives a width of 864.
        params.width = (int) (ScreenUtils.getScreenWidth(getContext()) * rw);
        dialogWindow.setGravity(Gravity.CENTER);
        // Back presses and outside taps cannot close the dialog, so it closes only through code
        // such as the button listeners.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public TermsDialog setTermsText(String terms,Context context) {
        // Null or empty text leaves the terms view as it was.
        if (TextUtils.isEmpty(terms)) {
            return this;
        }
        mTvTerms.setText(getClickableHtml(terms,context));
        //讓連結可以被點
        mTvTerms.setMovementMethod(LinkMovementMethod.getInstance());
        //讓點擊事件能夠被響應到
        mTvTerms.setHighlightColor(0x00000000);
        return this;
    }

    public static SpannableStringBuilder getClickableHtml(String html, final Context context) {
        if (TextUtils.isEmpty(html)) {
            return new SpannableStringBuilder("");
        }
        try {
            // Spaces around each anchor keep link text from running into the words next to it. The
            // padded string becomes originalHtml, so the offsets found next refer to the padded
            // text.
            html = html.replaceAll("<a", " <a").replaceAll("/a>", "/a> ");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String originalHtml = html;
        Spanned spannedHtml = null;

        Object[][] results = getUrlFromJDP(html);

        spannedHtml = Html.fromHtml(originalHtml);

        // When no anchor is found, the rendered HTML is returned without click spans.
        if (results == null || results.length == 0 || results[0] == null || results[0].length == 0) {
            return new SpannableStringBuilder(spannedHtml);
        }

        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);

        // 匹配a标签
        final String[] finalArrText = new String[results[0].length];
        ClickableSpan[] finalClickable = new ClickableSpan[results[0].length];
        int[] finalArrLenA = new int[results[0].length];
        int[] finalArrLenAT = new int[results[0].length];

        // Each span captures its own url. Tapping opens it with ACTION_VIEW only if some activity
        // resolves the intent; otherwise a toast asks the user to install a browser.
        for (int i = 0; i < finalClickable.length; i++) {
            final String url = ((String[]) results[1])[i];
            finalArrText[i] = ((String[]) results[0])[i];
            finalArrLenA[i] = ((Integer[]) results[2])[i];
            finalArrLenAT[i] = ((Integer[]) results[3])[i];
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    } else {
                        ToastUtils.show("请先安装浏览器~");
                    }
                }
            };

            finalClickable[i] = clickableSpan;
        }

        // The plain rendered text and the padded HTML go to modifyStringColor, together with each
        // anchor's text, span, start offset and end offset. Its result replaces the builder.
        clickableHtmlBuilder = StringUtils.modifyStringColor(clickableHtmlBuilder.toString(), originalHtml, finalArrText, finalClickable,
                finalArrLenA, finalArrLenAT);

        return clickableHtmlBuilder;
    }

    /**
     * Scans source for anchors and returns four parallel rows: link texts, href values, match
     * start offsets and match end offsets within source. Returns null when nothing matched.
     */
    public static Object[][] getUrlFromJDP(String source) {
        List<String> listImgUrl = new ArrayList<>(4);
        List<String> listAUrl = new ArrayList<>(4);
        List<Integer> lenImgUrl = new ArrayList<>(4);
        List<Integer> lenImgUrl0 = new ArrayList<>(4);

        // Matches only tags written as "<a", whitespace, then href="...">. An anchor with another
        // attribute before href is not matched.
        String regexA = "<a\\s+href=\".*?\">(.*?)</a>";
        Pattern pattern = Pattern.compile(regexA);
        Matcher matcher = pattern.matcher(source);
        int count = 0;
        while (matcher.find()) {
            String aTag = matcher.group(0);
            if (aTag == null) {
                aTag = "";
            }
            String imgUrl0 = "";
            String regexImg0 = "<a\\s+href=\"(.*?)\">";
            Pattern pattern0 = Pattern.compile(regexImg0);
            Matcher matcher0 = pattern0.matcher(aTag);
            try {
                if (matcher0.find()) {
                    imgUrl0 = matcher0.group(1);
                    listAUrl.add(count, imgUrl0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String imgUrl = "";
            try {
                imgUrl = matcher.group(1);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            // For <a href="x">T</a> at the start of source, this pass adds T to the texts, x to
            // the hrefs, 0 as the start and 17 as the end.
            listImgUrl.add(count, imgUrl);

            lenImgUrl.add(count, matcher.start());
            lenImgUrl0.add(count, matcher.end());

            count++;
        }

        if (listImgUrl.size() == 0) return null;

        // Each row is then replaced by an array of its own list's size.
        Object[][] result = new Object[4][listImgUrl.size()];
        result[0] = listImgUrl.toArray(new String[listImgUrl.size()]);
        result[1] = listAUrl.toArray(new String[listAUrl.size()]);
        result[2] = lenImgUrl.toArray(new Integer[lenImgUrl.size()]);

        result[3] = lenImgUrl0.toArray(new Integer[lenImgUrl0.size()]);

        return result;
    }


    public TermsDialog setDialogTitle(String dialogTitle) {
        if (!TextUtils.isEmpty(dialogTitle)) {
            // The title is parsed as HTML; an empty value keeps the layout's text.
            mTvTitle.setText(Html.fromHtml(dialogTitle));
        }
        return this;
    }

    public TermsDialog setDialogMessage(String dialogMessage) {
        if (!TextUtils.isEmpty(dialogMessage)) {
            mTvMsg.setText(Html.fromHtml(dialogMessage));
            // Lets a long message scroll inside its text view.
            mTvMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        return this;
    }

    public TermsDialog setOkBtnText(String okText) {
        if (!TextUtils.isEmpty(okText)) {
            mTvOk.setText(okText);
        }
        return this;
    }

    public TermsDialog setCancelBtnText(String cancelText) {
        if (!TextUtils.isEmpty(cancelText)) {
            mTvCancel.setText(cancelText);
        }
        return this;
    }

    public TermsDialog setOkClickListener(View.OnClickListener okClickListener) {
        mTvOk.setOnClickListener(okClickListener);
        return this;
    }

    public TermsDialog setCancelClickListener(View.OnClickListener cancelClickListener) {
        mTvCancel.setOnClickListener(cancelClickListener);
        return this;
    }
}
