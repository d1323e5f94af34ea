/*
 * Bread button. After the press animation it buys "Хлеб#35" for 10 through baza.buyFood, but only
 * when money covers the price and fewer than 10 food items are held; otherwise a toast explains
 * why.
 */
package com.game.fishing;

import android.view.View;

import com.game.fishing.food.PowerBar;
import com.game.fishing.util.ToastHelper;

final class PurchaseBreadListener implements View.OnClickListener {
    final baza owner;

    PurchaseBreadListener(baza b) {
        owner = b;
    }

    public final void onClick(View dialogView) {
        baza.pressAnimation(dialogView);
        // Money is checked first, so a player who is both short of money and full sees only the
        // money message.
        if (Inventory.getMoney() >= 10)
            if (PowerBar.getFoodCount() < 10) {
                baza.buyFood(owner, "Хлеб#35", 10);
            } else {
                ToastHelper.showToast(owner.context, "Да некуда уже!");
            }
        else {
            ToastHelper.showToast(owner.context, "Нехватает денег!");
        }
    }
}
