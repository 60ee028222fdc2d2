/*
 * Connects AddImageActivity's views and clicks. The one-argument constructor searches the
 * activity's decor view, assigns each required view to its field after a type check, and gives
 * back, round_add_goods, save_commidty, shop_type, delete_shop and rl_add a debouncing listener
 * that forwards to target.onClick. The clickable views are kept in fields so that unbind can
 * remove their listeners and null every field. unbind can run once; a second call throws.
 */
package com.example.myapplication;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.myapplication.utils.MyGridView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.suke.widget.SwitchButton;

public class AddImageActivity_ViewBinding implements Unbinder {
  private AddImageActivity target;

  /**
   * Each *View field holds a clickable view so unbind can detach its listener.
   */
  private View backView;

  private View roundAddGoodsView;

  private View saveCommidtyView;

  private View shopTypeView;

  private View deleteShopView;

  private View rlAddView;

  public AddImageActivity_ViewBinding(AddImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddImageActivity_ViewBinding(final AddImageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the message names the
    // field and method that depend on it.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before passing the view to onClick,
    // which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.round_add_goods, "field 'roundAddGoods' and method 'onClick'");
    target.roundAddGoods = Utils.castView(view, R.id.round_add_goods, "field 'roundAddGoods'", RoundedImageView.class);
    roundAddGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.editPrice = Utils.findRequiredViewAsType(source, R.id.edit_price, "field 'editPrice'", EditText.class);
    target.editYuanjia = Utils.findRequiredViewAsType(source, R.id.edit_yuanjia, "field 'editYuanjia'", EditText.class);
    target.sbReadFire = Utils.findRequiredViewAsType(source, R.id.sb_read_fire, "field 'sbReadFire'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.save_commidty, "field 'saveCommidty' and method 'onClick'");
    target.saveCommidty = Utils.castView(view, R.id.save_commidty, "field 'saveCommidty'", TextView.class);
    saveCommidtyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.myGrid = Utils.findRequiredViewAsType(source, R.id.my_grid, "field 'myGrid'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.shop_type, "field 'shopType' and method 'onClick'");
    target.shopType = Utils.castView(view, R.id.shop_type, "field 'shopType'", TextView.class);
    shopTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_shop, "field 'deleteShop' and method 'onClick'");
    target.deleteShop = Utils.castView(view, R.id.delete_shop, "field 'deleteShop'", TextView.class);
    deleteShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rl_add has no field in the activity, so only its listener is attached.
    view = Utils.findRequiredView(source, R.id.rl_add, "method 'onClick'");
    rlAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddImageActivity target = this.target;
    // target doubles as the bound flag; null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.textTitle = null;
    target.roundAddGoods = null;
    target.editName = null;
    target.editPrice = null;
    target.editYuanjia = null;
    target.sbReadFire = null;
    target.saveCommidty = null;
    target.myGrid = null;
    target.shopType = null;
    target.deleteShop = null;

    // Removing the listeners stops the views from keeping a reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
    roundAddGoodsView.setOnClickListener(null);
    roundAddGoodsView = null;
    saveCommidtyView.setOnClickListener(null);
    saveCommidtyView = null;
    shopTypeView.setOnClickListener(null);
    shopTypeView = null;
    deleteShopView.setOnClickListener(null);
    deleteShopView = null;
    rlAddView.setOnClickListener(null);
    rlAddView = null;
  }
}
