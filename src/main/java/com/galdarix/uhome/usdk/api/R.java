package com.galdarix.uhome.usdk.api;

public final class R
{
	public static final class string
	{
		public static final int app_name = 0x7f0a0042;
	}

	public static final class array
	{
		public static final int hostname = 0x7f0f0003;
	}
}
