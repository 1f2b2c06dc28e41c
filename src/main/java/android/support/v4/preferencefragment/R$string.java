package android.support.v4.preferencefragment;

/**
 * Resolve these through Resources to get the label text. The ints themselves are only IDs.
 */
public final class R$string {
    public static final int back_button_label = 2131230762;
    public static final int next_button_label = 2131230763;
    public static final int skip_button_label = 2131230764;
}
