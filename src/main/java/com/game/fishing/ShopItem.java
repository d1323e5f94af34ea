package com.game.fishing;

public final class ShopItem {

  /**
   * itemId is what the buy message sends. A price of 0 disables buying in that currency, and the
   * listeners read these fields directly.
   */
  String itemId;
  private String code;
  int gamePrice;
  int realPrice;
  String imageName;
  String extra;
  final RealShop shop;

  public ShopItem(RealShop shop, String id, String code, int gamePrice, int realPrice, String imageName, String extra)
  {
    this.shop = shop;
    itemId = id;
    this.code = code;
    this.gamePrice = gamePrice;
    this.realPrice = realPrice;
    this.imageName = imageName;
    this.extra = extra;
  }
  
  final String getCode() {
    return code;
  }
  
  final int getGamePrice() {
    return gamePrice;
  }

  final int getRealPrice() {
    return realPrice;
  }
  
  final String getImageName() {
    return imageName;
  }
}
