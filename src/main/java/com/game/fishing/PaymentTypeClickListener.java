/*
 * Handles the real-money and game-money radio buttons in the item dialog. It records the chosen
 * payment type on the shop and enables the buy button only if the selected item can be bought that
 * way.
 */
package com.game.fishing;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

final class PaymentTypeClickListener implements View.OnClickListener {

  final RealShop shop;

  PaymentTypeClickListener(RealShop shop)
  {
    this.shop = shop;
  }

  @Override
  public final void onClick(View v) {
    if(GameSettings.effectsEnabled) shop.sound.clickSound.play(GameSettings.soundVolume);
    switch(((RadioButton) v).getId())
    {
      case R.id.realshop_seller_radioreal:
        shop.payWithReal = true;
        break;
      case R.id.realshop_seller_radiogame:
        shop.payWithReal = false;
        break;
      // Any other view id falls back to real money.
      default:
        shop.payWithReal = true;
        break;
    }
    if(shop.payWithReal)
    {
      // The button is disabled when the balance is below the price or the price is 0; e.g.
      // realMoney 40 against realPrice 50 disables it.
      if(shop.realMoney < ((ShopItem)shop.shopItems.get(shop.selectedIndex)).realPrice || ((ShopItem)shop.shopItems.get(shop.selectedIndex)).realPrice == 0)
      ((Button) shop.shopDialog.findViewById(R.id.realshop_seller_buybutton)).setEnabled(false);
      else ((Button) shop.shopDialog.findViewById(R.id.realshop_seller_buybutton)).setEnabled(true);
    } else
    {
      // Game money comes from Inventory and not from the shop.
      if(Inventory.getMoney() < ((ShopItem)shop.shopItems.get(shop.selectedIndex)).gamePrice || ((ShopItem)shop.shopItems.get(shop.selectedIndex)).gamePrice == 0)
      ((Button) shop.shopDialog.findViewById(R.id.realshop_seller_buybutton)).setEnabled(false);
      else ((Button) shop.shopDialog.findViewById(R.id.realshop_seller_buybutton)).setEnabled(true);
    }
  }
}
