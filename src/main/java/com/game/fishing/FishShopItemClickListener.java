/*
 * Stores the tapped list position as the shop's selected item and redraws the item details. When
 * effects are enabled, it also plays the click sound at the configured volume.
 */
package com.game.fishing;

import android.view.View;
import android.widget.AdapterView;

final class FishShopItemClickListener
        implements AdapterView.OnItemClickListener {
    final FishShop shop;

    FishShopItemClickListener(FishShop shop) {
        this.shop = shop;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        shop.item = position;
        FishShop.showItemDetails(this.shop);
        if (GameSettings.effectsEnabled)
            shop.sound.clickSound.play(GameSettings.soundVolume);

    }
}
