/*
 * Wires the item views of a route row with a remark onto RegionalHasMark.Holder: the constructor
 * lets the base binding fill the shared fields, then looks up the remark text view and the divider
 * by id. unbind clears these two before the base fields, and a second unbind throws.
 */
package com.torrera.yuanshenmap.zennorio.prepare.regional;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class RegionalHasMark$Holder_ViewBinding extends RegionalDelegate$Holder_ViewBinding {
  private RegionalHasMark.Holder target;

  public RegionalHasMark$Holder_ViewBinding(RegionalHasMark.Holder target, View source) {
    super(target, source);

    this.target = target;

    target.cmtTv = Utils.findRequiredViewAsType(source, R.id.cmt_tv, "field 'cmtTv'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line_view, "field 'line'");
  }

  @Override
  public void unbind() {
    RegionalHasMark.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cmtTv = null;
    target.line = null;

    super.unbind();
  }
}
