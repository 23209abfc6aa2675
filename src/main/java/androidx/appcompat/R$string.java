/*
 * Holds integer IDs for the string resources behind the appcompat action bar, menu shortcut
 * labels, search view, share action provider and toolbar, so code can pass them to Android
 * resource lookup such as Context.getString. Only static compile-time constants are exposed, so
 * callers refer to the fields directly and no state or call order is involved.
 */
package androidx.appcompat;

public final class R$string
{

    /**
     * The private constructor stops instantiation, so the class serves only as a namespace for
     * these constants.
     */
    private R$string()
    {
    }

    /**
     * Each value is an opaque ID for resource lookup, not for arithmetic; the abc_ entries run
     * consecutively through abc_toolbar_collapse_description.
     */
    public static final int abc_action_bar_home_description = 0x7f140000;
    public static final int abc_action_bar_up_description = 0x7f140001;
    public static final int abc_action_menu_overflow_description = 0x7f140002;
    public static final int abc_action_mode_done = 0x7f140003;
    public static final int abc_activity_chooser_view_see_all = 0x7f140004;
    public static final int abc_activitychooserview_choose_application = 0x7f140005;
    public static final int abc_capital_off = 0x7f140006;
    public static final int abc_capital_on = 0x7f140007;
    public static final int abc_menu_alt_shortcut_label = 0x7f140008;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f140009;
    public static final int abc_menu_delete_shortcut_label = 0x7f14000a;
    public static final int abc_menu_enter_shortcut_label = 0x7f14000b;
    public static final int abc_menu_function_shortcut_label = 0x7f14000c;
    public static final int abc_menu_meta_shortcut_label = 0x7f14000d;
    public static final int abc_menu_shift_shortcut_label = 0x7f14000e;
    public static final int abc_menu_space_shortcut_label = 0x7f14000f;
    public static final int abc_menu_sym_shortcut_label = 0x7f140010;
    public static final int abc_prepend_shortcut_label = 0x7f140011;
    public static final int abc_search_hint = 0x7f140012;
    public static final int abc_searchview_description_clear = 0x7f140013;
    public static final int abc_searchview_description_query = 0x7f140014;
    public static final int abc_searchview_description_search = 0x7f140015;
    public static final int abc_searchview_description_submit = 0x7f140016;
    public static final int abc_searchview_description_voice = 0x7f140017;
    public static final int abc_shareactionprovider_share_with = 0x7f140018;
    public static final int abc_shareactionprovider_share_with_application = 0x7f140019;
    public static final int abc_toolbar_collapse_description = 0x7f14001a;
    /**
     * This ID sits outside that consecutive run, so it cannot be worked out by adding an offset to
     * the other IDs.
     */
    public static final int search_menu_title = 0x7f140149;
}
