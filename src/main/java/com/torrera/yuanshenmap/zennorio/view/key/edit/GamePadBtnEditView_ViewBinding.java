/*
 * ButterKnife binding for GamePadBtnEditView. The base binding runs first, then each annotated
 * field of the panel is looked up by id under the source view and assigned. unbind nulls those
 * fields and then lets the base binding clear its own, and it can succeed only once per binding.
 */
package com.torrera.yuanshenmap.zennorio.view.key.edit;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.key.RangeSelectedView;
import com.torrera.yuanshenmap.zennorio.view.key.TagInvertSeView;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseEditView_ViewBinding;

public class GamePadBtnEditView_ViewBinding extends BaseEditView_ViewBinding {
  private GamePadBtnEditView target;

  public GamePadBtnEditView_ViewBinding(GamePadBtnEditView target) {
    // Searches the target view itself as the root of the view tree.
    this(target, target);
  }

  public GamePadBtnEditView_ViewBinding(GamePadBtnEditView target, View source) {
    // The base binding runs first, so inherited fields are set before these.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and it names
    // the field in the message.
    target.mouseControlTypeView = Utils.findRequiredViewAsType(source, R.id.pad_btn_control_type_view, "field 'mouseControlTypeView'", TagInvertSeView.class);
    target.gamePadKeyCodeTv = Utils.findRequiredViewAsType(source, R.id.game_pad_key_code_tv, "field 'gamePadKeyCodeTv'", TextView.class);
    target.gamePadIconTypeTv = Utils.findRequiredViewAsType(source, R.id.game_pad_icon_type_tv, "field 'gamePadIconTypeTv'", TextView.class);
    target.textSizeRange = Utils.findRequiredViewAsType(source, R.id.text_size_range, "field 'textSizeRange'", RangeSelectedView.class);
    target.iconSizeRange = Utils.findRequiredViewAsType(source, R.id.icon_size_range, "field 'iconSizeRange'", RangeSelectedView.class);
    target.rotateRange = Utils.findRequiredViewAsType(source, R.id.rotate_range, "field 'rotateRange'", RangeSelectedView.class);
    target.gamePadShowEt = Utils.findRequiredViewAsType(source, R.id.game_pad_show_et, "field 'gamePadShowEt'", EditText.class);
    target.btnTypeNameTv = Utils.findRequiredViewAsType(source, R.id.btn_type_name_tv, "field 'btnTypeNameTv'", TextView.class);
    target.padBtnKeyMappingLl = Utils.findRequiredViewAsType(source, R.id.pad_btn_key_mapping_ll, "field 'padBtnKeyMappingLl'", LinearLayout.class);
    target.padBtnIconStyleLl = Utils.findRequiredViewAsType(source, R.id.pad_btn_icon_style_ll, "field 'padBtnIconStyleLl'", LinearLayout.class);
    target.padBtnShowTextLl = Utils.findRequiredViewAsType(source, R.id.pad_btn_show_text_ll, "field 'padBtnShowTextLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GamePadBtnEditView target = this.target;
    // Clearing target makes the binding single-use, so a second unbind fails here instead of
    // touching already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This class's fields are nulled before super.unbind clears the inherited ones.
    target.mouseControlTypeView = null;
    target.gamePadKeyCodeTv = null;
    target.gamePadIconTypeTv = null;
    target.textSizeRange = null;
    target.iconSizeRange = null;
    target.rotateRange = null;
    target.gamePadShowEt = null;
    target.btnTypeNameTv = null;
    target.padBtnKeyMappingLl = null;
    target.padBtnIconStyleLl = null;
    target.padBtnShowTextLl = null;

    super.unbind();
  }
}
