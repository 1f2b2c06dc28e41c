package com.norrinia.collagelistview;

public final class R$layout
{
	/**
	 * One collage_item layout for each of the 30 layout codes. inflateItemView finds them by name,
	 * so renaming one breaks that code's rows.
	 */
	public static final int collage_item_2=2130903087;
	public static final int collage_item_1=2130903072;
	public static final int collage_item_21=2130903088;
	public static final int collage_item_12=2130903080;
	public static final int collage_item_22=2130903095;
	public static final int collage_item_221=2130903096;
	public static final int collage_item_222=2130903099;
	public static final int collage_item_111=2130903074;
	public static final int collage_item_2111=2130903090;
	public static final int collage_item_2112=2130903091;
	public static final int collage_item_211=2130903089;
	public static final int collage_item_212=2130903092;
	public static final int collage_item_1222=2130903086;
	public static final int collage_item_1221=2130903085;
	public static final int collage_item_2211=2130903097;
	public static final int collage_item_2212=2130903098;
	public static final int collage_item_121=2130903081;
	public static final int collage_item_1111=2130903075;
	public static final int collage_item_1112=2130903076;
	public static final int collage_item_1122=2130903079;
	public static final int collage_item_1121=2130903078;
	public static final int collage_item_122=2130903084;
	public static final int collage_item_112=2130903077;
	public static final int collage_item_2222=2130903101;
	public static final int collage_item_2221=2130903100;
	public static final int collage_item_2121=2130903093;
	public static final int collage_item_2122=2130903094;
	public static final int collage_item_1212=2130903083;
	public static final int collage_item_1211=2130903082;
	public static final int collage_item_11=2130903073;
	public static final int noti_collage_frame=2130903160;
	public static final int header_item=2130903148;
	public static final int header_collage=2130903143;
	public static final int header_collage_item1=2130903144;
	public static final int header_collage_item2=2130903145;
	public static final int header_collage_item3=2130903146;
	public static final int header_collage_item4=2130903147;
}
