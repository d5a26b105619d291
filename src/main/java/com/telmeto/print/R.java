package com.telmeto.print;

public final class R {
  private R() {}

  public static final class mipmap {
    private mipmap() {}

    public static int a10_green = 2131623936;

    public static int a10_write_none_logo = 2131623937;

    public static int a16_purple = 2131623938;

    public static int a16_white = 2131623939;

    public static int a50_plus_light_blue = 2131623940;

    public static int a50_pro_black = 2131623941;

    public static int a50_pro_peacock_blue = 2131623942;

    public static int a50_pro_white = 2131623943;

    public static int a55_cyan = 2131623944;

    public static int a55_pink = 2131623945;

    public static int a56_pro = 2131623946;

    public static int a85 = 2131623947;

    public static int barcode_printer = 2131623948;

    public static int d15t = 2131623949;

    public static int g10 = 2131623950;

    public static int g11 = 2131623951;

    public static int g11_pro_black = 2131623952;

    public static int g11_pro_white = 2131623953;

    public static int g15 = 2131623954;

    public static int g15_mini_yellow = 2131623955;

    public static int g15_pro = 2131623956;

    public static int g15m_pro = 2131623957;

    public static int g18 = 2131623958;

    public static int g21 = 2131623959;

    public static int g7 = 2131623960;

    public static int img = 2131623982;

    public static int img_1 = 2131623983;

    public static int kata_e10_black = 2131623984;

    public static int kata_e10_cyan = 2131623985;

    public static int kata_e10_green = 2131623986;

    public static int kata_e10_pink = 2131623987;

    public static int kata_e10_white = 2131623988;

    public static int kata_e11_black = 2131623989;

    public static int kata_e16_black = 2131623990;

    public static int kata_e16_cyan = 2131623991;

    public static int kata_e16_purple = 2131623992;

    public static int kata_e16_white = 2131623993;

    public static int kata_g7m_white = 2131623994;

    public static int kata_t15_black = 2131623995;

    public static int kata_t15_cyan = 2131623996;

    public static int kata_t15_green = 2131623997;

    public static int kata_t15_pink = 2131623998;

    public static int kata_t15_red = 2131623999;

    public static int kata_t15_white = 2131624000;

    public static int kata_t200m = 2131624001;

    public static int kata_t50m_plus_icon = 2131624002;

    public static int lp5125bt = 2131624003;

    public static int lp5125bt_excellent = 2131624004;

    public static int lp5125bt_white = 2131624005;

    public static int lp5125g = 2131624006;

    public static int lp6125e = 2131624007;

    public static int lp6245c = 2131624008;

    public static int lp6245e = 2131624009;

    public static int mp50 = 2131624010;

    public static int p100_icon = 2131624011;

    public static int p18_icon = 2131624012;

    public static int p60 = 2131624013;

    public static int p66 = 2131624014;

    public static int p68 = 2131624015;

    public static int p70 = 2131624016;

    public static int p76 = 2131624017;

    public static int p78 = 2131624018;

    public static int q11_pro_white = 2131624019;

    public static int q15 = 2131624020;

    public static int q15_mini_orange = 2131624021;

    public static int q7 = 2131624022;

    public static int t10t16 = 2131624023;

    public static int t16_cyan = 2131624024;

    public static int t16_white = 2131624025;

    public static int t50_icon = 2131624026;

    public static int t50_pro_black = 2131624027;

    public static int t50_pro_blue = 2131624028;

    public static int t50_pro_peacock_blue = 2131624029;

    public static int t50_pro_white = 2131624030;

    public static int t50_red = 2131624031;

    public static int t50m_icon = 2131624032;

    public static int t50m_plus_green = 2131624033;

    public static int t50m_pro_black = 2131624034;

    public static int t50m_pro_blue = 2131624035;

    public static int t50m_pro_white = 2131624036;

    public static int t50m_scan_instruction = 2131624037;

    public static int t50s = 2131624038;

    public static int t80m_icon = 2131624039;

    public static int t80s = 2131624040;

    public static int tp2000_icon = 2131624041;

    public static int tp50 = 2131624042;

    public static int tp56 = 2131624043;

    public static int tp60i = 2131624044;

    public static int tp66i = 2131624045;

    public static int tp70 = 2131624046;

    public static int tp76i = 2131624047;

    public static int tp80a = 2131624048;

    public static int tp86a = 2131624049;

    public static int tp86e = 2131624050;

    public static int tp86eus = 2131624051;
  }

  public static final class string {
    private string() {}

    public static int Cover_is_open = 2131755008;

    public static int abnormal_consumables = 2131755036;

    public static int app_name = 2131755047;

    public static int back_cover_is_not_closed = 2131755051;

    public static int bluetooth_communicate_exception = 2131755052;

    public static int check_color_material_fail = 2131755078;

    public static int check_color_material_timeout = 2131755079;

    public static int check_failure = 2131755080;

    public static int color_material_box_read_error = 2131755085;

    public static int color_material_error = 2131755086;

    public static int color_material_reminder_is_zero = 2131755087;

    public static int color_material_usage = 2131755088;

    public static int consumables_not_identified = 2131755100;

    public static int cutter_error = 2131755106;

    public static int data_transfer_fail = 2131755107;

    public static int device_busy = 2131755111;

    public static int equipment_check_timeout = 2131755126;

    public static int firmware_error = 2131755136;

    public static int half_cutter_is_wrong = 2131755138;

    public static int head_temp_high = 2131755139;

    public static int install_material_fail = 2131755148;

    public static int install_material_timeout = 2131755149;

    public static int label_error = 2131755152;

    public static int label_not_fix = 2131755153;

    public static int label_usage = 2131755156;

    public static int low_battery_please_charge = 2131755157;

    public static int low_power = 2131755158;

    public static int lp_stop_print = 2131755159;

    public static int material_error = 2131755235;

    public static int material_move_out = 2131755248;

    public static int material_not_installed = 2131755249;

    public static int material_usage = 2131755263;

    public static int no_consumables_detected = 2131755328;

    public static int no_material = 2131755330;

    public static int no_printed_material_detected = 2131755331;

    public static int no_printer_content = 2131755332;

    public static int not_check_print_material = 2131755334;

    public static int paste_box_error = 2131755352;

    public static int paste_box_type_error = 2131755353;

    public static int paste_remainder_is_zero = 2131755354;

    public static int photo_electricity_not_check_color_material = 2131755360;

    public static int please_check_consumables = 2131755361;

    public static int please_check_surplus_consumables = 2131755362;

    public static int please_close_consumable_bin_cover = 2131755363;

    public static int please_network_authentication = 2131755364;

    public static int printer_end = 2131755378;

    public static int printing_try_again = 2131755384;

    public static int ribbon_not_tightened_or_used_up = 2131755389;

    public static int shrinkable_tube_is_zero = 2131755401;

    public static int shrinkable_tube_not_installed = 2131755402;

    public static int start_print_fail = 2131755408;

    public static int start_print_timeout = 2131755409;

    public static int top_cover_not_closed = 2131755420;

    public static int top_cover_open = 2131755421;
  }
}
