/*
 * Fills the 1P/2P switch-key editor from a saved config and reads its two text fields back.
 */
package com.torrera.yuanshenmap.zennorio.view.key.edit;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.KeyViewConfig;
import com.torrera.yuanshenmap.zennorio.view.key.custom.changkey.ChangKeyBtn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The editor of a saved 1P/2P switch key. */
@RunWith(RobolectricTestRunner.class)
public class ChangKeyBtnEditViewTest {

    /** Each saved label opens in its own field. */
    @Test
    public void savedLabelsOpenInTheirOwnFields() {
        KeyViewConfig saved = ChangKeyBtn.createInitConfig();
        // Distinct labels, so a field filled from the wrong side, or both fields filled from one
        // side, would fail.
        saved.changKeyBtnConfig.leftText = "A";
        saved.changKeyBtnConfig.rightText = "B";
        ChangKeyBtnEditView editor = new ChangKeyBtnEditView(RuntimeEnvironment.getApplication());
        // initView is expected to put leftText into the 1P field and rightText into the 2P field.
        editor.initView(saved);
        assertEquals("A", ((EditText) editor.findViewById(R.id.changkey_1p_et)).getText().toString());
        assertEquals("B", ((EditText) editor.findViewById(R.id.changkey_2p_et)).getText().toString());
    }
}
