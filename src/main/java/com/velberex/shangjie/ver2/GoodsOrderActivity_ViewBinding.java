/*
 * Fills the eight @BindView fields of GoodsOrderActivity by looking each id up under the given
 * view and checking its type, then sets them back to null on unbind. Each lookup is a required
 * one, so a missing id or a view of another type makes the bind fail instead of leaving a null
 * field. The target is kept only so that unbind can clear the fields.
 */
package com.velberex.shangjie.ver2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velberex.shangjie.R;

public class GoodsOrderActivity_ViewBinding implements Unbinder {
  private GoodsOrderActivity target;

  public GoodsOrderActivity_ViewBinding(GoodsOrderActivity target, View source) {
    this.target = target;

    target.shop_fr_Ll = Utils.findRequiredViewAsType(source, R.id.ksj_shop_fr_Ll, "field 'shop_fr_Ll'", LinearLayout.class);
    target.jfshop_fr_Ll = Utils.findRequiredViewAsType(source, R.id.ksj_jf_shop_fr_Ll, "field 'jfshop_fr_Ll'", LinearLayout.class);
    target.goods_syjf = Utils.findRequiredViewAsType(source, R.id.ksj_order_goods_syjf, "field 'goods_syjf'", TextView.class);
    target.goods_myjf = Utils.findRequiredViewAsType(source, R.id.ksj_order_goods_myjf, "field 'goods_myjf'", TextView.class);

    target.goods_yuanjia = Utils.findRequiredViewAsType(source, R.id.ksj_order_goods_yuanjia, "field 'goods_yuanjia'", TextView.class);
    target.goods_yh = Utils.findRequiredViewAsType(source, R.id.ksj_order_goods_yh, "field 'goods_yh'", TextView.class);
    target.goods_yhprice = Utils.findRequiredViewAsType(source, R.id.ksj_order_goods_yhprice, "field 'goods_yhprice'", TextView.class);
    target.goods_zfprice = Utils.findRequiredViewAsType(source, R.id.ksj_order_goods_zfprice, "field 'goods_zfprice'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodsOrderActivity target = this.target;
    // Unbinding twice throws, because target is set to null on the first call before the fields
    // are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shop_fr_Ll = null;
    target.jfshop_fr_Ll = null;
    target.goods_syjf = null;
    target.goods_myjf = null;

    target.goods_yuanjia = null;
    target.goods_yh = null;
    target.goods_yhprice = null;
    target.goods_zfprice = null;
  }
}
