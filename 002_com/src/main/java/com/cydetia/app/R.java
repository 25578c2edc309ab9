package com.cydetia.app;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int activityBackground = 0x7f06001b;
    public static int colorPrimary = 0x7f060037;
    public static int iconBackground = 0x7f06006f;
    public static int splashscreen_background = 0x7f0603bd;
  }

  public static final class drawable {
    private drawable() {}

    public static int assets_appentrycover = 0x7f080077;
    public static int assets_appentryselected = 0x7f080078;
    public static int assets_dramiviologo = 0x7f080079;
    public static int assets_dramiviologoplum = 0x7f08007a;
    public static int cydetia_entry_cover = 0x7f08008c;
    public static int cydetia_splashscreen = 0x7f08008d;
    public static int ic_launcher_background = 0x7f0800ed;
    public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 0x7f080181;
    public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 0x7f080182;
    public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 0x7f080183;
    public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 0x7f080184;
    public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 0x7f080185;
    public static int rn_edit_text_material = 0x7f080197;
    public static int splashscreen_logo = 0x7f080199;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 0x7f0b0047;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0f0000;
    public static int ic_launcher_foreground = 0x7f0f0001;
    public static int ic_launcher_monochrome = 0x7f0f0002;
    public static int ic_launcher_round = 0x7f0f0003;
  }

  public static final class raw {
    private raw() {}

    public static int keep = 0x7f110000;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_materialcommunityicons = 0x7f110007;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f12001f;
    public static int expo_runtime_version = 0x7f1200ab;
    public static int expo_system_ui_user_interface_style = 0x7f1200ac;
    public static int react_native_dev_server_ip = 0x7f120142;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 0x7f13000d;
    public static int Theme_App_SplashScreen = 0x7f130280;
  }
}
