package com.melrito.keyboardmodel.response.appconfig;

/**
 * The "stepTitle" object of OnboardConfiguration. Nothing reads its members, so it has no fields
 * and Gson drops the keys it holds.
 */
public class StepTitle {
}
