package com.melrito.keyboardmodel.response.appconfig;

/**
 * An entry of the "menuButton" list of OnboardConfiguration. Nothing reads its members, so it has
 * no fields and Gson drops the keys it holds.
 */
public class MenuButton {
}
