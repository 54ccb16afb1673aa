package com.torrera.yuanshenmap.zennorio.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrera.yuanshenmap.AppRun;
import com.torrera.yuanshenmap.AppScreen;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.KeyBoardItem;
import com.torrera.yuanshenmap.zennorio.guide.GuideActivity;
import com.torrera.yuanshenmap.zennorio.view.key.custom.combo.ComboItem;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseMoveView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The in-game key editor of a PC-type game (cloud_game_type 2) on an Ali line, driven by touches on the game screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class KeyEditorTest {

    @After
    public void stopServices() {
        AppRun.stopServices();
    }

    /**
     * The served layout's keys show at play; the side panel's 基础设置, mode 自定义 and 自定义 open the editor (its guide
     * closed); the combo key gets R by the key picker and is dragged; 保存 puts the edited key on the game screen, and
     * the editor opened again loads it where it was left.
     */
    @Test
    public void comboKeyRebindAndMoveIsSavedAndReloaded() throws Exception {
        String data = AppRun.cloudLink("u-keys", "g-keys", "").getData().toString().replace("\"cloud_game_type\":\"0\"", "\"cloud_game_type\":\"2\"");
        AppRun.startServers();
        Robolectric.buildActivity(GuideActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(data))).setup();
        assertTrue(AppRun.runUntil(() -> AppRun.showingDialog() != null && AppRun.showingDialog().findViewById(R.id.regional_queue_title_tv) != null, 10_000));
        RecyclerView lines = AppRun.showingDialog().findViewById(R.id.regional_recycler_view);
        lines.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        AppRun.touch(lines.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.regional_queue_title_tv));
        Activity[] top = {null};
        assertTrue(AppRun.runUntil(() -> (top[0] = follow()) instanceof ZennoRioDetailActivity
                && top[0].findViewById(R.id.loading_view).getVisibility() == View.GONE, 30_000));
        Activity game = top[0];
        ViewGroup keys = game.findViewById(R.id.custom_key_content);
        for (String key : Arrays.asList("W", "E", "连招", "左键", "滚轮")) assertTrue(key, find(keys, key) != null);

        openEditor(game);
        View guide = game.findViewById(R.id.custom_key_guide_view);
        touch(guide.findViewById(R.id.iv_close));
        assertEquals(View.GONE, guide.getVisibility());

        View combo = find(game.findViewById(R.id.content_fl), "连招");
        touch(combo);
        View panel = game.findViewById(R.id.edit_detail_view);
        touch(find(panel, "+"));
        touch(find(panel.findViewById(R.id.board_view), KeyBoardItem.codeToString(KeyEvent.KEYCODE_R)));
        touch(panel.findViewById(R.id.edit_detail_save_btn));
        assertEquals(View.GONE, panel.getVisibility());
        BaseMoveView edited = keyOf(combo);
        float x = edited.getX() - 300, y = edited.getY() - 100;
        drag(combo, -300, -100);
        touch(game.findViewById(R.id.save_btn));

        BaseMoveView played = keyOf(find(keys, "连招"));
        assertKey(played, x, y);
        openEditor(game);
        assertKey(keyOf(find(game.findViewById(R.id.content_fl), "连招")), x, y);
    }

    private static Activity follow() {
        try {
            return AppRun.follow();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void assertKey(BaseMoveView key, float x, float y) {
        List<Integer> codes = new ArrayList<>();
        for (ComboItem item : key.getConfig().boardComboConfig.comboList) codes.add(item.getKeyCode());
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_Q, KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_R), codes);
        assertEquals(x, key.getX(), 2);
        assertEquals(y, key.getY(), 2);
    }

    /** The floating ball, 基础设置, control mode 自定义 and the 自定义 button under it (scrolled to). */
    private static void openEditor(Activity game) {
        View info = game.findViewById(R.id.cloud_info_view);
        touch(game.findViewById(R.id.floating_view));
        // the game help's content adds the forum, the strategy and (a PC game's) control-way pages to the side panel
        assertTrue(AppScreen.visibleTexts(info).containsAll(Arrays.asList("官方论坛", "攻略工具", "操作方式")));
        touch(find(info, "基础设置"));
        touch(find(info.findViewById(R.id.control_mode_recycler), "自定义"));
        View edit = info.findViewById(R.id.edit_key_tv);
        edit.getParent().requestChildFocus(edit, edit);
        touch(edit);
    }

    private static BaseMoveView keyOf(View label) {
        View v = label;
        while (!(v instanceof BaseMoveView)) v = (View) v.getParent();
        return (BaseMoveView) v;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** A finger at the view's centre, then a frame's time for the screen to lay out what it opened. */
    private static void touch(View view) {
        AppRun.touch(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A finger down at the view's centre, moved by dx, dy, then up. */
    private static void drag(View view, float dx, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
