/*
 * Each field is 0 until SuperRewardsImpl copies the same-named field from R's same-named nested
 * class; a name missing from R logs an error and can leave other fields of that group at 0.
 */
package com.tallevan.superrewards;

/**
 * The app's resource ids that the SuperRewards views use, filled by SuperRewardsImpl.
 */
public class SRResources {
	public static class layout {
		public static int sr_click_exchange_layout;
		public static int sr_click_exchange_list_view_01_row;
	}

	public static class id {
		public static int SRClickExchangeTabHost;
		public static int SRClickExchangeListView01;
		public static int sr_click_exchange_app_name;
		public static int sr_click_exchange_list_view_01_row_text_view;
		public static int sr_click_exchange_list_view_01_row_image_view;
	}

	public static class drawable {
		public static int sr_install_tab_icon;
	}
}
