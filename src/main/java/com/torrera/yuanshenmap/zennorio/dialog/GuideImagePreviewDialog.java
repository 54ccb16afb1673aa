/*
 * Shows a full-screen, swipeable preview of a list of image URLs. It opens at a chosen index and
 * closes when any image is tapped. show fills the Banner with the URLs and an image loader. The
 * loader wraps each ImageView in a RelativeLayout and, before loading, sizes it from a width and
 * height written after the '?' in the URL. A delayed task then moves the banner to the requested
 * page and makes it visible. The activity's finishing state is checked both before setup and
 * inside that task.
 */
package com.torrera.yuanshenmap.zennorio.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.torrera.lib.utils.ImageUtils;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.banner.commonbanner.Banner;
import com.torrera.yuanshenmap.zennorio.view.banner.commonbanner.listener.OnBannerListener;
import com.torrera.yuanshenmap.zennorio.view.banner.commonbanner.loader.ImageLoaderInterface;
import com.torrera.yuanshenmap.dialog.BaseFullScreenDialog;
import com.torrera.yuanshenmap.utils.UiUtil;

import java.util.List;

public class GuideImagePreviewDialog extends BaseFullScreenDialog {
    /**
     * Filled in by GuideImagePreviewDialog_ViewBinding from R.id.banner_view; null until bound and
     * after unbind.
     */
    @BindView(R.id.banner_view)
    Banner banner;

    // 132x177?100x100
    private int[] getWidthAndHeight(String url) {
        // Takes the text after the first '?' and splits it on 'x', width first. For the example
        // above this gives "100x100" and returns {100, 100}. Both parts must be plain integers or
        // parseInt throws.
        String subStr = url.substring(url.indexOf("?")+1);
        String[] wh = subStr.split("x");
        return new int[]{Integer.parseInt(wh[0]),Integer.parseInt(wh[1])};

    }

    public void show(List<String> datas,final int index){
        // Nothing is set up or shown once the host activity is finishing.
        if(mActivity.isFinishing()){
            return;
        }
        // The banner is configured and started with the full URL list before the dialog itself is
        // shown.
        banner
                .setImages(datas)
                .setViewPagerIsScroll(true)
                .setIndicatorGravity(6)
                .setBannerStyle(Banner.CIRCLE_INDICATOR)
                .setImageLoader(new ImageLoaderInterface<RelativeLayout>() {
                    @Override
                    public void displayImage(Context context, Object path, RelativeLayout imageView) {
                        // Child 0 is always the ImageView that createImageView added to this
                        // RelativeLayout.
                        ImageView img = (ImageView) imageView.getChildAt(0);
                        int[] wh = getWidthAndHeight((String)path);
                        int w = wh[0];
                        int h = wh[1];
                        // Wider images are fitted to the screen width; square and tall images take
                        // the height branch.
                        if(w > h){
                            //以宽度为基准
                            int width = UiUtil.getDeviceWidth(context);
                            // Example: a 1920x1080 image on a 1080 px wide device gives rh =
                            // 0.5625, so the view becomes 1080x607 (the cast truncates 607.5).
                            float dw = w * 1.0f;
                            float dh = h * 1.0f;
                            float rh = dh/dw;
                            int height = (int)(width * rh * 1.0f);
                            ViewGroup.LayoutParams lp = img.getLayoutParams();
                            lp.width = width;
                            lp.height = height;
                            img.setLayoutParams(lp);

                        } else {
                            //以高度为基准
                            int height = UiUtil.getDeviceHeight(context);

                            // Example: a 100x200 image on a 2340 px tall device gives rw = 0.5, so
                            // the view becomes 1170x2340, even if that is wider than the screen.
                            float dw = w * 1.0f;
                            float dh = h * 1.0f;
                            float rw = dw/dh;
                            int width= (int)(height * rw * 1.0f);
                            ViewGroup.LayoutParams lp = img.getLayoutParams();
                            lp.width = width;
                            lp.height = height;
                            img.setLayoutParams(lp);
                        }

                        // The image is loaded only after the layout size has been set, so it is
                        // drawn into the scaled box.
                        ImageUtils.show(img, path);
                    }

                    @Override
                    public RelativeLayout createImageView(Context context) {
                        // Each page is a full-size RelativeLayout holding one full-size, centered
                        // ImageView; displayImage relies on this structure.
                        RelativeLayout rl = new RelativeLayout(context);
                        ViewGroup.LayoutParams rlLp =  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        rl.setLayoutParams(rlLp);
                        ImageView img = new ImageView(context);
                        RelativeLayout.LayoutParams lp =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                        img.setLayoutParams(lp);
                        rl.addView(img);
                        return rl;
                    }

                    // This corner-radius overload has an empty body, so a call through it leaves
                    // the page blank.
                    @Override
                    public void displayImage(Context context, Object path, RelativeLayout imageView, int cornor) {
                    }
                })
                .start();
        // Tapping any page closes the preview.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                dismiss();
            }
        });
        // Jumps to the start index only after a 500 ms delay and reveals the banner at the same
        // time, so the first page shown is the requested one.
        banner.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity may finish during the delay, so the check is repeated before
                // touching the view.
                if(mActivity.isFinishing()){
                    return;
                }
                banner.setCurrentItem(index);
                banner.setVisibility(View.VISIBLE);
            }
        },500);
        // Shows the dialog through the base class; the banner was already started above.
        show();
    }
    public GuideImagePreviewDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected boolean autoPop() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_guide_image_preview;
    }
}
