/*
 * Exposes the commons-codec Base64 encoder and decoder under the game's own package.
 */
package com.netease.game.common.util.base64;

public class Base64 extends org.apache.commons.codec.binary.Base64 {
}
