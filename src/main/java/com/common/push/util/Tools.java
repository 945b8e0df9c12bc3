/*
 * Exposes the shared utility methods under this package by inheriting them without any changes.
 */
package com.common.push.util;

public class Tools extends com.netease.game.common.util.Tools {
}
