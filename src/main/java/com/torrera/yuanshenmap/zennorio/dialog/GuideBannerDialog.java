/*
 * Shows a help carousel for one app: a titled banner of pictures, a close button and a "don't show
 * again" checkbox. The checkbox state is stored through SPUtil under a key that getGuideTipSP
 * builds from the app id. init wires the close button, the checkbox row and a dismiss listener.
 * show then loads the saved flag into the checkbox, sets the shortened title and starts the banner
 * through initBanner. Tapping a slide opens a GuideImagePreviewDialog on the whole picture list at
 * that slide's index, and the checkbox state is saved on each tap of its row and again on
 * dismissal.
 */
package com.torrera.yuanshenmap.zennorio.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;

import com.torrera.lib.utils.ImageUtils;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.CloudHelpEntity;
import com.torrera.yuanshenmap.zennorio.view.banner.commonbanner.Banner;
import com.torrera.yuanshenmap.zennorio.view.banner.commonbanner.listener.OnBannerListener;
import com.torrera.yuanshenmap.zennorio.view.banner.commonbanner.loader.ImageLoaderInterface;
import com.torrera.yuanshenmap.dialog.BaseDialog;
import com.torrera.yuanshenmap.utils.SPUtil;
import com.torrera.yuanshenmap.utils.UiUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * banner指引弹窗
 *
 */

public class GuideBannerDialog extends BaseDialog {

    /**
     * These views are filled in by GuideBannerDialog_ViewBinding from the layout named by
     * getLayoutId, and they are null again after unbind.
     */
    @BindView(R.id.guide_banner_close)
    ImageView guideBannerClose;
    @BindView(R.id.guide_banner)
    Banner guideBanner;
    @BindView(R.id.guide_banner_no_tips_check_box)
    AppCompatCheckBox checkBox;
    @BindView(R.id.guide_banner_no_tipsll)
    LinearLayout guideBannerNoTipsll;
    @BindView(R.id.guide_banner_title)
    TextView guideBannerTitle;

    /**
     * appId is used only to build the preference key, and appName only feeds the title in show.
     */
    private String appId;
    private String appName;
    public GuideBannerDialog(Activity activity, String app_id, String appName) {
        super(activity);
        this.appId = app_id;
        this.appName = appName;
    }

    @Override
    protected void init() {
        super.init();

        guideBannerClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Tapping anywhere in the row flips the checkbox and saves the new value at once, so the
        // preference is right even if the dismiss listener later returns early.
        guideBannerNoTipsll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                    SPUtil.setBoolean(getGuideTipSP(appId), false);
                } else {
                    checkBox.setChecked(true);
                    SPUtil.setBoolean(getGuideTipSP(appId), true);
                }
            }
        });
        // Saves the checkbox state again on each dismissal. This is skipped while the activity is
        // finishing, and when checkBox is null, as it is after the bindings are cleared.
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mActivity.isFinishing()) return;
                if (checkBox == null) return;
                if (checkBox.isChecked()) {
                    SPUtil.setBoolean(getGuideTipSP(appId), true);
                } else {
                    SPUtil.setBoolean(getGuideTipSP(appId), false);
                }
            }
        });
    }

    /**
     * Builds the per-app key by plain concatenation: app id "42" gives "guide_no_tips_42", and a
     * null id gives "guide_no_tips_null".
     */
    public static String getGuideTipSP(String appId) {
        return "guide_no_tips_"+appId;
    }

    public void show(CloudHelpEntity cloudHelpEntity) {
        // Nothing is set up when the activity is finishing. With no pictures the dialog is
        // dismissed rather than showing an empty banner.
        if (mActivity.isFinishing()) {
            return;
        }

        List<String> help_pics = cloudHelpEntity.getHelp_pics();
        if (help_pics == null || help_pics.size() == 0) {
            dismiss();
            return;
        }

        // An app with no stored value starts unchecked.
        boolean isChecked = SPUtil.getBoolean(getGuideTipSP(appId), false);
        checkBox.setChecked(isChecked);
        String appNameStr;
        // Names of 13 or more characters keep their first 13 and get "..." added. A 20-character
        // name becomes 16 characters, and a name of exactly 13 still gains the ellipsis.
        if (appName.length() >= 13) {
            appNameStr = appName.substring(0, 13) + "...";
        } else {
            appNameStr = appName;
        }
        guideBannerTitle.setText(appNameStr);
        initBanner(cloudHelpEntity);
    }

    /**
     * Gives the banner the picture list, enables swiping, and sets a circle indicator and a custom
     * image loader. It then calls start() at the end of the chain.
     */
    private void initBanner(CloudHelpEntity cloudHelpEntity) {
        //设置样式
        guideBanner.setImages(cloudHelpEntity.getHelp_pics())
                .setViewPagerIsScroll(true)
                .setIndicatorGravity(6)
                .setBannerStyle(Banner.CIRCLE_INDICATOR)
                .setImageLoader(new ImageLoaderInterface<ImageView>() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        // Each list entry is passed to ImageUtils.show as the source for its
                        // slide.
                        ImageUtils.show(imageView, path);
                    }

                    @Override
                    public ImageView createImageView(Context context) {
                        // Each slide is a rounded image that fills its parent and is cropped to
                        // the center, with a 1 dp white border and 6 dp corners converted to
                        // pixels.
                        RoundedImageView roundedImageView = new RoundedImageView(context);
                        roundedImageView.setBorderWidth(UiUtil.dp2Px(context, 1) * 1.0f);
                        roundedImageView.setBorderColor(context.getResources().getColor(R.color.white));
                        roundedImageView.setCornerRadius(UiUtil.dp2Px(context, 6));
                        roundedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        roundedImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                        return roundedImageView;
                    }

                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView, int corner) {
                    }
                })
                .start();
        // The list is read again when a slide is clicked, and the clicked position becomes the
        // preview's starting index. An empty or null list opens nothing.
        guideBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                        List<String> help_pics = cloudHelpEntity.getHelp_pics();

                        if (help_pics == null || help_pics.size() == 0) {
                            return;
                        }

                        GuideImagePreviewDialog previewDialog = new GuideImagePreviewDialog(mActivity);
                        previewDialog.show(help_pics, position);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_guide_banner;
    }
}
