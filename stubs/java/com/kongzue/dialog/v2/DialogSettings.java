package com.kongzue.dialog.v2;

/**
 * Replacement for the Kongzue dialog library (v2 API): DialogSettings, global style switches.
 * The values are stored only; the stand-in dialogs always use the framework look.
 */
public class DialogSettings {
    public static boolean use_blur = false;
    public static int style = 0;
    public static int tip_theme = 0;
    public static int dialog_theme = 0;
}
