/*
 * An abstract on-screen controller element that leaves drawing and active-mode input to subclasses
 * and adds a layout editor on top. When the owning controller is in Active mode, touches go to
 * onElementTouchEvent. The right stick background instead passes its touches to the RS element. In
 * any other mode, a touch down records the press point and current size, a move drags or resizes
 * the view by rewriting its RelativeLayout margins and size, and an up returns to Normal.
 * Placement is saved to and restored from JSON with LEFT/TOP/WIDTH/HEIGHT keys.
 */
package com.controller.input.virtualController.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zennorio.paas.R;
import com.controller.data.GamePadDataCenter;
import com.controller.input.virtualController.entity.VirtualEntityManager;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class VirtualControllerElementNew extends View {

    public static final int LEAST_DISTANCE = 5;

    /**
     * Element kind identifiers compared against elementId; in this class only the two stick
     * backgrounds and EID_LS/EID_RS are tested, to pair each background with its thumb element.
     */
    public static final int EID_DPAD = 1;
    public static final int EID_LT = 2;
    public static final int EID_RT = 3;
    public static final int EID_LB = 4;
    public static final int EID_RB = 5;
    public static final int EID_A = 6;
    public static final int EID_B = 7;
    public static final int EID_X = 8;
    public static final int EID_Y = 9;
    public static final int EID_BACK = 10;
    public static final int EID_START = 11;
    public static final int EID_LS = 12;
    public static final int EID_RS = 13;
    public static final int EID_LSB = 14;
    public static final int EID_RSB = 15;
    public static final int EID_HELP = 16;
    public static final int EID_ANALOG_STICK_BG_RIGHT = 17;
    public static final int EID_ANALOG_STICK_BG_LEFT = 18;
    public static final int EID_NUM_1 = 21;
    public static final int EID_NUM_2 = 22;
    public static final int EID_NUM_3 = 23;
    public static final int EID_NUM_4 = 24;
    public static final int EID_NUM_5 = 25;
    public static final int EID_NUM_6 = 26;
    public static final int EID_MOUSE_LEFT = 27;
    public static final int EID_SPACE = 28;
    public static final int EID_MOUSE_RIGHT = 29;
    public static final int EID_ESC = 30;
    public static final int EID_KEYBOARD_W = 31;
    public static final int EID_KEYBOARD_A = 32;
    public static final int EID_KEYBOARD_D = 33;
    public static final int EID_KEYBOARD_S = 34;
    public static final int EID_SWITCHMOUSEMODE = 35;
    public static final int EID_KEYBOARD_E = 47;
    public static final int EID_KEYBOARD_Q = 46;
    public static final int EID_KEYBOARD_F = 49;
    public static final int EID_KEYBOARD_ENTER = 51;
    public static final int EID_KEYBOARD_B = 50;
    public static final int EID_KEYBOARD_R = 48;

    private static final String TAG = "VirtualControllerElemen";
    public static boolean _PRINT_DEBUG_INFORMATION = true;

    public static final int MODE_DEFAULT = 0x01;
    public static final int MODE_PRESS = 0x02;

    /**
     * Drawable resource ids held in a fixed order, so each image is addressed by its position in
     * this array.
     */
    public static final int[] drawables =  {
            R.drawable.controller_joystick_bg_right_uia,
            R.drawable.button_bg,
            R.drawable.button_hl_bg,
            R.drawable.controller_down_highlight_uia,
            R.drawable.controller_down_uia,
            R.drawable.controller_joystick_bg_left_uia,
            R.drawable.controller_joystick_bg_right_uia,
            R.drawable.controller_joystick_bg_uia,
            R.drawable.controller_joystick_bg_uib,
            R.drawable.controller_joystick_fg_left_uia,
            R.drawable.controller_joystick_fg_right_uia,
            R.drawable.controller_joystick_fg_uib,
            R.drawable.controller_l1_highlight_uia,
            R.drawable.controller_l1_uia,
            R.drawable.controller_l2_highlight_uia,
            R.drawable.controller_l2_uia,
            R.drawable.controller_left_gameid_7,
            R.drawable.controller_left_highlight_uia,
            R.drawable.controller_left_uia,
            R.drawable.controller_r1_highlight_uia,
            R.drawable.controller_r1_uia,
            R.drawable.controller_r2_highlight_uia,
            R.drawable.controller_r2_uia,
            R.drawable.controller_right_gameid_7,
            R.drawable.controller_right_highlight_uia,
            R.drawable.controller_right_uia,
            R.drawable.controller_select_highlight_uia,
            R.drawable.controller_select_uia,
            R.drawable.controller_start_highlight_uia,
            R.drawable.controller_start_uia,
            R.drawable.controller_up_highlight_uia,
            R.drawable.controller_up_uia,
            R.drawable.left,
            R.drawable.mouse,
            R.drawable.right,
            R.drawable.wheel_hl,
            R.drawable.wheel
    };

    /**
     * Fixed at construction; onTouchEvent uses it to decide whether this view is a stick
     * background that drives or shows a thumb element.
     */
    public final int elementId;

    public float actionX = 0;

    public float actionY = 0;

    public int fontSize;

    public String desc = "";

    private final Paint paint = new Paint();

    /**
     * ARGB colors: normalColor is returned by getDefaultColor outside Configuration mode and
     * configNormalColor inside it, while configSelectedColor fills the view while it is in Move or
     * Resize mode.
     */
    private int normalColor = 0xffffffff;
    public int pressedColor = 0xf00000ff;

    private int configNormalColor = 0xf0ff0000;
    private int configSelectedColor = 0xf000ff00;

    public String defaultNId = "button_bg";
    public String defaultHId = "button_hl_bg";

    /**
     * Starts as Normal; set to Move on touch down or from the dialog, to Resize only from the
     * dialog, and back to Normal on any up or cancel.
     */
    private Mode currentMode;

    /**
     * Stored alpha percent scaled to 0–255 and read once per instance, so a later setting change
     * needs setAlpah; for example, 60 gives 255*60/100 = 153.
     */
    private int viewAlpah = (int) (255 * GamePadDataCenter.getInstance().getVirtualAlpah() / 100);
    public int id;

    public Context mContext;

    public VirtualControllerNew virtualController;
    /**
     * Size and press point captured on touch down in edit mode; resizeElement and moveElement
     * measure the finger's travel from them during the following moves.
     */
    public int startSize_x;
    public int startSize_y;
    public float position_pressed_x = 0;
    public float position_pressed_y = 0;
    public VirtualControllerElementNew(VirtualControllerNew virtualController, Context context, int elementId) {
        super(context);
        currentMode = Mode.Normal;
        this.virtualController = virtualController;
        this.elementId = elementId;
    }

    public interface OnEditClickListener {
        void onClick();
    }

    public void actionCancel() {
        currentMode = Mode.Normal;
        invalidate();
    }

    public void actionEnableMove() {
        currentMode = Mode.Move;
    }

    public void actionEnableResize() {
        currentMode = Mode.Resize;
    }

    /**
     * Returns value percent of area; area 200 and value 25 give 50.
     */
    public final float getPercent(float area, float value) {
        return area / 100 * value;
    }

    /**
     * Requires RelativeLayout.LayoutParams, or the cast throws; values are the pixel margins and
     * size, read back by loadConfiguration.
     */
    public JSONObject getConfiguration() throws JSONException {
        JSONObject json = new JSONObject();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

        json.put("LEFT", layoutParams.leftMargin);
        json.put("TOP", layoutParams.topMargin);
        json.put("WIDTH", layoutParams.width);
        json.put("HEIGHT", layoutParams.height);
        return json;
    }

    /*
     * 获取屏幕内最小的宽度 - 宽度和高度的较小值
     */
    public final int getCorrectWidth() {
        return getWidth() > getHeight() ? getHeight() : getWidth();
    }

    public int getDefaultColor() {
        // The color depends on the controller's current mode at call time, so callers should ask
        // again after a mode switch.
        if (virtualController.getControllerMode() == VirtualControllerNew.ControllerMode.Configuration) {
            return configNormalColor;
        } else {
            return normalColor;
        }
    }

    public int getDefaultStrokeWidth() {
        // 0.4% of the screen height, truncated; a 1080-pixel-high display gives 4.32, which
        // becomes 4.
        return (int) (getResources().getDisplayMetrics().heightPixels * 0.004f);
    }

    public boolean isAllowToMove() {
        // Both are needed: a drag listener must be attached, and the entity manager must report
        // edit-handle mode.
        return mOnDragTouchListener != null && VirtualEntityManager.getInstance().isInEditHandleMode();
    }

    public boolean isFromNetWork(String url) {
        if (url == null) {
            return false;
        }
        // Matches the scheme anywhere in the string, not only at the start.
        if (url.contains("http://") || url.contains("https://")) {
            return true;
        }
        return false;
    }

    /**
     * getInt throws JSONException if any of the four keys is missing, and the right and bottom
     * margins are left as they were.
     */
    public void loadConfiguration(JSONObject config) throws JSONException {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.leftMargin = config.getInt("LEFT");
        layoutParams.topMargin = config.getInt("TOP");
        layoutParams.width = config.getInt("WIDTH");
        layoutParams.height = config.getInt("HEIGHT");
        requestLayout();
    }

    /**
     * The new top-left is the view's current position plus the finger's travel since touch down.
     * Because touch coordinates are relative to the view, which moves with them, the pressed point
     * stays under the finger. Example: getX 100, press at 30, finger now at 50 gives leftMargin
     * 120. Only the top and left edges are clamped at 0.
     */
    public void moveElement(int x0, int y0, int x1, int y1) {
        int x = x1 - x0 + (int) getX();
        int y = y1 - y0 + (int) getY();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        if (x <= 0) {
            x = 0;
        }
        if (y <= 0) {
            y = 0;
        }
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        // Right and bottom margins are cleared so that only leftMargin and topMargin decide the
        // position.
        layoutParams.rightMargin = 0;
        layoutParams.bottomMargin = 0;
        requestLayout();
    }

    /**
     * Used by the right stick background to drive the RS element. On a down, it snaps this view's
     * top-left to the raw screen point, clamped at 0. It then replays the event through its own
     * onTouchEvent and hides itself when the finger lifts.
     */
    public void moveElementByXY(MotionEvent event, int x1, int y1) {
        int x = x1;
        int y = y1;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            if (x <= 0) {
                x = 0;
            }
            if (y <= 0) {
                y = 0;
            }
            layoutParams.leftMargin = x;
            layoutParams.topMargin = y;
            layoutParams.rightMargin = 0;
            layoutParams.bottomMargin = 0;
            requestLayout();
        }
        // ACTION_CANCEL and other actions are not passed on, so a cancelled gesture leaves the
        // view visible.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE || event
                .getActionMasked() == MotionEvent.ACTION_POINTER_UP || event.getActionMasked() == MotionEvent.ACTION_UP) {
            onTouchEvent(event);
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP || event.getActionMasked() == MotionEvent.ACTION_UP) {
                setVisibility(GONE);
            }
        }
    }

    public abstract void onElementDraw(final Canvas canvas, int alpha);

    public abstract boolean onElementTouchEvent(MotionEvent event);

    public OnDragTouchListener mOnDragTouchListener;
    @Override
    public void onDraw(Canvas canvas) {
        // The subclass content is drawn first, so in Move or Resize mode the filled selection
        // rectangle covers it.
        onElementDraw(canvas, viewAlpah);
        if (currentMode == Mode.Normal) {
            super.onDraw(canvas);
        } else {
            final Paint pt = paint;
            pt.setColor(this.configSelectedColor);
            pt.setStrokeWidth(getDefaultStrokeWidth());
            pt.setStyle(Paint.Style.FILL);
            // The rectangle is inset by the stroke width on every side; a 100x60 view with stroke
            // 4 gets (4, 4, 96, 56).
            canvas.drawRect(pt.getStrokeWidth(), pt.getStrokeWidth(), getWidth() - pt.getStrokeWidth(), getHeight() - pt.getStrokeWidth(), pt);
            super.onDraw(canvas);
        }
    }
    public void setOnDragTouchListener(OnDragTouchListener onDragTouchListener){
        mOnDragTouchListener = onDragTouchListener;
    }
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // In Active mode the element behaves as a control; in any other mode, touches edit its
        // layout.
        if (virtualController.getControllerMode() == VirtualControllerNew.ControllerMode.Active) {
            // The background does not handle its own touch. It hands raw screen coordinates to
            // every RS element and always consumes the event so that it keeps receiving the
            // gesture.
            if (this.elementId == EID_ANALOG_STICK_BG_RIGHT) {
                float start_x = event.getRawX();
                float start_y = event.getRawY();
                for (VirtualControllerElementNew e : virtualController.getElements()) {
                    if (e.elementId == EID_RS && this.elementId == EID_ANALOG_STICK_BG_RIGHT) {
                        event.getX(event.getActionIndex());
                        e.moveElementByXY(event, (int) start_x, (int) start_y);
                    }
                }
                return true;
            } else if (event.getActionMasked() != MotionEvent.ACTION_POINTER_DOWN && event.getActionMasked() != MotionEvent.ACTION_POINTER_UP) {
                return onElementTouchEvent(event);
            } else {
                return false;
            }
        } else {
            switch (event.getActionMasked() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN: {
                    position_pressed_x = event.getX();
                    position_pressed_y = event.getY();
                    // Recorded before any move so that resizeElement grows from the size the view
                    // had at touch down.
                    startSize_x = getWidth();
                    startSize_y = getHeight();
                    // A touch down selects Move unless a Resize chosen from the dialog is pending.
                    if (currentMode != Mode.Resize) {
                        actionEnableMove();
                    }
                    // While a stick background is pressed in edit mode, its thumb element is made
                    // visible; the matching up branch hides it again.
                    if (elementId == EID_ANALOG_STICK_BG_RIGHT) {
                        for (VirtualControllerElementNew e : virtualController.getElements()) {

                            if (e.elementId == EID_RS) {
                                e.setVisibility(VISIBLE);
                            }
                        }
                    }
                    if (elementId == EID_ANALOG_STICK_BG_LEFT) {
                        for (VirtualControllerElementNew e : virtualController.getElements()) {

                            if (e.elementId == EID_LS) {
                                e.setVisibility(VISIBLE);
                            }
                        }
                    }
                }
                // Returning true on down is what makes the view receive the later MOVE and UP
                // events of the gesture.
                return true;
                case MotionEvent.ACTION_MOVE: {
                    switch (currentMode) {
                        case Resize:
                            resizeElement((int) position_pressed_x, (int) position_pressed_y, (int) event.getX(), (int) event.getY());
                            break;
                        case Move:
                            moveElement((int) position_pressed_x, (int) position_pressed_y, (int) event.getX(), (int) event.getY());
                            break;
                        case Normal:
                            break;
                    }
                }
                return true;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    // Reverting to Normal here means a Resize chosen from the dialog lasts for
                    // only one gesture.
                    actionCancel();
                    if (elementId == EID_ANALOG_STICK_BG_RIGHT) {
                        for (VirtualControllerElementNew e : virtualController.getElements()) {

                            if (e.elementId == EID_RS) {
                                e.setVisibility(GONE);
                            }
                        }
                    }
                    if (elementId == EID_ANALOG_STICK_BG_LEFT) {
                        for (VirtualControllerElementNew e : virtualController.getElements()) {

                            if (e.elementId == EID_LS) {
                                e.setVisibility(GONE);
                            }
                        }
                    }

            }
        }
        // Actions not listed above are also consumed.
        return true;
    }

    /**
     * The new size is the start size plus the finger's travel, with a floor of 20 pixels on each
     * side. Example: start width 100, press at x 90, finger now at 120 gives width 130. The
     * margins are untouched, so the top-left corner stays fixed.
     */
    public void resizeElement(int x0, int y0, int x1, int y1) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

        int height = y1 + (startSize_y - y0);
        int width = x1 + (startSize_x - x0);

        if (height <= 20) {
            height = 20;
        }

        if (width <= 20) {
            width = 20;
        }
        layoutParams.height = height;
        layoutParams.width = width;
        requestLayout();
    }

    /**
     * Replaces the 0–255 alpha passed to onElementDraw and redraws.
     */
    public void setAlpah(int alpah) {
        viewAlpah = alpah;
        invalidate();
    }

    /**
     * normalColor affects getDefaultColor only outside Configuration mode; pressedColor is public
     * for subclasses to read.
     */
    public void setColors(int normal, int pressed) {
        normalColor = normal;
        pressedColor = pressed;
        invalidate();
    }

    public void setDesc(final String desc) {
        this.desc = desc;
        invalidate();
    }

    public void setText(String text) {}

    /**
     * List indices map 0 to Move, 1 to Resize and any other choice to Cancel. Any exception while
     * building or showing the dialog is printed and swallowed.
     */
    public void showConfigurationDialog() {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("Configuration");
            builder.setItems(new CharSequence[]{"Move", "Resize", "Cancel"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0: {
                            actionEnableMove();
                            break;
                        }
                        case 1: {
                            actionEnableResize();
                            break;
                        }
                        default: {
                            actionCancel();
                            break;
                        }
                    }
                }
            });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public enum Mode {
        Normal, Resize, Move;
    }

    /**
     * Builds the view's bounds in screen coordinates; a view at (50, 200) that is 80x40 gives (50,
     * 200, 130, 240).
     */
    public static RectF calcViewScreenLocation(View view) {
        int[] location = new int[2];
        // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1],
                location[0] + view.getWidth(),
                location[1] + view.getHeight());
    }
}
