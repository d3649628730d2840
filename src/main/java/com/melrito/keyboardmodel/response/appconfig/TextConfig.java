package com.melrito.keyboardmodel.response.appconfig;

/**
 * The "textConfig" object of EmotionTabArray. Nothing reads its members, so it has no fields and
 * Gson drops the keys it holds.
 */
public class TextConfig {
}
