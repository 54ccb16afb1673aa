/*
 * A TextView whose background is a rectangle GradientDrawable built from four XML attributes:
 * corner radius, fill color, stroke width and stroke color. Every constructor goes through the
 * three-argument one, which reads the attributes and applies the background. setSolidColor changes
 * only the fill and rebuilds the whole drawable.
 */
package com.torrera.yuanshenmap.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.torrera.yuanshenmap.R;

/**
 * 1.角的弧度
 * 2.填充颜色
 * 3.边框
 * 4.边框颜色
 */
public class ShapeTextView extends AppCompatTextView {

    private Context mContext;
    private float cornersRadius, strokeWidth;
    private int solidColor, strokeColor;

    public ShapeTextView(Context context) {
        // Every constructor chains down to the three-argument one, so the attributes are always
        // read.
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        getAttr(attrs);
    }

    /**
     * 获取自定义属性值
     */
    private void getAttr(AttributeSet attrs) {
        TypedArray typedArray;
        typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.ShapeTextView);
        // 获取设置的圆角弧度 默认为0
        cornersRadius = typedArray.getDimension(R.styleable.ShapeTextView_corners_radius, 0);
        // 获取填充颜色 默认为透明
        solidColor = typedArray.getColor(R.styleable.ShapeTextView_solid_color,
                getContext().getResources().getColor(R.color.transparence));
        // 获取边框宽度 默认为0
        strokeWidth = typedArray.getDimension(R.styleable.ShapeTextView_stroke_width, 0);
        // 获取边框颜色 默认为透明
        strokeColor = typedArray.getColor(R.styleable.ShapeTextView_stroke_color,
                getContext().getResources().getColor(R.color.transparence));
        // Recycled before the drawable is built, since every value needed has already been copied
        // into fields.
        typedArray.recycle();
        // 设置特效图片即可
        setDrawable();
    }

    /**
     * 设置特效图片
     */
    private void setDrawable() {
        // setBackground exists from API 16; older versions fall back to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(getDrawable());
        } else {
            setBackgroundDrawable(getDrawable());
        }
    }

    /**
     * The fill is kept in a field, so the rebuilt drawable keeps the radius and stroke read from
     * XML.
     */
    public void setSolidColor(int color) {
        solidColor = color;
        setDrawable();
    }

    /***
     * 代码构建图形对象
     */
    private GradientDrawable getDrawable() {
        // A fresh drawable is built on every call rather than changing the current one.
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setShape(GradientDrawable.RECTANGLE);
        // 设置圆角半径
        if (cornersRadius > 0) {
            myGrad.setCornerRadius(cornersRadius);
        }
        // 设置填充的颜色
        myGrad.setColor(solidColor);
        // 设置边框宽度和颜色
        if (strokeWidth > 0) {
            // The stroke width is rounded to whole pixels, for example 1.5 to 2; widths of 0 or
            // less add no stroke at all.
            myGrad.setStroke(Math.round(strokeWidth), strokeColor);
        }
        return myGrad;
    }

}
