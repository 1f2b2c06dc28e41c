package com.norrinia.poppo;

/**
 * Menu resource IDs use type 0x0e, with entries 0 to 7 here. A menu ID is passed to
 * MenuInflater.inflate; item IDs inside a menu come from R$id.
 */
public final class R$menu {

	/**
	 * The same name in different types does not collide, because the type byte differs. This album
	 * is 0x7f0e0000, while R$id.album is 0x7f0c00be.
	 */
	public static final int album = 0x7f0e0000;
	public static final int album_detail = 0x7f0e0001;
	public static final int content_detail = 0x7f0e0002;
	public static final int context_menu = 0x7f0e0003;

	public static final int main = 0x7f0e0004;

	public static final int photo = 0x7f0e0005;

	public static final int selection_mode_menu = 0x7f0e0006;
	public static final int suggestion_menu = 0x7f0e0007;

}
