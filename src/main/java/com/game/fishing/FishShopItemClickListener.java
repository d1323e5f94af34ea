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
        shop.selectedIndex = position;
        FishShop.updateSelection(this.shop);
        if (GameSettings.effectsEnabled)
            shop.media.player.play(GameSettings.clickSoundId);

    }
}
