/*
 * Makes the shared logger reachable under this package by inheriting its static methods unchanged.
 */
package com.common.push.Log;

public class AppLog extends com.netease.game.common.context.AppLog {
}
