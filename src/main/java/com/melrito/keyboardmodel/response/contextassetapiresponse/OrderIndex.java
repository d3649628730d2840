package com.melrito.keyboardmodel.response.contextassetapiresponse;

/**
 * The "orderIndex" map of Maps. Nothing reads its entries, so it has no fields and Gson drops the
 * keys it holds.
 */
public class OrderIndex {
}
