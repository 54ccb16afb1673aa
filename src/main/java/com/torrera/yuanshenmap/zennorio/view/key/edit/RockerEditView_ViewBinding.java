/*
 * Connects a RockerEditView to its layout. The constructor first lets BaseEditView_ViewBinding
 * bind the inherited views, then looks up each of the fourteen required child views by id in
 * source and assigns it, cast to its expected type, to the matching field. unbind reverses this:
 * it clears the same fields and then calls super.unbind. unbind can run only once per binding.
 */
package com.torrera.yuanshenmap.zennorio.view.key.edit;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.key.RangeSelectedView;
import com.torrera.yuanshenmap.zennorio.view.key.SwitchTextView;
import com.torrera.yuanshenmap.zennorio.view.key.TagSelectedView;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseEditView_ViewBinding;

public class RockerEditView_ViewBinding extends BaseEditView_ViewBinding {
  private RockerEditView target;

  public RockerEditView_ViewBinding(RockerEditView target) {
    // Uses the target view itself as the root to search.
    this(target, target);
  }

  public RockerEditView_ViewBinding(RockerEditView target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails when the id is absent or its view has a different type; the
    // quoted field name is used in that error message.
    target.mRockerTypeView = Utils.findRequiredViewAsType(source, R.id.rocker_type_view, "field 'mRockerTypeView'", TagSelectedView.class);
    target.mIndicatorTypeView = Utils.findRequiredViewAsType(source, R.id.indicator_type_view, "field 'mIndicatorTypeView'", TagSelectedView.class);
    target.mRockerSizeRange = Utils.findRequiredViewAsType(source, R.id.rocker_size_range, "field 'mRockerSizeRange'", RangeSelectedView.class);
    target.mRockerCenterRange = Utils.findRequiredViewAsType(source, R.id.rocker_center_range, "field 'mRockerCenterRange'", RangeSelectedView.class);
    target.mMappingSwtich = Utils.findRequiredViewAsType(source, R.id.mapping_swtich, "field 'mMappingSwtich'", SwitchTextView.class);
    target.mLinkageSwitch = Utils.findRequiredViewAsType(source, R.id.linkage_switch, "field 'mLinkageSwitch'", SwitchTextView.class);
    target.mRockerDireMappingTv = Utils.findRequiredViewAsType(source, R.id.rocker_dire_mapping_tv, "field 'mRockerDireMappingTv'", TextView.class);
    target.mRockerDireMappingLl = Utils.findRequiredViewAsType(source, R.id.rocker_dire_mapping_ll, "field 'mRockerDireMappingLl'", LinearLayout.class);
    target.mKeyCodeTv = Utils.findRequiredViewAsType(source, R.id.key_code_tv, "field 'mKeyCodeTv'", TextView.class);
    target.mMappingKeyLl = Utils.findRequiredViewAsType(source, R.id.mapping_key_ll, "field 'mMappingKeyLl'", LinearLayout.class);
    target.rockerEt = Utils.findRequiredViewAsType(source, R.id.rocker_et, "field 'rockerEt'", EditText.class);
    target.mMouseSwitch = Utils.findRequiredViewAsType(source, R.id.mapping_mouse_switch, "field 'mMouseSwitch'", SwitchTextView.class);
    target.mLocationSnapSwitch = Utils.findRequiredViewAsType(source, R.id.location_snap_switch, "field 'mLocationSnapSwitch'", SwitchTextView.class);
    target.mMouseTouchSwitch = Utils.findRequiredViewAsType(source, R.id.mouse_touch_switch, "field 'mMouseTouchSwitch'", SwitchTextView.class);
  }

  @Override
  public void unbind() {
    RockerEditView target = this.target;
    // target is nulled before the fields are cleared, so a repeat call is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRockerTypeView = null;
    target.mIndicatorTypeView = null;
    target.mRockerSizeRange = null;
    target.mRockerCenterRange = null;
    target.mMappingSwtich = null;
    target.mLinkageSwitch = null;
    target.mRockerDireMappingTv = null;
    target.mRockerDireMappingLl = null;
    target.mKeyCodeTv = null;
    target.mMappingKeyLl = null;
    target.rockerEt = null;
    target.mMouseSwitch = null;
    target.mLocationSnapSwitch = null;
    target.mMouseTouchSwitch = null;

    // Base bindings are cleared last, the reverse of the order in which they were bound.
    super.unbind();
  }
}
