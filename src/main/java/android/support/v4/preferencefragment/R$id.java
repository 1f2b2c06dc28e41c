package android.support.v4.preferencefragment;

/**
 * These values must match the packaged resource table, or lookups resolve wrong or missing views.
 */
public final class R$id {
    public static final int back_button = 2131493122;
    public static final int button_bar = 2131493121;
    public static final int next_button = 2131493124;
    public static final int skip_button = 2131493123;
}
