package com.norrinia.collagelistview;

public final class R$styleable
{
	/**
	 * Each array holds R$attr ids in a fixed order. The index constants give each attribute's
	 * slot; for example, CircleImageView_border_width 0 is the first entry.
	 */
	public static final int[] CircleImageView=
	{
		 2130772005	,
		 2130772006	
	};

		public final static int CircleImageView_border_width=0;
		public final static int CircleImageView_border_color=1;

	public static final int[] FloatingActionButton=
	{
		 2130772007	,
		 2130772008	,
		 2130772009	,
		 2130772010	
	};

		public final static int FloatingActionButton_fab_colorPressed=0;
		public final static int FloatingActionButton_fab_colorNormal=1;
		public final static int FloatingActionButton_fab_shadow=2;
		public final static int FloatingActionButton_fab_type=3;

	public static final int[] ForegroundLayout=
	{
		 2130772000	,
		 2130772001	,
		 2130772002	,
		 2130772003	,
		 2130772004	
	};

		public final static int ForegroundLayout_foreground=0;
		public final static int ForegroundLayout_foregroundInsidePadding=1;
		public final static int ForegroundLayout_foregroundGravity=2;
		public final static int ForegroundLayout_foregroundPadding=3;
		public final static int ForegroundLayout_backgroundAsForeground=4;
}
