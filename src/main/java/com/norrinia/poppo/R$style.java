package com.norrinia.poppo;

/**
 * Each constant identifies one style or theme resource, as passed to setTheme or to the
 * ContextThemeWrapper constructor. The same inlining rule applies as for strings: the values are
 * compile-time constants copied into every reader, so a change needs all of those readers rebuilt.
 */
public final class R$style {
    /**
     * The 152 values in this class run without a gap from 2131099648 to 2131099799: 151 plus one
     * for the first entry. No value here overlaps the string range, which starts at 2131230720, so
     * a style constant and a string constant never share a number.
     */
    public final static int WalletFragmentDefaultButtonTextAppearance = 2131099651;
    public final static int WalletFragmentDefaultDetailsTextAppearance = 2131099649;
    /**
     * Style resource names use dots, which cannot appear in a Java identifier, so each dot becomes
     * an underscore here. The style TextAppearance.AppCompat.Widget.Base.ActionBar.Menu is read as
     * TextAppearance_AppCompat_Widget_Base_ActionBar_Menu. Two style names that differ only by a
     * dot versus an underscore would map to the same field and clash.
     */
    public final static int TextAppearance_AppCompat_Widget_Base_ActionBar_Menu = 2131099738;
    public final static int Widget_AppCompat_ActionButton = 2131099667;
    public final static int Theme_IAPTheme = 2131099648;
    public final static int Widget_AppCompat_Light_Base_ActionBar_TabText_Inverse = 2131099731;
    public final static int Widget_AppCompat_Base_ActionButton_Overflow = 2131099721;
    public final static int Widget_AppCompat_DropDownItem_Spinner = 2131099692;
    public final static int Widget_AppCompat_Base_DropDownItem_Spinner = 2131099747;
    public final static int Widget_AppCompat_ActionBar = 2131099656;
    public final static int Widget_AppCompat_ActionButton_Overflow = 2131099671;
    public final static int Widget_AppCompat_ActionBar_TabView = 2131099676;
    public final static int Widget_AppCompat_ActionButton_CloseMode = 2131099669;
    public final static int Widget_AppCompat_Light_Base_ActionBar_TabView = 2131099727;
    public final static int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131099660;
    public final static int Widget_AppCompat_Light_ListView_DropDown = 2131099695;
    public final static int TextAppearance_Widget_AppCompat_Base_ExpandedMenu_Item = 2131099752;
    public final static int WalletFragmentDefaultDetailsHeaderTextAppearance = 2131099650;
    public final static int Widget_AppCompat_Base_ActionBar_TabText = 2131099729;
    public final static int Widget_AppCompat_Light_ActionButton = 2131099668;
    public final static int Widget_AppCompat_Light_Base_ActionButton_CloseMode = 2131099720;
    public final static int Widget_AppCompat_Base_ActionBar_TabBar = 2131099723;
    public final static int Widget_AppCompat_Light_ActionBar_TabView = 2131099677;
    public final static int Widget_AppCompat_Base_ListView_Menu = 2131099754;
    public final static int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131099696;
    public final static int TextAppearance_AppCompat_Base_Widget_PopupMenu_Large = 2131099757;
    public final static int Widget_AppCompat_PopupMenu = 2131099697;
    public final static int Widget_AppCompat_Light_Base_DropDownItem_Spinner = 2131099748;
    public final static int TextAppearance_AppCompat_Widget_DropDownItem = 2131099689;
    public final static int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131099703;
    public final static int TextAppearance_AppCompat_Base_Widget_PopupMenu_Small = 2131099758;
    public final static int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131099661;
    public final static int Widget_AppCompat_Base_ActionMode = 2131099732;
    public final static int RadioButton = 2131099655;
    public final static int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131099690;
    public final static int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131099702;
    public final static int Widget_AppCompat_Base_ActionBar_TabView = 2131099726;
    public final static int Widget_AppCompat_Base_PopupMenu = 2131099755;
    public final static int Widget_AppCompat_ActionBar_TabBar = 2131099673;
    public final static int TextAppearance_AppCompat_Light_Base_Widget_PopupMenu_Large = 2131099759;
    public final static int Widget_AppCompat_Light_PopupMenu = 2131099698;
    public final static int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131099707;
    public final static int Theme_AppCompat_CompactMenu_Dialog = 2131099775;
    public final static int TextAppearance_AppCompat_Light_SearchResult_Title = 2131099706;
    public final static int TextAppearance_AppCompat_Widget_Base_DropDownItem = 2131099751;
    public final static int TextAppearance_AppCompat_SearchResult_Title = 2131099704;
    public final static int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131099664;
    public final static int Widget_AppCompat_Base_ActionButton_CloseMode = 2131099719;
    public final static int Theme_AppCompat_Light = 2131099772;
    public final static int Widget_AppCompat_Light_Base_ActivityChooserView = 2131099770;
    public final static int Widget_AppCompat_ActionMode = 2131099683;
    public final static int Widget_AppCompat_Base_ProgressBar_Horizontal = 2131099743;
    public final static int Widget_AppCompat_Base_AutoCompleteTextView = 2131099767;
    public final static int TextAppearance_AppCompat_Base_SearchResult_Title = 2131099762;
    public final static int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131099686;
    public final static int Widget_AppCompat_ActionBar_Solid = 2131099658;
    public final static int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131099663;
    public final static int TextAppearance_AppCompat_Light_Base_Widget_PopupMenu_Small = 2131099760;
    public final static int Widget_AppCompat_ProgressBar_Horizontal = 2131099665;
    public final static int Widget_AppCompat_Light_Base_ActionButton_Overflow = 2131099722;
    /**
     * In resource XML, the part of a dotted name before the last dot names an implied parent when
     * the style declares none, as in Theme.AppCompat.Light under Theme.AppCompat. That link lives
     * only in the resource names. Renaming one of these styles can change what its children
     * inherit, even though the fields here stay independent ints.
     */
    public final static int Theme_AppCompat = 2131099771;
    public final static int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131099700;
    public final static int Widget_AppCompat_ListView_Menu = 2131099699;
    public final static int TextAppearance_AppCompat_Base_SearchResult_Subtitle = 2131099763;
    public final static int Widget_AppCompat_Light_ActionBar_Solid = 2131099659;
    public final static int Widget_AppCompat_Base_ActionBar_Solid = 2131099714;
    public final static int Theme_AppCompat_Base_CompactMenu = 2131099781;
    public final static int AppBaseTheme = 2131099653;
    public final static int Widget_AppCompat_AutoCompleteTextView = 2131099708;
    public final static int TextAppearance_AppCompat_Light_Base_SearchResult_Subtitle = 2131099766;
    public final static int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131099701;
    public final static int Widget_AppCompat_Base_ListView_DropDown = 2131099749;
    public final static int Widget_AppCompat_Base_ActionBar = 2131099712;
    public final static int WalletFragmentDefaultStyle = 2131099652;
    public final static int Widget_AppCompat_Base_ProgressBar = 2131099744;
    public final static int TextAppearance_AppCompat_Base_CompactMenu_Dialog = 2131099753;
    public final static int AppTheme = 2131099654;
    public final static int Widget_AppCompat_Light_Base_ActionBar_TabText = 2131099730;
    public final static int TextAppearance_AppCompat_Light_Base_SearchResult_Title = 2131099765;
    public final static int Widget_AppCompat_Base_ActivityChooserView = 2131099769;
    public final static int Widget_AppCompat_Light_ActionBar_TabBar = 2131099674;
    public final static int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131099662;
    public final static int Widget_AppCompat_Light_ActivityChooserView = 2131099711;
    public final static int TextAppearance_AppCompat_Widget_Base_ActionMode_Title_Inverse = 2131099736;
    public final static int Theme_Base_AppCompat_Light = 2131099779;
    public final static int Widget_AppCompat_Light_ActionBar = 2131099657;
    public final static int Widget_AppCompat_Light_Base_Spinner = 2131099746;
    public final static int Widget_AppCompat_Light_Base_ActionBar = 2131099713;
    public final static int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131099691;
    public final static int TextAppearance_AppCompat_SearchResult_Subtitle = 2131099705;
    public final static int Widget_AppCompat_Light_Base_AutoCompleteTextView = 2131099768;
    public final static int Widget_AppCompat_Light_Base_ActionBar_Solid_Inverse = 2131099716;
    public final static int Widget_AppCompat_Light_ActionBar_TabText = 2131099680;
    public final static int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131099688;
    public final static int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131099687;
    public final static int Theme_AppCompat_Base_CompactMenu_Dialog = 2131099782;
    public final static int Widget_AppCompat_ListView_DropDown = 2131099694;
    public final static int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131099682;
    public final static int Widget_AppCompat_Light_Base_ActionBar_TabBar = 2131099724;
    public final static int Theme_Base_AppCompat = 2131099778;
    public final static int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131099681;
    public final static int Widget_AppCompat_Light_Base_ActionBar_TabView_Inverse = 2131099728;
    public final static int Widget_AppCompat_ProgressBar = 2131099666;
    public final static int Theme_Base_AppCompat_Light_DarkActionBar = 2131099780;
    public final static int Widget_AppCompat_Light_Base_ListView_DropDown = 2131099750;
    public final static int Theme_AppCompat_CompactMenu = 2131099774;
    public final static int Widget_AppCompat_Base_ActionButton = 2131099717;
    public final static int Widget_AppCompat_Light_Base_ActionMode_Inverse = 2131099733;
    public final static int Widget_AppCompat_Light_Base_ActionBar_TabBar_Inverse = 2131099725;
    public final static int Theme_Base_Light = 2131099777;
    public final static int Widget_AppCompat_Light_DropDownItem_Spinner = 2131099693;
    public final static int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131099675;
    public final static int Widget_AppCompat_Light_Base_ActionBar_Solid = 2131099715;
    public final static int Widget_AppCompat_Light_ActionButton_CloseMode = 2131099670;
    public final static int Theme_Base = 2131099776;
    public final static int Widget_AppCompat_Light_AutoCompleteTextView = 2131099709;
    public final static int TextAppearance_AppCompat_Base_SearchResult = 2131099761;
    public final static int Widget_AppCompat_Light_Base_ActionButton = 2131099718;
    public final static int Widget_AppCompat_ActionBar_TabText = 2131099679;
    public final static int Widget_AppCompat_Light_ActionButton_Overflow = 2131099672;
    public final static int Theme_AppCompat_Light_DarkActionBar = 2131099773;
    public final static int Widget_AppCompat_Light_Base_PopupMenu = 2131099756;
    public final static int Widget_AppCompat_Base_Spinner = 2131099745;
    public final static int TextAppearance_AppCompat_Widget_Base_ActionBar_Title = 2131099739;
    public final static int Widget_AppCompat_ActivityChooserView = 2131099710;
    public final static int TextAppearance_AppCompat_Light_Base_SearchResult = 2131099764;
    public final static int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131099685;
    public final static int TextAppearance_AppCompat_Widget_Base_ActionBar_Subtitle = 2131099740;
    public final static int TextAppearance_AppCompat_Widget_Base_ActionBar_Subtitle_Inverse = 2131099742;
    public final static int TextAppearance_AppCompat_Widget_Base_ActionBar_Title_Inverse = 2131099741;
    public final static int TextAppearance_AppCompat_Widget_Base_ActionMode_Subtitle = 2131099735;
    public final static int TextAppearance_AppCompat_Widget_Base_ActionMode_Subtitle_Inverse = 2131099737;
    public final static int TextAppearance_AppCompat_Widget_Base_ActionMode_Title = 2131099734;
    public final static int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131099678;
    public final static int Widget_AppCompat_Light_ActionMode_Inverse = 2131099684;
    /**
     * The entries from here to the end hold the top of the range, 2131099783 through 2131099799.
     * That is 17 names for 16 plus one values, still not in numeric order. A reader must look each
     * one up by name, never by position.
     */
    public final static int MyActionBar = 2131099785;
    public final static int LockScreenTheme = 2131099786;

    public final static int MySpinner = 2131099791;
    public final static int ActionButtonOverflow = 2131099794;

    public final static int OptionMenuTextApearance = 2131099793;

    public final static int Header_SubTitleText = 2131099798;
    public final static int AlertDialogCustom = 2131099790;
    public final static int CustomProgressBar = 2131099799;

    public final static int MyTheme_ActionBar_TitleTextStyle = 2131099784;

    public final static int Header_TitleText = 2131099797;

    public final static int MyDropDownNav = 2131099796;

    /**
     * "static final" and "final static" mean the same in Java, because modifier order changes
     * nothing. This field is a constant and is inlined like every other one here.
     */
    public static final int MyTheme_Spinner_TextStyle = 2131099795;

    public final static int MyCloseButton = 2131099792;

    public final static int MyPopupMenu = 2131099788;
    public final static int MyAlertTextAppearance = 2131099789;
    public final static int MyActionMode = 2131099783;
    public final static int MyThemeTextAppearance = 2131099787;
}
