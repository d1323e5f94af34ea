/*
 * Sends a purchase request for the shop's selected item when the buy button is clicked, then
 * closes the item dialog.
 */
package com.game.fishing;

import android.view.View;

import com.game.fishing.util.BroadcastSender;

final class BuyClickListener implements View.OnClickListener {
  final RealShop shop;
  
  BuyClickListener(RealShop shop)
  {
    this.shop = shop;
  }

  @Override
  public final void onClick(View v) {
    shop.showLoading("Покупка...");
    // Suffix "/r" marks real-money payment and "/g" game money, so item "7" paid in game money
    // sends "buyrealitem/7/g".
    if(shop.payWithReal) BroadcastSender.sendMessage(shop.context, "buyrealitem/" + ((ShopItem)shop.shopItems.get(shop.selectedIndex)).itemId + "/r");
    else BroadcastSender.sendMessage(shop.context, "buyrealitem/" + ((ShopItem)shop.shopItems.get(shop.selectedIndex)).itemId + "/g");
    shop.shopDialog.cancel();
    shop.shopDialog.dismiss();
  }
}
