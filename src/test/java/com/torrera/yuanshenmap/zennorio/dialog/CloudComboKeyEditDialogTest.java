/*
 * Opens CloudComboKeyEditDialog on a plain AppCompatActivity for one ComboItem and works its save
 * and delete buttons by touches. The save test checks that the delay field is filled from the
 * item. It checks that an empty duration keeps the dialog open and leaves the item unchanged. It
 * also checks that valid numbers are written into the item before a single save callback fires.
 * The delete test checks that the delete callback receives the same item instance. Both callbacks
 * return kotlin.Unit because the dialog's setters take Kotlin function types.
 */
package com.torrera.yuanshenmap.zennorio.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torrera.yuanshenmap.AppRun;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.key.custom.combo.ComboItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** One key of a combo button in the key-layout editor: its press delay and hold time. */
@RunWith(RobolectricTestRunner.class)
public class CloudComboKeyEditDialogTest {

    @Test
    public void savedTimesGoIntoTheComboKeyAndAnEmptyFieldIsRefused() {
        CloudComboKeyEditDialog dialog = new CloudComboKeyEditDialog(Robolectric.setupActivity(AppCompatActivity.class));
        // The test reads the third argument back as the delay (80) and the fourth as the duration
        // (50).
        ComboItem item = new ComboItem(29, "A", 80L, 50L);
        List<String> saves = new ArrayList<>();
        dialog.setOnSaveCallBack(() -> {
            saves.add("saved");
            return kotlin.Unit.INSTANCE;
        });
        dialog.setEditItem(item);
        dialog.show();
        // Lets the main looper run so the shown dialog is built before getDialog() and its views
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog window = dialog.getDialog();
        assertEquals("按键 A", ((TextView) window.findViewById(R.id.tv_key_name)).getText().toString());
        EditText delay = window.findViewById(R.id.edt_delay);
        EditText duration = window.findViewById(R.id.edt_duration);
        assertEquals("80", delay.getText().toString());

        duration.setText("");
        AppRun.touch(window.findViewById(R.id.tv_save));
        assertTrue(window.isShowing());
        // The refused save leaves the duration at its starting value of 50.
        assertEquals(50L, item.getDuration());

        delay.setText("160");
        duration.setText("120");
        AppRun.touch(window.findViewById(R.id.tv_save));
        assertFalse(window.isShowing());
        assertEquals(160L, item.getDelay());
        assertEquals(120L, item.getDuration());
        // The list has exactly one entry, which proves the refused save never called the callback.
        assertEquals(List.of("saved"), saves);
    }

    @Test
    public void deleteHandsTheKeyBack() {
        CloudComboKeyEditDialog dialog = new CloudComboKeyEditDialog(Robolectric.setupActivity(AppCompatActivity.class));
        ComboItem item = new ComboItem(30, "B", 0L, 50L);
        List<ComboItem> deleted = new ArrayList<>();
        dialog.setOnDeleteCallBack(it -> {
            deleted.add(it);
            return kotlin.Unit.INSTANCE;
        });
        dialog.setEditItem(item);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        AppRun.touch(dialog.getDialog().findViewById(R.id.tv_delete));
        assertEquals(1, deleted.size());
        // assertSame, not equals: the callback gets the very object that was passed to
        // setEditItem.
        assertSame(item, deleted.get(0));
    }
}
