// Part of the stand-in for autolinklibrary (com.luseen), which no registry serves.
package com.luseen.autolinklibrary;

public enum AutoLinkMode {
    /**
     * Hashtags only; the library also has URL, mention, phone, email and custom modes.
     */
    MODE_HASHTAG
}
