package com.norrinia.collagelistview;

public final class R$id
{
	public static final int img=2131493088;
	public static final int map_view=2131493089;
	public static final int img_logo=2131493090;
	public static final int text1=2131493091;
	public static final int text2=2131493092;
	public static final int header_container=2131493093;
	public static final int header_title=2131493094;
	public static final int bottom=2131492888;
	public static final int center=2131492889;
	public static final int left=2131492890;
	public static final int right=2131492891;
	public static final int mini=2131492892;
	public static final int normal=2131492870;
	/**
	 * img1 to img4 are looked up in each collage layout for the group's first to fourth image.
	 */
	public static final int img1=2131492981;
	public static final int img2=2131492982;
	public static final int img3=2131492983;
	public static final int img4=2131492984;
}
