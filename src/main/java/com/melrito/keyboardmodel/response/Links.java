/*
 * Has no fields, so deserializing into it keeps no JSON data.
 */
package com.melrito.keyboardmodel.response;

public class Links {
}
