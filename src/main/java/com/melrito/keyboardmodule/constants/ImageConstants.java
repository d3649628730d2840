/*
 * Shared, mutable static strings for image URL prefixes and suffixes, a policy link, and width
 * query suffixes.
 */
package com.melrito.keyboardmodule.constants;

public class ImageConstants
{
    public static String DEFAULT_IMAGE_PREFIX = "";
    public static String DEFAULT_IMAGE_SUFFIX = "";
    public static String PRIVACY_POLICY_URL = "https://company.example/privacy-policy/";
    /**
     * ContentHelper appends this to emoji image URLs after swapping their host.
     */
    public static String EMOJI_SUFFIX = "?w=96";
    public static String GIF_SUFFIX = "?w=96";
}
