// Part of the stand-in for the Giphy SDK, which no registry serves: the dialog's settings.
package com.giphy.sdk.ui;

public class GPHSettings {
}
