/*
 * Shows a set of images in a swipeable banner, starting at a given position. show configures the
 * banner with a loader that sizes each image to the device width or height, using dimensions read
 * from the image path, and then starts the banner. Half a second later it jumps to the requested
 * index and reveals the banner. A tap on any page hides both the preview and the banner.
 */
package com.torrera.yuanshenmap.zennorio.view.key.preview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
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
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;
import com.torrera.yuanshenmap.utils.UiUtil;

import java.util.List;

public class ImagePreView extends BaseCustomViewGroup {

    @BindView(R.id.banner_view)
    Banner banner;

    public ImagePreView(Context context) {
        super(context);
    }

    public ImagePreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImagePreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_image_preview;
    }

    @Override
    protected void init(View inflate, AttributeSet attributeSet) {
    }


    /**
     * Each path must carry its pixel size after the first "?" as width, "x", height, because that
     * is what getWidthAndHeight parses.
     */
    public void show(List<String> images, final int index) {
        banner.setImages(images)
                .setViewPagerIsScroll(true)
                .setIndicatorGravity(6)
                .setBannerStyle(Banner.CIRCLE_INDICATOR)
                .setImageLoader(new ImageLoaderInterface<RelativeLayout>() {
                    @Override
                    public void displayImage(Context context, Object path, RelativeLayout relativeLayout) {
                        // The page made by createImageView holds its ImageView as child 0.
                        ImageView imageView = (ImageView) relativeLayout.getChildAt(0);
                        int[] widthAndHeight = getWidthAndHeight((String) path);
                        int width = widthAndHeight[0];
                        int height = widthAndHeight[1];
                        // 如果图片宽度大于高度
                        if (width > height) {
                            // The image fills the device width, and the height follows the aspect
                            // ratio. For example, a 1080 px wide device and an 800x400 image give
                            // a height of 1080 * 0.5 = 540.
                            int deviceWidth = UiUtil.getDeviceWidth(context);
                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                            layoutParams.width = deviceWidth;
                            layoutParams.height = (int) (deviceWidth * (1.0f * height / width * 1.0f));
                            imageView.setLayoutParams(layoutParams);
                        } else {
                            // Portrait and square images fill the device height instead. For
                            // example, a 1920 px tall device and a 400x800 image give a width of
                            // 960.
                            int deviceHeight = UiUtil.getDeviceHeight(context);
                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                            layoutParams.width = (int) (deviceHeight * (1.0f * width / height * 1.0f));
                            layoutParams.height = deviceHeight;
                            imageView.setLayoutParams(layoutParams);
                        }
                        ImageUtils.show(imageView, path);
                    }

                    @Override
                    public RelativeLayout createImageView(Context context) {
                        RelativeLayout relativeLayout = new RelativeLayout(context);
                        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        ImageView imageView = new ImageView(context);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        // The page's ImageView starts centered and matching its parent.
                        // displayImage then replaces those params with the computed size.
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        imageView.setLayoutParams(layoutParams);
                        relativeLayout.addView(imageView);
                        return relativeLayout;
                    }

                    @Override
                    public void displayImage(Context context, Object path, RelativeLayout imageView, int cornor) {

                    }
                })
                .start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The banner goes INVISIBLE rather than GONE, and the delayed step in a later show
                // call makes it visible again.
                ImagePreView.this.setVisibility(View.GONE);
                banner.setVisibility(INVISIBLE);
            }
        });
        // The jump and reveal wait 500 ms and are skipped if the Activity is finishing by then.
        // mContext must be an Activity, or the cast throws.
        banner.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
                banner.setCurrentItem(index);
                banner.setVisibility(VISIBLE);
            }
        }, 500);
    }

    private int[] getWidthAndHeight(String str) {
        // With no "?", indexOf returns -1 and the whole string is parsed. For "a.jpg?800x400", s
        // is "800x400" and the result is {800, 400}. Non-numeric parts throw
        // NumberFormatException.
        String s = str.substring(str.indexOf("?") + 1);
        Log.i("useAppContext","params:" + s);
        String[] split = s.split("x");

        int[] b = new int[2];
        b[0] = Integer.parseInt(split[0]);
        b[1] = Integer.parseInt(split[1]);
        return b;
    }
}
