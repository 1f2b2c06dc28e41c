package android.support.v4.preferencefragment;

/**
 * Pass this to a layout inflater. The int is a resource ID, not layout data.
 */
public final class R$layout {
    public static final int preference_list_fragment = 2130903165;
}
