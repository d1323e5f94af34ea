/*
 * One item offered in the shop: the id used in purchase requests, the display name, prices in game
 * and real money, and type and parameter strings. Listeners read the package-visible fields
 * directly; a price of 0 keeps the buy button disabled for that payment type.
 */
package com.game.fishing;

public final class ShopItem {

  String itemId;
  private String name;
  int gamePrice;
  int realPrice;
  String type;
  String params;
  final RealShop shop;

  public ShopItem(RealShop shop, String id, String name, int gamePrice, int realPrice, String type, String params)
  {
    this.shop = shop;
    itemId = id;
    this.name = name;
    this.gamePrice = gamePrice;
    this.realPrice = realPrice;
    this.type = type;
    this.params = params;
  }
  
  final String getName() {
    return name;
  }
  
  final int getGamePrice() {
    return gamePrice;
  }

  final int getRealPrice() {
    return realPrice;
  }
  
  final String getType() {
    return type;
  }
}
