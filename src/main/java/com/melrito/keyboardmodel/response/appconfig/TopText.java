package com.melrito.keyboardmodel.response.appconfig;

/**
 * The "topText" object of OnboardConfiguration. Nothing reads its members, so it has no fields and
 * Gson drops the keys it holds.
 */
public class TopText {
}
