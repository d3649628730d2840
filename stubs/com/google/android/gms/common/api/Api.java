// Stand-in for the play services API descriptor a client is built with.
package com.google.android.gms.common.api;

/**
 * The real Api is generic over its options.
 */
public class Api {
}
