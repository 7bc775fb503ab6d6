package com.melrolio.xapk.google;

public final class R
{
	public static final class attr
	{

	}
	public static final class drawable
	{
		public static int google_play_xapk_notify_panel_notification_icon_bg = 2130837572;
	}
	public static final class id
	{
		public static int appIcon = 2131165247;
		public static int description = 2131165252;
		public static int notificationLayout = 2131165246;
		public static int progress_bar = 2131165251;
		public static int progress_bar_frame = 2131165250;
		public static int progress_text = 2131165248;
		public static int time_remaining = 2131165249;
		public static int title = 2131165207;
	}
	public static final class layout
	{
		public static int google_play_xapk_status_bar_ongoing_event_progress_bar = 2130903057;
	}
	public static final class string
	{
		public static int google_play_xapk_kilobytes_per_second = 2131361877;
		public static int google_play_xapk_notification_download_complete = 2131361878;
		public static int google_play_xapk_notification_download_failed = 2131361879;
		public static int google_play_xapk_state_completed = 2131361880;
		public static int google_play_xapk_state_connecting = 2131361881;
		public static int google_play_xapk_state_downloading = 2131361882;
		public static int google_play_xapk_state_failed = 2131361883;
		public static int google_play_xapk_state_failed_cancelled = 2131361884;
		public static int google_play_xapk_state_failed_fetching_url = 2131361885;
		public static int google_play_xapk_state_failed_sdcard_full = 2131361886;
		public static int google_play_xapk_state_failed_unlicensed = 2131361887;
		public static int google_play_xapk_state_fetching_url = 2131361888;
		public static int google_play_xapk_state_idle = 2131361889;
		public static int google_play_xapk_state_paused_by_request = 2131361890;
		public static int google_play_xapk_state_paused_network_setup_failure = 2131361891;
		public static int google_play_xapk_state_paused_network_unavailable = 2131361892;
		public static int google_play_xapk_state_paused_roaming = 2131361893;
		public static int google_play_xapk_state_paused_sdcard_unavailable = 2131361894;
		public static int google_play_xapk_state_paused_wifi_disabled = 2131361895;
		public static int google_play_xapk_state_paused_wifi_unavailable = 2131361896;
		public static int google_play_xapk_state_unknown = 2131361897;
		public static int google_play_xapk_time_remaining = 2131361898;
		public static int google_play_xapk_time_remaining_notification = 2131361899;
	}
	public static final class style
	{
		public static int google_play_xapk_ButtonBackground = 2131427337;
		public static int google_play_xapk_NotificationText = 2131427338;
		public static int google_play_xapk_NotificationTextSecondary = 2131427343;
		public static int google_play_xapk_NotificationTextShadow = 2131427339;
		public static int google_play_xapk_NotificationTitle = 2131427340;
	}


}
