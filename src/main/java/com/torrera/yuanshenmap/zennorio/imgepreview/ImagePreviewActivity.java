/*
 * Full-screen image viewer. onCreate reads a JSON string array from the "url" extra and finishes
 * at once if it is null or empty; otherwise it feeds the list into a Banner pager. Each page is a
 * RelativeLayout holding one ImageView, sized from the width and height encoded after "?" in its
 * URL so that it fills the screen width or height at its aspect ratio. Two delayed tasks run 500
 * ms after setup: one stops KeepService's floating view, the other jumps to the "index" extra and
 * shows the banner. Tapping any page closes the activity, and the system bars are kept hidden in
 * immersive sticky mode.
 */
package com.torrera.yuanshenmap.zennorio.imgepreview;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrera.lib.utils.ImageUtils;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.server.KeepService;
import com.torrera.yuanshenmap.zennorio.view.banner.commonbanner.Banner;
import com.torrera.yuanshenmap.zennorio.view.banner.commonbanner.listener.OnBannerListener;
import com.torrera.yuanshenmap.zennorio.view.banner.commonbanner.loader.ImageLoaderInterface;
import com.torrera.yuanshenmap.utils.UiUtil;

import java.util.List;

/**
 * @description: 图片预览
 */
public class ImagePreviewActivity extends AppCompatActivity {

    /**
     * Pager built in onCreate; it stays null when onCreate finishes early, which onDestroy checks.
     */
    private Banner banner;

    @Override
    protected void onDestroy() {
        // Removes the pending runnable so it cannot fire after the activity is gone; the null
        // check covers the early-finish path in onCreate, where banner is never assigned.
        if(banner != null){
            banner.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    /**
     * Posted 500 ms after the banner is set up; it stops KeepService's floating view only if the
     * service instance exists.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (KeepService.mService != null) {
                KeepService.mService.stopFloating();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the window starts without system bars.
        hideSystemNav();; //隐藏伪虚拟按键
        String url = getIntent().getStringExtra("url");
        Log.i("ImagePreviewActivity","url:" + url);
        // The url extra is a JSON array of image URLs, e.g. ["a.jpg?800x600","b.jpg?600x900"];
        // each one must carry its size after "?" for getWidthAndHeight.
        List<String> dataList = new Gson().fromJson(url,new TypeToken<List<String>>(){}.getType());
        // Nothing to show: close before inflating the layout, leaving banner null.
        if (dataList == null || dataList.size() == 0){
            finish();
            return;
        }
        setContentView(R.layout.activity_image_preview);
        banner = findViewById(R.id.banner_view);
        // index picks the first page shown and defaults to 0.
        initBanner(banner,dataList,getIntent().getIntExtra("index",0));
        banner.postDelayed(runnable,500);
    }

    /**
     * 初始化
     * @param dataList
     */
    private void initBanner(Banner banner,List<String> dataList,int index){
        banner.setImages(dataList)
                .setViewPagerIsScroll(true)
                .setIndicatorGravity(6)
                .setBannerStyle(Banner.CIRCLE_INDICATOR)
                .setImageLoader(new ImageLoaderInterface<RelativeLayout>() {
                    @Override
                    public void displayImage(Context context, Object path, RelativeLayout view) {

                        // Child 0 is the ImageView that createImageView adds to this container.
                        ImageView imageView = (ImageView)view.getChildAt(0);
                        int[] widthAndHeight = getWidthAndHeight((String)path);
                        int width = widthAndHeight[0];
                        int height = widthAndHeight[1];

                        //等比例显示宽度
                        if (width > height){
                            int deviceWidth = UiUtil.getDeviceWidth(context);
                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                            layoutParams.width = deviceWidth;
                            layoutParams.height = (int)(deviceWidth * (1.0f*height/width *1.0f));
                            //那么设置ImageView的宽高
                            imageView.setLayoutParams(layoutParams);
                        }else{
                            //高度为屏幕高度
                            int deviceHeight = UiUtil.getDeviceHeight(context);
                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                            layoutParams.width =  (int)(deviceHeight * (1.0f*width/height *1.0f));
                            layoutParams.height = deviceHeight;
                            //那么设置ImageView的宽高
                            imageView.setLayoutParams(layoutParams);
                        }

                        // The size is set before the load so the image lands in its final bounds.
                        ImageUtils.show(imageView,path);
                    }

                    @Override
                    public RelativeLayout createImageView(Context context) {
                        // MATCH_PARENT container with a centered ImageView, so the smaller size
                        // set later in displayImage stays centered on screen.
                        RelativeLayout relativeLayout = new RelativeLayout(context);
                        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                        ImageView imageView = new ImageView(context);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        imageView.setLayoutParams(layoutParams);

                        relativeLayout.addView(imageView);
                        return relativeLayout;
                    }

                    @Override
                    public void displayImage(Context context, Object path, RelativeLayout imageView, int cornor) {
                    }

                }).start();

        // Any tap on a page closes the viewer.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                finish();
            }
        });
        // Waits 500 ms, then jumps to the requested page and shows the banner. The isFinishing
        // check skips this when the activity is already closing, e.g. after a quick tap.
        banner.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()){
                    return;
                }
                banner.setCurrentItem(index);
                banner.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    /**
     * Parses the text after the first "?" as widthxheight, so "a.jpg?800x600" gives {800, 600}.
     * Without a "?", the whole URL is split instead. A part that is not an integer, or a missing
     * "x", makes parseInt or the array index throw.
     */
    private int[] getWidthAndHeight(String url){
        String params = url.substring(url.indexOf("?") + 1);
        Log.i("useAppContext","params:" + params);
        String[] sizes = params.split("x");
        int width = Integer.parseInt(sizes[0]);
        int height = Integer.parseInt(sizes[1]);
        return new int[]{width,height};
    }

    /**
     * Only on API 19 and above: hides the status and navigation bars in immersive sticky mode and
     * installs a listener that reapplies the flags whenever the system reports the bars as shown.
     */
    private void hideSystemNav() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            decorView.setOnSystemUiVisibilityChangeListener (new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if (isFinishing()) {
                        return;
                    }
                    // The status bar came back (FULLSCREEN bit cleared), so the flags from
                    // getShowInputFlags are reapplied; these leave out HIDE_NAVIGATION.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        // 当状态栏显示时，在这里再次隐藏
                        decorView.setSystemUiVisibility(getShowInputFlags());
                    } else {
                        // Exact match only: FULLSCREEN set with no other bit means the navigation
                        // bar is showing, so the full flag set is reapplied.
                        if (visibility == View.SYSTEM_UI_FLAG_FULLSCREEN) {
                            // 只剩全屏标志时，重新隐藏导航栏
                            decorView.setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                        }
                    }
                }
            });
        }
    }

    /**
     * The full immersive flag set minus SYSTEM_UI_FLAG_HIDE_NAVIGATION, so this call does not hide
     * the navigation bar.
     */
    private int getShowInputFlags(){
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }
}
