/*
 * Builds a swipeable pager with one page per item given to setImages, plus a row of dots along its
 * bottom. The image loader makes and fills each page's view. The setters only store settings and
 * return this for chaining, and start must run after them, since it reads the items, loader,
 * style, gravity and autoPlay to build the pages, the adapter and the dots. A page-change listener
 * repaints the dots on each selection, and the auto-play task reposts itself on the handler until
 * the view is detached.
 */
package com.torrera.yuanshenmap.zennorio.view.banner.commonbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torrera.yuanshenmap.databinding.BannerBinding;
import com.torrera.yuanshenmap.zennorio.view.banner.commonbanner.listener.OnBannerListener;
import com.torrera.yuanshenmap.zennorio.view.banner.commonbanner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of pictures (or any items an ImageLoaderInterface can show) with a row of dots.
 * Style 1 shows the dots; indicator gravity 5, 6, 7 puts them left, centre, right.
 */
public class Banner extends FrameLayout {

    public static final int CIRCLE_INDICATOR = 1;
    /**
     * Milliseconds before the first automatic page turn and between later ones.
     */
    private static final int AUTO_PLAY_DELAY = 3000;

    private final BannerBinding binding;
    /**
     * The callback returns false for every message, so this handler only serves to run posted
     * Runnables such as autoPlayTask.
     */
    private final WeakHandler handler = new WeakHandler(Looper.getMainLooper(), msg -> false);
    private final List<Object> images = new ArrayList<>();
    /**
     * Holds one view per entry of images and is rebuilt by start. The adapter and the dots both
     * count this list, not images.
     */
    private final List<View> pages = new ArrayList<>();
    private ImageLoaderInterface imageLoader;
    private OnBannerListener listener;
    private int bannerStyle = CIRCLE_INDICATOR;
    private int indicatorGravity = Gravity.CENTER;
    private boolean autoPlay;

    /**
     * Advances one page and wraps at the end, then reposts itself: with three pages the items go
     * 0, 1, 2, 0. With one page or none it neither moves nor reposts, so the loop ends.
     */
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                binding.bannerViewPager.setCurrentItem((binding.bannerViewPager.getCurrentItem() + 1) % pages.size());
                handler.postDelayed(this, AUTO_PLAY_DELAY);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = BannerBinding.inflate(LayoutInflater.from(context), this, true);
        // The pager fills the view; the dots span its width and are pinned to the bottom by a
        // RelativeLayout rule.
        binding.bannerViewPager.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams dotsParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dotsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        binding.circleIndicator.setLayoutParams(dotsParams);
        // Keeps the white dot on the shown page, whether the page changed by swipe, by auto play
        // or by setCurrentItem.
        binding.bannerViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /**
     * Copies the items, and null leaves the list empty. Nothing is shown until start runs.
     */
    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        return this;
    }

    public Banner setViewPagerIsScroll(boolean isScroll) {
        binding.bannerViewPager.setScrollable(isScroll);
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        autoPlay = isAutoPlay;
        return this;
    }

    public Banner setIndicatorGravity(int type) {
        // Type 5 gives START, 7 gives END, and any other value, 6 included, gives CENTER.
        indicatorGravity = type == 5 ? Gravity.START : type == 7 ? Gravity.END : Gravity.CENTER;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Builds one page per item through the image loader, then the dots, and starts the auto play.
     */
    public Banner start() {
        // The image loader is called for each item, so setImageLoader must come before start
        // whenever images is non-empty.
        pages.clear();
        for (int i = 0; i < images.size(); i++) {
            View page = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), images.get(i), page);
            // The index is captured for each page, so a tap reports that page's position in
            // images.
            final int position = i;
            page.setOnClickListener(v -> {
                if (listener != null) {
                    listener.OnBannerClick(position);
                }
            });
            pages.add(page);
        }
        binding.bannerViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The view leaves the container but stays in pages, so instantiateItem can add it
                // back later.
                container.removeView((View) object);
            }
        });
        createDots();
        // Clears any earlier loop first, so a second start doesn't leave two tasks running.
        handler.removeCallbacks(autoPlayTask);
        if (autoPlay) {
            handler.postDelayed(autoPlayTask, AUTO_PLAY_DELAY);
        }
        return this;
    }

    public void setCurrentItem(int item) {
        binding.bannerViewPager.setCurrentItem(item, false);
    }

    private void createDots() {
        LinearLayout dots = binding.circleIndicator;
        dots.removeAllViews();
        dots.setGravity(indicatorGravity);
        // Dots show only for style 1 with two or more pages; a single page hides them.
        boolean show = bannerStyle == CIRCLE_INDICATOR && pages.size() > 1;
        dots.setVisibility(show ? VISIBLE : GONE);
        if (!show) {
            return;
        }
        // This is 6 dp in pixels. At density 2 each dot is 12 px square, with 6 px margins at each
        // side and 12 px above and below.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            dot.setLayoutParams(params);
            dots.addView(dot);
        }
        selectDot(binding.bannerViewPager.getCurrentItem());
    }

    private void selectDot(int position) {
        LinearLayout dots = binding.circleIndicator;
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // Each dot gets a fresh oval: white for the selected one and half-transparent grey for
            // the rest. A position past the last dot leaves them all grey.
            shape.setColor(i == position ? Color.WHITE : Color.argb(0x80, 0x80, 0x80, 0x80));
            dots.getChildAt(i).setBackground(shape);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the auto-play loop so that no page turn is posted after the view leaves the
        // window.
        handler.removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }
}
