/*
 * Opens the item dialog for the tapped list entry: it plays a click sound if effects are on,
 * records the item, shows the dialog and fills it.
 */
package com.game.fishing;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class SellerItemClickListener implements AdapterView.OnItemClickListener {

  final RealShop shop;

  SellerItemClickListener(RealShop shop)
  {
    this.shop = shop;
  }

  @Override
  @SuppressWarnings("rawtypes")
  public final void onItemClick(AdapterView adapter, View v, int pos, long id) {
    if(GameSettings.effectsEnabled) shop.sound.clickSound.play(GameSettings.soundVolume);
    shop.selectedIndex = pos;
    // Each new item dialog starts with real-money payment selected.
    shop.payWithReal = true;
    shop.shopDialog = new Dialog(shop.context, R.style.FullHeightDialog);
    shop.shopDialog.setContentView(R.layout.realshop_seller);
    shop.shopDialog.show();
    shop.refreshBuyButton();
    RealShop.fillSellerInfo(shop);
  }
}
