package com.torrera.yuanshenmap.zennorio.view.key.edit;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.key.RangeSelectedView;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseEditView_ViewBinding;

public class ChangKeyBtnEditView_ViewBinding extends BaseEditView_ViewBinding {
  private ChangKeyBtnEditView target;

  public ChangKeyBtnEditView_ViewBinding(ChangKeyBtnEditView target) {
    // The edit view is its own root, so lookups search its inflated children.
    this(target, target);
  }

  public ChangKeyBtnEditView_ViewBinding(ChangKeyBtnEditView target, View source) {
    // The base class binds its fields first, then this class binds its own.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain all six.
    target.changeKey1PShowLl = Utils.findRequiredViewAsType(source, R.id.chang_key_1p_show_ll, "field 'changeKey1PShowLl'", LinearLayout.class);
    target.changeKey2PShowLl = Utils.findRequiredViewAsType(source, R.id.chang_key_2p_show_ll, "field 'changeKey2PShowLl'", LinearLayout.class);
    target.changKeyTextSizeRange = Utils.findRequiredViewAsType(source, R.id.change_key_text_size_range, "field 'changKeyTextSizeRange'", RangeSelectedView.class);
    target.changeKeyViewRange = Utils.findRequiredViewAsType(source, R.id.change_key_view_range, "field 'changeKeyViewRange'", RangeSelectedView.class);
    target.mChangeKey1pEt = Utils.findRequiredViewAsType(source, R.id.changkey_1p_et, "field 'mChangeKey1pEt'", EditText.class);
    target.mChangeKey2pEt = Utils.findRequiredViewAsType(source, R.id.changkey_2p_et, "field 'mChangeKey2pEt'", EditText.class);
  }

  @Override
  public void unbind() {
    ChangKeyBtnEditView target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.changeKey1PShowLl = null;
    target.changeKey2PShowLl = null;
    target.changKeyTextSizeRange = null;
    target.changeKeyViewRange = null;
    target.mChangeKey1pEt = null;
    target.mChangeKey2pEt = null;

    // This class clears its own fields before the base class clears its fields, the reverse of the
    // binding order.
    super.unbind();
  }
}
