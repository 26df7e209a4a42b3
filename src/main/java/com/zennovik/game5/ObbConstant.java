/*
 * Keeps the settings for the Play expansion-file download and the WeChat login: ObbDownloadService
 * returns SALT and APP_PUBLIC_KEY to the downloader library, and LoginActivity registers
 * WEIXIN_APP_ID.
 */
package com.zennovik.game5;

public class ObbConstant {
    public static final String LOG_TAG = "tag_obb";

    public static final int OBB_VERSION_CODE = 12;

    /**
     * Expected size of the main expansion file in bytes, about 1.03 GiB.
     */
    public static final long OBB_FILE_SIZE_MAIN = 1109985726;
    public static final long OBB_FILE_SIZE_PATCH = 1024;

    public static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    public static final String APP_PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiBZQfO8j10EfhWvoexninxaQhEokn1czHzr/ZksJo" +
            "QXHYCsUfaCAeAXGvhWO+pN4JquLjFvYbpbTfsK/rlNIC07+YF8g/CD18e2uBO87XoYEkNhaEUNbgSGUgzRU" +
            "zJ08yl54HnDYh9zun0BKA8jv4JW9qIBuM8KnDewzjh1eLGeMl9+M5ak2mjM8FyVpEurKSsHJI/Ac8l2+R7qsr" +
            "haVfgCnCyEsuaPH/jOOLt9dKz/CJDL9bSeGHTZW6QrfhACduytEgEufCD/2ijyJVtiEtFBsjqsanAVLuiIO2T" +
            "vreqdsGH9gNxMkmMUXpcOf+Pdfj4zXpgrDYHqPqH/8r64W1wIDAQAB";

    public static final String WEIXIN_SECRET = "YOUR_WEIXIN_SECRET";
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

}
