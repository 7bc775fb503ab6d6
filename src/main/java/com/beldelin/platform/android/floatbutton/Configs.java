package com.beldelin.platform.android.floatbutton;

/**
 * The floating button's settings: the platform's addresses (set once at start), the popup's
 * default tabs, sizes and texts.
 */
public class Configs {

    /** The new-message poll; it already holds its "?", the query follows with "&". */
    public static String GetNewMsgUrl = "";
    /** The install report; it already holds its "?". */
    public static String InstallActUrl = "";
    /** The domain of the platform's pages, for the user's cookies. */
    public static String CooikeDomian = "";
    /** The popup's tabs until the platform sends its own: a JSON array of {name, imgUrl, locationUrl}. */
    public static String defaultTabs = "[]";

    /** Time between two new-message polls, in ms. */
    public static long GetNewMsgTime = 30 * 1000;

    /** Sizes in dip. */
    public static int floatButtonViewWidth = 48;
    public static int floatButtonViewHeight = 48;
    public static int popWindowHeight = 48;
    public static int popWindowItemWidth = 56;

    /** The page that a load error shows: its text and its close button. */
    public static String FLOAT_BUTTON_LANG_1 = "The page could not be loaded.";
    public static String FLOAT_BUTTON_LANG_2 = "Close";
}
