package android.support.v4.preferencefragment;

/**
 * Callers inline these constants at compile time, so changed values require rebuilding them.
 */
public final class R$dimen {
    public static final int preference_fragment_padding_bottom = 2131361824;
    public static final int preference_fragment_padding_side = 2131361825;
}
