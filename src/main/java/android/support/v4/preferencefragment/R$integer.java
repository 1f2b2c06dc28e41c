package android.support.v4.preferencefragment;

/**
 * This holds a resource ID, not the scrollbar style value itself. Resolve it through Resources.
 */
public final class R$integer {
    public static final int preference_fragment_scrollbarStyle = 2131296258;
}
