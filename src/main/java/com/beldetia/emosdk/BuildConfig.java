package com.beldetia.emosdk;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final String B_CODE_BUILD_TIME = "导出时间:2023-08-17 11:37:28:49";
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.beldetia.emosdk";
    public static final String A_CODE_GIT_NAME = "导出分支名:V8-ab裁剪sdk";
    public static final String C_CODE_GIT_LAST_NAME = "导出分支最后提交-信息:0aa79835 1.ab逻辑裁剪SDK";
}
