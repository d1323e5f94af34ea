/*
 * Plain holder for a map location's name, path, order and owning Map.
 */
package com.game.fishing;

final class MapLocation {

  public String name;
  public String path;
  public int order;
  final Map map;

  public MapLocation(Map map1, String name1, String p, int o) {
    map = map1;
    name = name1;
    path = p;
    order = o;
  }

}
