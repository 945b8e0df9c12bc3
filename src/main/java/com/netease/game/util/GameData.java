/*
 * Holds the writable folder name as a mutable static string.
 */
package com.netease.game.util;

public class GameData {
  public static String writableFolderName = "fish";
}
