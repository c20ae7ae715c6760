package com.gs5.sc.resources;

public final class R {

	private R() {
	}

	public static final class xml {
		public static final int jallenia_file_paths = 0x7f060000;

		private xml() {
		}
	}

	public static final class style {
		public static final int plugin_anim_fade = 0x7f090182;
		public static final int plugin_fade = 0x7f090183;
		public static final int text_middle_black = 0x7f090184;
		public static final int jallenia_MyDialog = 0x7f090186;
		public static final int jallenia_text = 0x7f090187;
		public static final int jallenia_text_middle = 0x7f090188;
		public static final int jallenia_wrap_wrap = 0x7f090189;

		private style() {
		}
	}

	public static final class string {
		public static final int plugin_accountSwitch = 0x7f07006e;
		public static final int plugin_achievement = 0x7f07006f;
		public static final int plugin_antiAddictionQuery = 0x7f070070;
		public static final int plugin_cancel = 0x7f070071;
		public static final int plugin_center = 0x7f070072;
		public static final int plugin_data = 0x7f070073;
		public static final int plugin_exit = 0x7f070074;
		public static final int plugin_hideTool = 0x7f070075;
		public static final int plugin_login = 0x7f070076;
		public static final int plugin_login_account = 0x7f070077;
		public static final int plugin_login_password = 0x7f070078;
		public static final int plugin_login_title = 0x7f070079;
		public static final int plugin_logout = 0x7f07007a;
		public static final int plugin_pause = 0x7f07007b;
		public static final int plugin_pay = 0x7f07007c;
		public static final int plugin_pay_content = 0x7f07007d;
		public static final int plugin_rank = 0x7f07007e;
		public static final int plugin_realNameRegister = 0x7f07007f;
		public static final int plugin_showTool = 0x7f070080;
		public static final int plugin_submitLoginGameRole = 0x7f070081;
		public static final int plugin_sure = 0x7f070082;
		public static final int plugin_tips = 0x7f070083;
		public static final int plugin_waiting = 0x7f070084;

		private string() {
		}
	}

	public static final class mipmap {
		public static final int ic_launcher = 0x7f030000;
		public static final int ic_launcher_background = 0x7f030001;
		public static final int ic_launcher_foreground = 0x7f030002;
		public static final int ic_launcher_round = 0x7f030003;

		private mipmap() {
		}
	}

	public static final class layout {
		public static final int plugin_ads = 0x7f040047;
		public static final int plugin_login = 0x7f040048;
		public static final int jallenia_dialog_custom = 0x7f04004e;

		private layout() {
		}
	}

	public static final class id {
		public static final int password = 0x7f0d00e8;
		public static final int plugin_image_ad = 0x7f0d00e4;
		public static final int plugin_image_close = 0x7f0d00e5;
		public static final int tips = 0x7f0d00ea;
		public static final int txt_password = 0x7f0d00e9;
		public static final int txt_username = 0x7f0d00e7;
		public static final int username = 0x7f0d00e6;
		public static final int jallenia_tvAlertDialogMessage = 0x7f0d00ed;
		public static final int jallenia_tv_dialog_negative = 0x7f0d00f0;
		public static final int jallenia_tv_dialog_positive = 0x7f0d00ee;
		public static final int jallenia_tv_dialog_title = 0x7f0d00ec;
		public static final int jallenia_view_deliver = 0x7f0d00ef;

		private id() {
		}
	}

	public static final class drawable {
		public static final int plugin_btn_close = 0x7f0200c5;
		public static final int plugin_ui_ad = 0x7f0200c6;
		public static final int jallenia_selector_dialog_bg = 0x7f0200cb;
		public static final int jallenia_shape_dialog_bg = 0x7f0200cc;
		public static final int jallenia_tabNormal = 0x7f0200d0;
		public static final int jallenia_tabSelected = 0x7f0200d1;

		private drawable() {
		}
	}

	public static final class color {
		public static final int jallenia_alpha_1 = 0x7f0c008c;
		public static final int jallenia_black = 0x7f0c008d;
		public static final int jallenia_colorAccent = 0x7f0c008e;
		public static final int jallenia_colorPrimary = 0x7f0c008f;
		public static final int jallenia_colorPrimaryDark = 0x7f0c0090;
		public static final int jallenia_dialog_btn_cancel = 0x7f0c0091;
		public static final int jallenia_lineColor = 0x7f0c0092;
		public static final int jallenia_positiveTvColor = 0x7f0c0093;
		public static final int jallenia_white = 0x7f0c0094;
		public static final int jallenia_windowBackgroundColor = 0x7f0c0095;

		private color() {
		}
	}

	public static final class anim {
		public static final int plugin_fade_in = 0x7f05000a;
		public static final int plugin_fade_out = 0x7f05000b;

		private anim() {
		}
	}
}
