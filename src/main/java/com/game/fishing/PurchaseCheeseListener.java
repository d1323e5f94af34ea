/*
 * Click handler for buying food on a baza screen. It animates the press, then buys only when money
 * is at least 17 and the food count is below 10; otherwise it shows a toast.
 */
package com.game.fishing;

import android.view.View;

import com.game.fishing.food.PowerBar;
import com.game.fishing.util.ToastHelper;

final class PurchaseCheeseListener implements View.OnClickListener {
    final baza owner;

    PurchaseCheeseListener(baza b) {
        owner = b;
    }

    public final void onClick(View dialogView) {
        baza.pressAnimation(dialogView);

        // Example: with money 20 and 9 food items the purchase goes through. With 10 items, or
        // with money 16, only a toast appears.
        if (Inventory.getMoney() >= 17)
            if (PowerBar.getFoodCount() < 10) {
                baza.buyFood(owner, "Сыр#60", 17);
            } else {
                ToastHelper.showToast(owner.context, "Да некуда уже!");
            }
        else {
            ToastHelper.showToast(owner.context, "Нехватает денег!");
        }
    }
}
