/*
 * Holds two shared strings: a base tag and the address of the service privacy policy page.
 */
package com.telmeto.printplugin.constants;

public class TagConstants {
    public static String BASE_TAG = "XYZ| -- ";

    /**
     * 服务隐私政策网址
     */
    public static String PRIVACY_POLICY_URL = "https://api.printer.example:8788//upload/Resource/fuwuyinsizhengce.html";
}
